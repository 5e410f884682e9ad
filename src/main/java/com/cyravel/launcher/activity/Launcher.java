/*
 * Home-screen activity that plays a startup SVG animation and adds the main page fragment once the
 * animation has ended and apps have loaded. It also coordinates drag and drop between the main
 * page, the delete zone and the item store. Event receivers and delayed tasks in this package call
 * back into its package-private fields and methods. Listeners are registered in onCreate and
 * unregistered in onDestroy. Drags held near a screen edge turn pages, and the back key, menu key
 * and new intents return from preview or workspace fragments to the main page.
 */
package com.cyravel.launcher.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.analytics.agent.AnalyticsAgent;
import com.cyravel.launcher.LauncherApplication;
import com.cyravel.launcher.R;
import com.cyravel.launcher.event.EventBus;
import com.cyravel.launcher.event.EventReceiver;
import com.cyravel.launcher.drag.DragController;
import com.cyravel.launcher.drag.DragLayer;
import com.cyravel.launcher.drag.DragListener;
import com.cyravel.launcher.drag.DragMode;
import com.cyravel.launcher.home.AppPagerFragment;
import com.cyravel.launcher.home.LauncherFragment;
import com.cyravel.launcher.home.PreviewFragment;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.model.ItemType;
import com.cyravel.launcher.service.SystemMenuService;
import com.cyravel.launcher.util.HandlerUtils;
import com.cyravel.launcher.util.PackageUtils;
import com.cyravel.launcher.util.ThreadPool;
import com.cyravel.launcher.util.ViewUtils;
import com.cyravel.launcher.util.WindowUtils;
import com.cyravel.launcher.view.DeleteZone;
import com.cyravel.svg.SvgView;

public class Launcher extends Activity implements DragListener {

	private EventBus eventBus = EventBus.getInstance();
	private LauncherApplication app;

	private EventReceiver pageScaledListener = new PageTopListener(this);
	private EventReceiver dragStartListener = new DragStartListener(this);
	private EventReceiver appsLoadListener = new AppsLoadListener(this);
	private EventReceiver allAppsListener = new WorkspaceListener(this);
	private EventReceiver modifyPageListener = new ModifyPageListener(this);

	/**
	 * True only when the apps-load receiver was registered, so unregisterListeners removes just
	 * what was added.
	 */
	private boolean listeningAppsLoad;
	DragController dragController;
	private DragLayer dragLayer;
	DeleteZone deleteZone;
	SvgView svgView;
	View overlayView;
	private int statusBarHeight;
	/**
	 * Set by AnimationEndListener; together with the app's loading flag it gates
	 * addMainPageDelayed.
	 */
	boolean animationEnded;

	/**
	 * Removes from the main page every page whose tag the preview fragment lists, before the
	 * preview is left.
	 */
	final void restoreFragmentState(PreviewFragment fragment, LauncherFragment mainPage) {
		mainPage.removePages(fragment.getPageTags());
	}

	private void initViews() {
		overlayView = findViewById(R.id.overlay);
		dragLayer = (DragLayer) findViewById(R.id.drag_layer);
		deleteZone = (DeleteZone) findViewById(R.id.dock_area);
		svgView = (SvgView) findViewById(R.id.svg);
		// The controller reports drag events back to this activity through the DragListener
		// callbacks below.
		dragController = new DragController(this);
		dragController.addListener(this);
		dragLayer.setDragController(dragController);
		// Alpha 0x80 out of 0xFF gives half-transparent black; AddMainPageTask clears it when the
		// main page appears.
		overlayView.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		svgView.setSvgResource(R.raw.svg);
		svgView.setFillAfter(true);
		svgView.prepare();
		// The 2000 ms path animation ends in AnimationEndListener, which may then add the main
		// page.
		svgView.getPathAnimator().duration(2 * 1000).listener(new AnimationEndListener(this)).start();
	}

	/**
	 * Called from the animation end, the apps-load event and registerListeners; whichever call
	 * finds both conditions true posts the task, 200 ms later.
	 */
	final void addMainPageDelayed() {
		if (animationEnded && !app.isLoadingApps()) {
			HandlerUtils.postDelayed(new AddMainPageTask(this), 200);
		}
	}

	private void registerListeners() {
		eventBus.register("action_all_apps", allAppsListener);
		eventBus.register("notify_view_start_drag", dragStartListener);
		eventBus.register("notify_page_scaled", pageScaledListener);
		eventBus.register("notify_modify_page_clicked", modifyPageListener);

		// While apps are loading, waits for the completion event; otherwise tries now, though
		// nothing is posted until the animation has ended.
		if (app.isLoadingApps()) {
			listeningAppsLoad = true;
			eventBus.register("notify_apps_load_complete", appsLoadListener);
		} else {
			addMainPageDelayed();
		}
	}

