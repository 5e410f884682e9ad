/*
 * Home-screen fragment that builds one ItemGridLayout per page index for a ViewPager from the
 * items and page indexes held by LauncherApplication, and fills the dock bar plus a fixed all-apps
 * button. items is kept sorted by page index, which buildPageViews relies on to give each page its
 * run of items. Edits such as dropping, adding, removing items or restructuring pages change the
 * in-memory lists and views first, then queue Runnable tasks on ThreadPool to persist them. Helper
 * classes in this package read and write the package-private fields currentPage, pager, indicator
 * and adapter. setupViews must run before the other setup steps because they use the views it
 * finds.
 */
package com.cyravel.launcher.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyravel.launcher.LauncherApplication;
import com.cyravel.launcher.R;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.event.EventReceiver;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.model.ItemType;
import com.cyravel.launcher.util.BitmapUtils;
import com.cyravel.launcher.util.ThreadPool;
import com.cyravel.launcher.util.ViewUtils;
import com.cyravel.launcher.view.ClickableViewPager;
import com.cyravel.launcher.view.IndicatePointView;
import com.cyravel.launcher.view.ItemGridLayout;
import com.cyravel.launcher.view.ScaleDetectorLayout;
import com.cyravel.launcher.view.ShortcutGridLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 主界面页的主体布局 */
public class LauncherFragment extends Fragment
{
	private Activity activity;
	private ScaleDetectorLayout scaleLayout;
	// 圆点指示器
	IndicatePointView indicator;
	// 中间区域的ViewPager
	ClickableViewPager pager;
	private ValueAnimator animator;
	ViewListPagerAdapter adapter;
	// 底部常用应用的区域
	ShortcutGridLayout dockView;
	// 保存所有页面中的应用数据
	private List items;
	// 保存所有的页面信息（即各个页面对应的page_index字段的值）
	private List pageIndexes;
	// 保存所有的页面
	private List pageViews;
	// 保存常用应用的列表
	private List dockItems = new ArrayList(5);
	/**
	 * Holds a pager position, not a page_index value. It is refreshed when scrolling settles, on
	 * resume and after reloadItems, and removeItem and dropItem use it to pick the target page.
	 */
	int currentPage;//当前所在的页码
	Rect bounds = new Rect();

	/**
	 * Kept in a field so that unregister receives the same instance that was registered.
	 */
	private EventReceiver appsListener = new ReloadListener(this);

	// 依据页码找到对应的GridLayout
	private ItemGridLayout findPageView(int pageIndex)
	{
		int count, i;
		ItemGridLayout layout;

		count = pageViews.size();
		for (i = 0; i < count; i++)
		{
			layout = (ItemGridLayout) pageViews.get(i);
			if (layout.getPageIndex() == pageIndex)
				return layout;
		}

		return null;
	}

	/**
	 * The dock is created in code with a generated id so that the indicator from the layout can be
	 * anchored above it with an ABOVE rule, while the dock itself is pinned to the parent's
	 * bottom.
	 */
	private void setupViews(ViewGroup parent)
	{
		int id;
		RelativeLayout.LayoutParams lp;

		id = ViewUtils.generateViewId();

		dockView = new ShortcutGridLayout(activity, null);//常用应用栏
		dockView.setId(id);
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		parent.addView(dockView, lp);

		pager = (ClickableViewPager) parent.findViewById(R.id.pager);
		indicator = (IndicatePointView) parent.findViewById(R.id.view_point);
		lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		lp.addRule(RelativeLayout.ABOVE, id);
	}

	// 将itemInfos按照item的X索引进行从小到大的排序
	private void sortByX(List itemInfos)
	{
		Collections.sort(itemInfos, new ItemXComparator(this));
	}

	// 将itemInfos按照page index进行从小到大的排序
	private void sortByPage(List itemInfos)
	{
		Collections.sort(itemInfos, new ItemPageComparator(this));
	}

