/*
 * Shows the app list as swipeable grid pages with a dot indicator. onCreateView binds the pager
 * and indicator, attaches page-change and indicator-click listeners, builds the pages and then
 * registers for app-change events, which onDestroyView unregisters. loadApps sorts the
 * application's app list by title, splits it into PagedGridLayout pages and installs a new
 * adapter, and it runs again on each app-change event. The listener classes read and write
 * currentPage, viewPager and indicator directly, and the static savedPage carries the last settled
 * page across fragment instances.
 */
package com.cyravel.launcher.home;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyravel.launcher.LauncherApplication;
import com.cyravel.launcher.R;
import com.cyravel.launcher.event.EventReceiver;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.view.IndicatePointView;
import com.cyravel.launcher.view.PagedGridLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppPagerFragment extends Fragment {

	ViewPager viewPager;
	IndicatePointView indicator;
	int currentPage;

	/** comparator used to sort the app list */
    private Comparator appComparator = new ItemNameComparator(this);
    /** app list change event listener */
    private EventReceiver appChangeListener = new AppChangedListener(this);
	/**
	 * Static, so it outlives this fragment instance; loadApps restores it only when it is from 1
	 * to the page count minus one.
	 */
	static int savedPage;
    private Activity activity;
    private View rootView;
    private AppPageAdapter pagerAdapter;
    private List apps;
    private List pages;

    /**
     * Collections.sort reorders the list getApps returns, not a copy made here.
     */
    final void loadApps() {
        // load app list
        apps = LauncherApplication.getInstance().getApps();
        // sort app list
        Collections.sort(apps, appComparator);
        // split app list to several pages
        int pageSize = PagedGridLayout.getPageSize();
        int appCount = apps.size();
        pages = new ArrayList();
        // Stays null until the first app, so an empty app list yields no pages and an indicator
        // count of zero.
        List list = null;
        for (int i = 0; i < appCount; i++) {
            // A new page starts every pageSize apps; with 20 per page, 45 apps make pages of 20, 20 and
            // 5.
            if (i % pageSize == 0) {
                if (list != null) {
                    PagedGridLayout gridLayout = new PagedGridLayout(activity, list);
                    gridLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    pages.add(gridLayout);
                }
                list = new ArrayList(pageSize);
            }
            list.add(apps.get(i));
        }
        // Adds the last, possibly partial page, which the loop never adds because it only closes a
        // page when starting the next.
        if (list != null) {
            PagedGridLayout layout = new PagedGridLayout(activity, list);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pages.add(layout);
        }

        // assembly
        pagerAdapter = new AppPageAdapter(pages);
        // A fresh adapter replaces any earlier one, so every reload rebuilds all page views.
        viewPager.setAdapter(pagerAdapter);
        indicator.setCount(pagerAdapter.getCount());
        // recover saved position
        currentPage = viewPager.getCurrentItem();
        indicator.setCurrentIndex(currentPage);
        if (savedPage > 0 && savedPage < pagerAdapter.getCount()) {
        	currentPage = savedPage;
        	indicator.setCurrentIndex(savedPage);
        	viewPager.setCurrentItem(savedPage, false);
        }
    }
    
    private void bindViews(View root) {
    	viewPager = (ViewPager) root.findViewById(R.id.page_view_pager);
    	indicator = (IndicatePointView) root.findViewById(R.id.page_indicator);
    }

    private void bindListeners() {
    	// Both listeners depend on currentPage, which the page-change listener keeps current.
    	viewPager.setOnPageChangeListener(new AppPageChangeListener(this));
        indicator.setOnItemClickListener(new IndicatorClickListener(this));
    }

    private void registerListener() {
    	// app list change listener
        EventBus.getInstance().register("notify_apps_changed", appChangeListener);
    }
    
    private void unregisterListener() {
    	EventBus.getInstance().unregister(appChangeListener);
    }
    
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Views must be bound before the listeners and loadApps use viewPager and indicator.
	 */
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		rootView = layoutinflater.inflate(R.layout.app_pager_fragment, viewgroup, false);
		bindViews(rootView);
		bindListeners();
		loadApps();
		registerListener();
		return rootView;
	}
	
	/**
	 * Unregistering here keeps app-change reloads tied to the lifetime of this view.
	 */
	public void onDestroyView() {
		unregisterListener();
		super.onDestroyView();
	}
}