	private void unregisterListeners() {
		eventBus.unregister(allAppsListener);
		eventBus.unregister(dragStartListener);
		eventBus.unregister(pageScaledListener);
		eventBus.unregister(modifyPageListener);

		if (listeningAppsLoad) {
			eventBus.unregister(appsLoadListener);
		}
	}

	public DragLayer getDragLayer() {
		return dragLayer;
	}

	/**
	 * 0 is middle, 1 is the right edge zone and 2 is the left edge zone; a page-turn task is
	 * posted only when this changes, not on every move.
	 */
	private int edgeState = 0;
	/**
	 * Page-turn task waiting on the handler, or null; it is cancelled on any zone change and on
	 * drag cancel.
	 */
	private Runnable pendingEdgeTask;

	@Override
	public void onDragMove(float x, float y, ItemInfo itemInfo) {
		LauncherFragment mainPage = (LauncherFragment) getFragmentManager().findFragmentByTag("MainPageFragment");
		int screenWidth = ViewUtils.getScreenWidth(this);
		// Edge zones are the outer tenth of the screen on each side: with a width of 1080, x below
		// 108 is left and x above 972 is right.
		float leftEdge = screenWidth * 0.1f;
		float rightEdge = screenWidth * 0.9f;

		if (x < leftEdge) {
			if (edgeState != 2) {
				// to left
				edgeState = 2;
				if (pendingEdgeTask != null) {
					HandlerUtils.removeCallbacks(pendingEdgeTask);
				}
				// Turns to the previous page if the drag stays in the zone for 300 ms; staying
				// longer does not turn again until the drag leaves and re-enters.
				pendingEdgeTask = new LeftEdgeTask(this , mainPage);
				HandlerUtils.postDelayed(pendingEdgeTask, 300);
			}
		} else if (x > rightEdge) {
			if (edgeState != 1) {
				// to right
				edgeState = 1;
				if (pendingEdgeTask != null) {
					HandlerUtils.removeCallbacks(pendingEdgeTask);
				}
				pendingEdgeTask = new RightEdgeTask(this , mainPage);
				HandlerUtils.postDelayed(pendingEdgeTask, 300);
			}
		} else {
			// Leaving an edge cancels a turn that has not fired yet.
			if (edgeState != 0) {
				// to middle
				edgeState = 0;
				if (pendingEdgeTask != null) {
					HandlerUtils.removeCallbacks(pendingEdgeTask);
					pendingEdgeTask = null;
				}
			}
		}
	}