	/**
	 * Rebuilds the dock and every page from the application's current lists, then gives the pager
	 * a fresh adapter. It moves the pager to the page whose page_index is 0 when one exists and
	 * resyncs the indicator with the resulting position.
	 */
	final void reloadItems()//装载所有的应用
	{
		List dockAppInfos;
		ItemInfo btnInfo;

		dockAppInfos = LauncherApplication.getInstance().getDockItems();
		items = LauncherApplication.getInstance().getItems();
		pageIndexes = LauncherApplication.getInstance().getPageIndexes();
		// 重新加载常用应用的显示
		sortByX(dockAppInfos);
		dockItems.clear();
		dockItems.addAll(dockAppInfos);
		// The all-apps button is always appended after the saved dock items and claims column 2.
		btnInfo = createAllAppsItem();
		dockItems.add(btnInfo);
		dockView.setItems(dockItems);

		// 重新加载'所有应用'的显示
		sortByPage(items);
		buildPageViews();
		adapter = new ViewListPagerAdapter(pageViews);
		pager.setAdapter(adapter);
		int count = pageViews.size();
		// 将指定页面（pageIndex = 0）显示在第一页面
		for (int i = 0; i < count; i++)
		{
			if (((ItemGridLayout) pageViews.get(i)).getPageIndex() == 0)
			{
				pager.setCurrentItem(i);
				break;
			}
		}
		// Read back from the pager so that currentPage matches whichever position was actually
		// selected.
		currentPage = pager.getCurrentItem();
		// 刷新圆点指示器的显示
		indicator.setCount(adapter.getCount());
		indicator.setCurrentIndex(currentPage);
	}

	private void bindListeners()
	{
		pager.setOnPageChangeListener(new PageChangeListener(this));
		indicator.setOnItemClickListener(new PageClickListener(this));
		scaleLayout.setScaleListener(new ScaleProgressListener(this));
		pager.setOnLongClickListener(new LongClickHandler(this));
	}

