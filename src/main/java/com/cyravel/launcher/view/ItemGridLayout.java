/*
 * Lays out one page of launcher items on a 4 by 4 grid, placing each item by its ItemInfo column,
 * row and span. onMeasure derives equal gaps from the leftover space and measures each item to its
 * span. onLayout then positions the items, records which cells they cover and places the
 * grid-point dots. Item views are built from ItemInfo lists, get a click listener depending on
 * their type, and are kept as children sorted by row and then column. A parallel ItemInfo list is
 * returned by getItemInfos.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cyravel.launcher.R;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.model.ItemType;
import com.cyravel.launcher.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ItemGridLayout extends ViewGroup {

	Context context;
	// The dots marking the grid points.
	private List dots;
	private int dotSize;
	// All the item views on page.
	private List<ItemView> items;
	/**
	 * Kept in step with items by loadItems, addItem and removeItem; getItemInfos hands out this
	 * live list.
	 */
	private List itemInfos = new ArrayList();
	private int cellWidth;
	private int cellHeight;
	/**
	 * Gap on each side of a cell, so neighbouring cells are 2 * xGap apart; it stays 0 until the
	 * first onMeasure.
	 */
	private int xGap;
	private int yGap;
	/**
	 * Reused by pointToCell and containsPoint to hold the visible on-screen rect.
	 */
	private Rect bounds = new Rect();
	/**
	 * Stays Integer.MIN_VALUE until a non-empty list is loaded or setPageIndex is called.
	 */
	private int pageIndex = Integer.MIN_VALUE;
	/**
	 * Keyed by row * 4 + column and rebuilt on every layout pass, so it reflects the last layout
	 * rather than later adds or removes.
	 */
	private SparseBooleanArray occupied = new SparseBooleanArray(16);
	private Comparator comparator = new ItemPositionComparator(this);
	private OnClickListener clickListener = new GridClickListener(this);

	public ItemGridLayout(Context context) {
		this(context, null);
	}

	public ItemGridLayout(Context context, List itemInfos) {
		super(context);

		this.context = context;

		readDimens();
		createDots(context, 25);
		loadItems(itemInfos);
	}

	/**
	 * Left edge relative to the padding, with one gap before column 0 and two between neighbours:
	 * with cellWidth 100 and xGap 10, column 1 starts at 100 + 30 = 130.
	 */
	private int columnX(int column) {
		return column * cellWidth + xGap * (2 * column + 1);
	}

	/**
	 * Dots are added as children before any item views, start GONE until setDotsVisible shows
	 * them, and all share one Drawable instance.
	 */
	private void createDots(Context context, int count) {
		dots = new ArrayList(count);
		dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10.0F, getResources().getDisplayMetrics());

		Drawable drawable = getResources().getDrawable(R.drawable.ww);
		for (int i = 0; i < count; i++) {
			View dot = new View(context);
			// setBackground exists only from API 16; older versions fall back to
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				dot.setBackground(drawable);
			} else {
				dot.setBackgroundDrawable(drawable);
			}

			LayoutParams params = new LayoutParams(dotSize, dotSize);
			addView(dot, params);

			dot.setVisibility(View.GONE);
			dots.add(dot);
		}
	}

	/**
	 * A null list leaves the grid empty and skips refresh. Otherwise pageIndex comes from the
	 * first ItemInfo, and an empty list leaves it unchanged.
	 */
	private void loadItems(List list) {
		itemInfos.clear();
		if (null == list) {
			items = new ArrayList();
		} else {
			itemInfos.addAll(list);
			if (list.size() > 0) {
				pageIndex = ((ItemInfo) list.get(0)).getPageIndex();
			}

			items = new ArrayList(list.size());
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				ItemInfo item = (ItemInfo) iterator.next();
				ItemView itemView = createItemView(item);
				items.add(itemView);

				// Only these four types get the click listener; other types, such as the PLUGIN
				// clock, get no click handling here.
				if (item.getType() == ItemType.SHOTCUT
						|| item.getType() == ItemType.APP
						|| item.getType() == ItemType.DOCK_BUTTON
						|| item.getType() == ItemType.ACTION_BUTTON) {
					itemView.setOnClickListener(clickListener);
				}
			}

			// The new views are not children until refresh adds them in sorted order.
			refresh();
		}
	}

	/**
	 * Same spacing rule as columnX: with cellHeight 120 and yGap 5, row 2 starts at 25 + 240 =
	 * 265.
	 */
	private int rowY(int row) {
		return yGap * (2 * row + 1) + row * cellHeight;
	}

	private void readDimens() {
		Resources resources = getResources();
		cellWidth = resources.getDimensionPixelSize(R.dimen.list_item_width);
		cellHeight = resources.getDimensionPixelSize(R.dimen.list_item_height);
	}

	/**
	 * Covers the spanned cells plus the gaps between them: two 100-pixel columns with xGap 10 give
	 * 200 + 20 = 220, which runs from column 0's left edge to column 1's right edge.
	 */
	private int spanWidth(int spanX) {
		return cellWidth * spanX + (spanX - 1) * xGap * 2;
	}

	private ItemView createItemView(ItemInfo itemInfo) {
		ItemView item = null;

		// Only a PLUGIN with the timely_clock action becomes a TimelyClockItemView; every other
		// item, other plugins included, becomes an IconItemView.
		if (itemInfo.getType() == ItemType.PLUGIN
				&& "com.cyravel.launcher.action.timely_clock"
						.equals(itemInfo.getPackageName())) {
			item = new TimelyClockItemView(context, itemInfo);
		} else {
			item = new IconItemView(context, itemInfo);
		}

		return item;
	}

	private void layoutItems() {
		occupied.clear();

		int left = getPaddingLeft();
		int top = getPaddingTop();

		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ItemView child = (ItemView) iterator.next();
			// Hidden items are skipped and leave their cells free. ItemView.startDrag hides an
			// item while it is being moved.
			if (child.getVisibility() == GONE) {
				continue;
			}

			ItemInfo itemInfo = child.getItemInfo();
			int l = left + columnX(itemInfo.getXIndex());
			int t = top + rowY(itemInfo.getYIndex());
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(l, t, l + w, t + h);

			// Mark every cell the item spans as occupied.
			int minX = itemInfo.getXIndex();
			int maxX = itemInfo.getXIndex() + itemInfo.getXSpan();
			for (int i = minX; i < maxX; i++) {
				int minY = itemInfo.getYIndex();
				int maxY = itemInfo.getYIndex() + itemInfo.getYSpan();
				for (int j = minY; j < maxY; j++) {
					// An item at column 1, row 2 with a span of 2 by 1 sets keys 9 and 10.
					occupied.put(j * 4 + i, true);
				}
			}
		}

	}

	private int spanHeight(int spanY) {
		return cellHeight * spanY + (spanY - 1) * yGap * 2;
	}

	/**
	 * Dot i goes to column i % 5 and row i / 5, on the midlines between cells and on the outer
	 * edges, so 25 dots mark the 5 by 5 intersections of the four columns and rows. For example,
	 * dot 7 sits at column 2, row 1.
	 */
	private void layoutDots() {
		int h = cellWidth + xGap * 2;
		int v = cellHeight + yGap * 2;

		int radius = dotSize / 2;
		int count = dots.size();
		for (int i = 0; i < count; i++) {
			View child = (View) dots.get(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			int row = i / 5;
			int col = i - row * 5;
			int left = col * h;
			int top = row * v;
			int right = left + radius;
			int bottom = top + radius;

			// The bounds extend by radius on each side of the point, so the dot is centred on it.
			child.layout(left - radius, top - radius, right, bottom);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
		layoutDots();
	}

	/**
	 * Removing and re-adding keeps the dots as the first children and puts the items in
	 * row-then-column order. The items list itself is also sorted in place.
	 */
	public void refresh() {
		for (ItemView item : items) {
			removeView(item);
		}

		Collections.sort(items, comparator);

		for (ItemView item : items) {
			addView(item);
		}
	}

	/**
	 * No check is made for overlapping cells or duplicates; refresh slots the new view into sorted
	 * order.
	 */
	public void addItem(ItemInfo itemInfo) {
		itemInfos.add(itemInfo);

		final ItemView itemView = createItemView(itemInfo);
		items.add(itemView);

		if (itemInfo.getType() == ItemType.SHOTCUT
				|| itemInfo.getType() == ItemType.APP
				|| itemInfo.getType() == ItemType.DOCK_BUTTON
				|| itemInfo.getType() == ItemType.ACTION_BUTTON) {
			itemView.setOnClickListener(clickListener);
		}

		refresh();
	}

	public void setDotsVisible(boolean visible) {
		for (Iterator iterator = dots.iterator(); iterator.hasNext();) {
			View dot = (View) iterator.next();
			dot.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * Expects column and row in 0 to 3. Other values hit another cell's key, for example (4, 0)
	 * reads the same key as (0, 1). The answer comes from the last layout pass.
	 */
	public boolean isCellOccupied(int col, int row) {
		return occupied.get(row * 4 + col, false);
	}

	/**
	 * Takes raw screen coordinates, subtracts the visible rect's origin and divides by a quarter
	 * of its size. In a rect 400 wide starting at 0, x 250 gives column 2. The result is not
	 * clamped to 0 to 3.
	 */
	public int[] pointToCell(float rawX, float rawY) {
		ViewUtils.getVisibleRectBelowStatusBar(this, bounds);
		int cell[] = new int[2];
		float x = rawX - bounds.left;
		float y = rawY - bounds.top;
		cell[0] = (int) (x / ((float) bounds.width() / 4F));
		cell[1] = (int) (y / ((float) bounds.height() / 4F));

		return cell;
	}

	/**
	 * Like addItem, this keeps itemInfos in step.
	 */
	public void removeItem(ItemInfo itemInfo) {
		// The ItemInfo list drops the first entry equal to the argument, while the view is matched
		// by identity.
		itemInfos.remove(itemInfo);
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ItemView item = (ItemView) iterator.next();
			ItemInfo curItemInfo = item.getItemInfo();
			if (curItemInfo == itemInfo) {
				removeView(item);
				items.remove(item);
				// Stopping at the first match is required, because removing from items while the
				// iterator carries on would throw ConcurrentModificationException.
				break;
			}
		}
	}

	/**
	 * Raw screen coordinates are truncated to ints before the check.
	 */
	public boolean containsPoint(float rawX, float rawY) {
		ViewUtils.getVisibleRectBelowStatusBar(this, bounds);
		return bounds.contains((int) rawX, (int) rawY);
	}
	
	/**
	 * Only the item views are removed; the dots stay as children while loadItems rebuilds both
	 * lists.
	 */
	public void setItems(List itemInfos) {
		for (ItemView item : items) {
			removeView(item);
		}
		items.clear();
		
		loadItems(itemInfos);
	}
	
	public List getItemInfos() {
		return itemInfos;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int index) {
		pageIndex = index;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The leftover space is split into eight half-gaps: a width of 480 with 100-pixel cells
		// gives (480 - 400) / 8 = 10.
		xGap = (getMeasuredWidth() - cellWidth * 4) / 8;
		yGap = (getMeasuredHeight() - cellHeight * 4) / 8;

		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ItemView view = (ItemView) iterator.next();

			ItemInfo info = view.getItemInfo();
			view.measure(
					MeasureSpec.makeMeasureSpec(spanWidth(info.getXSpan()),
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(spanHeight(info.getYSpan()),
							MeasureSpec.EXACTLY));
			// Each measure pass writes the span size back onto the ItemInfo.
			info.setWidth(view.getMeasuredWidth());
			info.setHeight(view.getMeasuredHeight());
		}
	}

}