	@Override
	public void onDragStart(DragMode action, float x, float y, ItemInfo itemInfo) {
		// Leaves fullscreen and pads the overlay below the status bar for the duration of the
		// drag.
		WindowUtils.setFullscreen(getWindow(), false);
		overlayView.setPadding(0, statusBarHeight, 0, 0);
		// Resets the zone state so that a new drag starting near an edge still schedules a turn.
		edgeState = 0;

		// if there is an background workspace fragment covering mainPage,
		// remove it to pure mainPage
		AppPagerFragment workspace = (AppPagerFragment) getFragmentManager().findFragmentByTag("WorkspaceFragment");
		if (workspace != null) {
			try {
				// Pops the workspace so the drag takes place over the main page; any exception is
				// only logged.
				getFragmentManager().popBackStackImmediate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		LauncherFragment mainPage = (LauncherFragment) getFragmentManager().findFragmentByTag("MainPageFragment");
		if (mainPage != null) {
			mainPage.enterEditMode();
			// Takes the dragged item out of the dock or the page; onDragDrop adds it back if no
			// target consumes the drop.
			if (itemInfo.getType() == ItemType.DOCK_BUTTON) {
				mainPage.removeDockItem(itemInfo);
			} else {
				mainPage.removeItem(itemInfo);
			}
			// Items with an intent get two delete-zone labels and others get one, in line with
			// onDragDrop, which checks uninstall and remove areas for intent items and a single
			// area otherwise.
			if (itemInfo.getIntent() != null) {
				deleteZone.setZoneLabels("卸载", "移除");
			} else {
				deleteZone.setZoneLabels("移除");
			}
		}

		if (action == DragMode.MOVE) {
			// In MOVE mode the stored item is deleted on the thread pool, off the UI thread.
			ThreadPool.getExecutor().execute(new RemoveItemTask(this, itemInfo));
		}

	}

	@Override
	public void onDragCancel() {
		WindowUtils.setFullscreen(getWindow(), true);
		deleteZone.setVisibility(View.GONE);
		// From API 19 the overlay keeps its status-bar padding, as in onCreate; on older versions
		// it has none.
		if (Build.VERSION.SDK_INT >= 19) {
			overlayView.setPadding(0, statusBarHeight, 0, 0);
		} else {
			overlayView.setPadding(0, 0, 0, 0);
		}

		LauncherFragment mainPage = (LauncherFragment) getFragmentManager().findFragmentByTag("MainPageFragment");
		if (mainPage != null) {
			mainPage.exitEditMode();
		}

		// Clears edge state so no page turn fires after the drag ends.
		edgeState = 0;
		if (pendingEdgeTask != null) {
			HandlerUtils.removeCallbacks(pendingEdgeTask);
			pendingEdgeTask = null;
		}
	}

	@Override
	public void onDragDrop(float x, float y, ItemInfo item) {
		boolean consumed = false;
		LauncherFragment mainPage = (LauncherFragment) getFragmentManager().findFragmentByTag("MainPageFragment");
		if (mainPage != null) {
			// The main page gets the drop first; the delete zone is tested only if the main page
			// declines.
			consumed = mainPage.dropItem(x, y, item);
		}

		if (!consumed) {
			Rect r = new Rect();
			// The delete-zone checks use the drag view's bounds rather than the drop coordinates.
			dragLayer.getDragViewRect(r);
			if (item.getIntent() == null) {
				// DragView is a shortcut.
				consumed = deleteZone.handleDropSingle(r);
			} else {
				// DragView is an app.
				consumed = deleteZone.handleDropUninstall(r);
				// A drop on the uninstall area starts uninstalling the item's package; otherwise
				// the remove area is checked.
				if (consumed) {
					PackageUtils.uninstallPackage(this, item.getPackageName());
				} else {
					consumed = deleteZone.handleDropRemove(r);
				}
			}
		}

		// If nothing took the item, dock buttons go back to the dock and other non-app items back
		// to the page; app items are not added back.
		if (!consumed && mainPage != null) {
			if (item.getType() == ItemType.DOCK_BUTTON) {
				mainPage.addDockItem(item);
			} else if (item.getType() != ItemType.APP) {
				mainPage.addItem(item);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

	  // discard saved fragment state so fragments are not restored
		if (savedInstanceState != null) {
			// Removal must come before super.onCreate, which reads this key.
			savedInstanceState.remove("android:fragments");
		}

		super.onCreate(savedInstanceState);

		// app must be set before initViews and registerListeners, since both the animation end and
		// registration consult its loading flag.
		app = LauncherApplication.getInstance();
		app.pushActivity(this);

		setContentView(R.layout.home);
		initViews();

		registerListeners();

		statusBarHeight = ViewUtils.getStatusBarHeight(this);
		if (Build.VERSION.SDK_INT >= 19) {
			overlayView.setPadding(0, statusBarHeight, 0, 0);
		}

		AnalyticsAgent.init(this);
	}

	@Override
	protected void onDestroy() {
		app.removeActivity(this);
		unregisterListeners();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				FragmentManager fragmentManager = getFragmentManager();
				Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
				if (fragment != null) {
					// On the main page the back key is consumed and does nothing.
					if (fragment instanceof LauncherFragment) {
						// do nothing
						return true;
					} else if (fragment instanceof PreviewFragment) {
						LauncherFragment mainPage = (LauncherFragment) fragmentManager
						        .findFragmentByTag("MainPageFragment");
						// After the preview's pages are removed, control falls through to the
						// default case so the superclass handles the back key.
						restoreFragmentState((PreviewFragment) fragment, mainPage);
					}
				}
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Releasing the menu key starts the system menu service with the show_on_start extra;
			// the key is still passed to the superclass.
			case KeyEvent.KEYCODE_MENU:
				Intent intent = new Intent(this, SystemMenuService.class);
				intent.putExtra("show_on_start", true);
				startService(intent);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// if there is preview/workspace is displaying, back to mainPage.
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
		LauncherFragment mainPage = (LauncherFragment) fragmentManager.findFragmentByTag("MainPageFragment");

		// Any fragment other than the main page is popped; a preview first has its pages removed
		// from the main page.
		if (fragment != null && !(fragment instanceof LauncherFragment)) {
			if (fragment instanceof PreviewFragment) {
				restoreFragmentState((PreviewFragment) fragment, mainPage);
			}
			try {
				fragmentManager.popBackStackImmediate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// the main page is only added after the startup animation
		if (mainPage != null) {
			mainPage.scrollToFirstPage();
		}
	}

	@Override
	protected void onPause() {
		AnalyticsAgent.onPause(this);
	  super.onPause();
  }

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
}