	// 打开页面编辑界面（显示各页面的缩略图）
	final void openModifyPage()
	{
		int size;
		Bitmap b, scaledBitmap;
		List bitmaps;
		PreviewFragment fragment;

		size = pageViews.size();
		bitmaps = new ArrayList(size);
		for (View v : (List<View>) pageViews)
		{
			b = BitmapUtils.viewToBitmap(v);
			if (b != null)
			{
				scaledBitmap = BitmapUtils.scaleBitmap(b, 0.35f, 0.35f);
				bitmaps.add(scaledBitmap);
			} else
			{
				bitmaps.add(null);
			}
		}

		fragment = new PreviewFragment();
		fragment.setBitmaps(bitmaps);
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.fragment_container, fragment,
						"ModifyPageFragment").addToBackStack(null)
				.commitAllowingStateLoss();
	}

	/**
	 * Creates one empty grid per entry of pageIndexes, in that order, then hands each run of equal
	 * page_index in the sorted items to its grid. Example: with items on pages [0,0,1,3] and
	 * pageIndexes [0,1,2], page 0 gets two items, page 1 gets one and page 2 none. The item on
	 * page 3 finds no grid and is not shown.
	 */
	private void buildPageViews()
	{
		// 当前没有任何页面
		if (pageIndexes == null || pageIndexes.size() == 0)
		{
			// With no pages the adapter receives an empty list, so the pager shows nothing.
			pageViews = new ArrayList();
			return;
		}
		ItemGridLayout gridLayout;
		ItemInfo appInfo;
		List pageItems = null;
		int preIndex, index;

		pageViews = new ArrayList(pageIndexes.size());
		for (Object obj : pageIndexes)
		{
			gridLayout = new ItemGridLayout(activity);
			gridLayout.setPageIndex((Integer) obj);
			gridLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			pageViews.add(gridLayout);
		}

		// 应用必须按照pageIndex排序后才能按照顺序将应用加入到相应的页面
		if (items.isEmpty())
			return;
		preIndex = ((ItemInfo) items.get(0)).getPageIndex();
		for (Object obj : items)
		{
			appInfo = (ItemInfo) obj;
			index = appInfo.getPageIndex();
			// 若此应用不应加入到上个应用所在的页中，则将列表清空以继续存放按此pageIndex的排序的应用
			if (preIndex != index)
			{
				gridLayout = findPageView(preIndex);
				if (gridLayout != null)
					gridLayout.setItems(pageItems);
				pageItems = null;
				preIndex = index;
			}
			if (pageItems == null)
				pageItems = new ArrayList();
			pageItems.add(appInfo);
		}
		// 添加最后一页的应用
		if (pageItems != null && pageItems.size() > 0)
		{
			gridLayout = findPageView(preIndex);
			if (gridLayout != null)
				gridLayout.setItems(pageItems);
		}
	}

	/**
	 * Builds the dock's fixed all-apps entry. Its package name is an action string rather than an
	 * installed package.
	 */
	private ItemInfo createAllAppsItem()//所有应用的显示
	{
		ItemInfo info = new ItemInfo();
		info.setPackageName("com.cyravel.launcher.action.all");
		info.setType(ItemType.DOCK_BUTTON);
		info.setIcon(BitmapFactory.decodeResource(getResources(),
				R.drawable.launchercoming_icon_btn_app));
		info.setXIndex(2);
		return info;
	}

	private void registerAppsListener()
	{
		// Any "notify_apps_changed" event triggers reloadItems. The listener is removed in
		// onDestroyView so that a destroyed view is not rebuilt.
		EventBus.getInstance().register("notify_apps_changed", appsListener);
	}

	private void unregisterAppsListener()
	{
		EventBus.getInstance().unregister(appsListener);
	}

	// 进入编辑模式
	public void enterEditMode()
	{
		if (animator != null && animator.isRunning())
			animator.end();
		animator = ValueAnimator.ofFloat(0f, 1.0f);
		animator.setDuration(300L);
		animator.addUpdateListener(new PageShrinkUpdater(this));
		animator.addListener(new PageShrinkEndListener(this));
		animator.start();
	}

	// 移除当前页面上的某个应用
	public void removeItem(ItemInfo info)
	{
		items.remove(info);

		ItemGridLayout page = adapter.pages.get(currentPage);
		page.removeItem(info);
	}

	// 依据编辑后的页面布局删除未保留的页面，并添加新页面
	public void removePages(List pageLayout)
	{
		int pageCount;
		List resultPages;
		List deletedPages;
		List deletedItems;
		List addedPages;
		int addedCount, addStartIndex;
		int tmp;

		// 获取当前LaunchFragment显示的所有页的索引
		pageCount = pageViews.size();
		resultPages = new ArrayList(pageCount);
		for (int i = 0; i < pageCount; i++)
		{
			resultPages.add(i);
		}

		// 统计新添加的页数，并去掉保留下来的页，剩下的即为要删除的页
		addedCount = 0;
		for (Object item : pageLayout)
		{
			tmp = (Integer) item;
			if (tmp == Integer.MIN_VALUE)
			{
				addedCount++;
			} else if (tmp >= 0 && tmp < pageCount)
			{
				// The Integer cast selects remove(Object), so the value tmp is removed rather than
				// the element at position tmp.
				resultPages.remove((Integer) tmp);
			}
		}

		// 维护页面的应用信息列表
		deletedItems = new ArrayList();
		deletedPages = new ArrayList();
		for (Object pageIndex : resultPages)
		{
			List itemInfos = ((ItemGridLayout) pageViews.get((Integer) pageIndex))
					.getItemInfos();
			deletedItems.addAll(itemInfos);
			deletedPages.add(((ItemGridLayout) pageViews.get((Integer) pageIndex)).getPageIndex());
		}
                this.items.removeAll(deletedItems);
                pageIndexes.removeAll(deletedPages);

                // 根据新添加的页数分配新的页码（以最后页的“页码+1”的形式来进行处理）
                addStartIndex = pageIndexes.isEmpty() ? -1 : (Integer) pageIndexes.get(pageIndexes.size() - 1);
                addedPages = new ArrayList(addedCount);//新加的页码
                for (int i = 0; i < addedCount; i++)
		{
                    addedPages.add(++addStartIndex);
		}
		pageIndexes.addAll(addedPages);

		buildPageViews();
		adapter.setPages(pageViews);

		// 同步数据库
		ThreadPool.getExecutor().execute(
				new SyncDatabaseTask(this, deletedItems, deletedPages, addedPages));
	}

	// 将拖动的应用放置到当前页面或常用应用栏
	public boolean dropItem(float x, float y, ItemInfo dragItemInfo)
	{
		ItemInfo info;
		ItemGridLayout page;
		int[] cell;

		page = adapter.pages.get(currentPage);
		if (page.containsPoint(x, y))//判断x,y是否在该组件范围内
		{
			info = new ItemInfo(dragItemInfo);
			info.setPageIndex(getCurrentPageIndex());
			cell = page.pointToCell(x, y);
			if (page.isCellOccupied(cell[0], cell[1]))
				return false;
			info.setXIndex(cell[0]);//x_index
			info.setYIndex(cell[1]);//y_index
			if (info.getType() != ItemType.PLUGIN && info.getType() != ItemType.WIDGET){
				info.setType(ItemType.SHOTCUT);
			}
			page.addItem(info);
			items.add(info);
			// Re-sorting keeps items grouped by page for the next buildPageViews.
			sortByPage(items);
			ThreadPool.getExecutor().execute(new AddShortcutTask(this, info));
			return true;
		} else
		if (dockView.containsPoint(x, y) && dragItemInfo.getType() != ItemType.PLUGIN && dragItemInfo.getType() != ItemType.WIDGET)
		{
			int index = dockView.columnAt(x, y);
			if (index < 0) return false;
			if (dockView.isOccupied(index))
				return false;
			info = new ItemInfo(dragItemInfo);
			info.setPageIndex(0);
			info.setXIndex(index);
			info.setYIndex(0);
			info.setXSpan(1);
			info.setYSpan(1);
			info.setType(ItemType.DOCK_BUTTON);
			dockView.addItem(info);
			dockItems.add(info);
			LauncherApplication.getInstance().getDockItems().add(info);
			ThreadPool.getExecutor().execute(new AddDockItemTask(this, info));
			return true;
		}

		return false;
	}

	// 退出编辑模式
	public void exitEditMode()
	{
		if (animator != null && animator.isRunning())
			animator.end();

		// 隐藏应用上的圆点
		for (ItemGridLayout page : adapter.pages)
		{
			page.setDotsVisible(false);
		}
		dockView.setDotsVisible(false);

		animator = ValueAnimator.ofFloat(1.0f, 0f);
		animator.setDuration(300L);
		animator.addUpdateListener(new PageShrinkFadeUpdater(this));
		animator.addListener(new ResetScaleListener(this));
		animator.start();
	}

	// 移除常用应用中的应用
	public void removeDockItem(ItemInfo appInfo)
	{
		dockItems.remove(appInfo);
		LauncherApplication.getInstance().getDockItems().remove(appInfo);
		dockView.removeItem(appInfo);
	}

	/**
	 * Uses the pager's live position rather than currentPage, so the result can differ while a
	 * scroll is still settling.
	 */
	public int getCurrentPageIndex()
	{
		return adapter.pages.get(pager.getCurrentItem())
				.getPageIndex();
	}

	/**
	 * Unlike dropItem, this performs no occupancy check and no type change; the item is shown and
	 * saved exactly as given.
	 */
	public void addDockItem(ItemInfo appInfo)
	{
		dockView.addItem(appInfo);
		dockItems.add(appInfo);
		LauncherApplication.getInstance().getDockItems().add(appInfo);
		ThreadPool.getExecutor().execute(new AddDockItemTask(this, appInfo));
	}

	/**
	 * Bounded by the adapter count. It relies on currentPage, which changes only once a scroll
	 * settles.
	 */
	public void nextPage()
	{
		int count;
		count = adapter.getCount();
		if (currentPage < count - 1)
		{
			pager.setCurrentItem(currentPage + 1);
		}
	}

	/**
	 * The item's page_index must match an existing page for findPageView to return a grid.
	 */
	public void addItem(ItemInfo appInfo)
	{
		ItemGridLayout pageView = findPageView(appInfo.getPageIndex());
		pageView.addItem(appInfo);
		items.add(appInfo);
		ThreadPool.getExecutor().execute(new AddShortcutTask(this, appInfo));
	}

	public void previousPage()
	{
		if (currentPage > 0)
		{
			pager.setCurrentItem(currentPage - 1);
		}
	}

	/**
	 * Position 0 is the first entry of pageIndexes, which is not necessarily page_index 0.
	 */
	public void scrollToFirstPage()
	{
		pager.setCurrentItem(0, true);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		scaleLayout = (ScaleDetectorLayout) inflater.inflate(
				R.layout.fragment_launcher, container, false);
		setupViews(scaleLayout);
		bindListeners();
		reloadItems();

		registerAppsListener();

		return scaleLayout;
	}

	@Override
	public void onDestroyView()
	{
		unregisterAppsListener();
		super.onDestroyView();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Resyncs currentPage and the indicator with the pager when returning, once the views
		// exist.
		if (pager != null)
		{
			currentPage = pager.getCurrentItem();
			indicator.setCurrentIndex(currentPage);
		}
	}

}
