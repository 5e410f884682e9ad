/*
 * Lays out a single-row shortcut bar of square items placed in five column slots by their ItemInfo
 * column, with equal gaps derived from the screen width. setItems rebuilds everything: item size
 * and gap, the item views, and a fresh set of dot children. onMeasure makes the bar one item tall
 * plus a gap above and below. onLayout positions the items, records occupied columns and places
 * dots at the cell corners. Helpers map points to the bar and to columns.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.cyravel.launcher.R;
import com.cyravel.launcher.model.ItemInfo;
import com.cyravel.launcher.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ShortcutGridLayout extends ViewGroup {

	Context context;
	private List<View> dots;
	private int dotSize;
	private List<ShortcutItemView> items = new ArrayList<ShortcutItemView>(5);
	/**
	 * Side length of each square item, read from R.dimen.item_height.
	 */
	private int itemSize;
	/**
	 * Gap between items and also above and below the row, computed from the screen width rather
	 * than the view's own width.
	 */
	private int xGap;
	private Rect bounds = new Rect();
	/**
	 * Keyed by column only and rebuilt on each layout pass, so columns of hidden items read as
	 * free.
	 */
	private SparseBooleanArray occupied = new SparseBooleanArray(5);
	private View.OnClickListener clickListener = new ShortcutClickListener(
			this);

	public ShortcutGridLayout(Context context, List items) {
		super(context);

		this.context = context;
		setItems(items);
	}

	/**
	 * setItems makes twelve dots, all sharing one Drawable and GONE until setDotsVisible shows
	 * them.
	 */
	private void createDots(Context context, int count) {
		this.dots = new ArrayList(count);
		dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10.0F, getResources().getDisplayMetrics());

		Drawable drawable = getResources().getDrawable(R.drawable.ww);
		for (int i = 0; i < count; i++) {
			View dot = new View(context);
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

	private void layoutItems() {
		occupied.clear();
		int left = getPaddingLeft();
		// The top offset reuses the horizontal gap, matching the xGap margins onMeasure adds above
		// and below.
		int top = getPaddingTop() + xGap;

		int count = items.size();
		for (int i = 0; i < count; i++) {
			ShortcutItemView child = items.get(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			ItemInfo itemInfo = child.getItemInfo();
			int col = itemInfo.getXIndex();
			// A 480-pixel screen with 80-pixel items gives xGap (480 - 400) / 6 = 13, so column 2
			// starts at 160 + 39 = 199 from the padding.
			int l = left + col * itemSize + xGap * (col + 1);
			int t = top;
			// Laid out as an itemSize square, whatever its measured size.
			child.layout(l, t, l + itemSize, t + itemSize);
			occupied.put(col, true);
		}
	}

	/**
	 * Two rows of six dots. Dot column c sits at c * (itemSize + xGap) + xGap / 2, halfway through
	 * the gap before item c. Row 1 sits in the gap below the items, so the dots mark the corners
	 * of the five cells.
	 */
	private void layoutDots() {
		int h = itemSize + xGap;
		int v = itemSize + xGap;

		int radius = dotSize / 2;
		int count = dots.size();
		for (int i = 0; i < count; i++) {
			View child = dots.get(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			int row = i / 6;
			int col = i - row * 6;
			int left = col * h + xGap / 2;
			int top = row * v + xGap / 2;
			int right = left + radius;
			int bottom = top + radius;

			child.layout(left - radius, top - radius, right, bottom);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
		layoutDots();
	}

	private ShortcutItemView createItemView(ItemInfo itemInfo) {
		ShortcutItemView shortcut = new ShortcutItemView(context, itemInfo);
		return shortcut;
	}

	/**
	 * The dots were added first in setItems, so re-adding keeps them ahead of the items, which
	 * come back in column order.
	 */
	public void refresh() {
		for (ShortcutItemView child : items) {
			removeView(child);
		}

		Collections.sort(items, new ItemOrderComparator(this));
		for (ShortcutItemView child : items) {
			addView(child);
		}
	}

	/**
	 * Matches by identity. Breaking right after the remove is what keeps the for-each from
	 * throwing ConcurrentModificationException.
	 */
	public void removeItem(ItemInfo itemInfo) {
		for (ShortcutItemView item : items) {
			ItemInfo curItemInfo = item.getItemInfo();
			if (curItemInfo == itemInfo) {
				items.remove(item);
				removeView(item);
				break;
			}
		}
	}

	/**
	 * A null list does nothing, so the sizes, dots and items stay unset. Each non-null call
	 * replaces the items and dots shown before.
	 */
	public void setItems(List itemInfos) {
		if (null != itemInfos) {
			removeAllViews();
			items.clear();
			int screenWidth = ViewUtils.getScreenWidth(context);
			itemSize = getResources().getDimensionPixelSize(
					R.dimen.item_height);
			// Five items and six equal gaps, one at each end, share the device screen width.
			xGap = (screenWidth - itemSize * 5) / 6;

			for (Iterator iterator = itemInfos.iterator(); iterator.hasNext();) {
				ItemInfo item = (ItemInfo) iterator.next();
				ShortcutItemView shortcut = createItemView(item);
				shortcut.setOnClickListener(clickListener);
				items.add(shortcut);
			}

			// removeAllViews dropped the old dots, so a new set is made on each call.
			createDots(context, 12);

			refresh();
		}
	}

	public void setDotsVisible(boolean visible) {
		for (View dot : dots) {
			dot.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public boolean containsPoint(float rawX, float rawY) {
		ViewUtils.getVisibleRectBelowStatusBar(this, bounds);
		return bounds.contains((int) rawX, (int) rawY);
	}

	public boolean isOccupied(int col) {
		return occupied.get(col, false);
	}

	/**
	 * x is relative to the layout's left edge, and y is not used. The width is cut into five
	 * slots, and slot 2, the middle one, comes back as -1. With a width of 500, x 420 gives 4 and
	 * x 250 gives -1.
	 */
	public int columnAt(float x, float y) {
		float width = getWidth() / 5F;
		int col = (int) (x / width);
		return col == 2 ? -1 : col;
	}

	public int getxGap() {
		return xGap;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child, dots included, is measured as an itemSize square.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(itemSize,
					MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
					itemSize, MeasureSpec.EXACTLY));
		}

		// One row tall, the item plus xGap above and below; the width follows the parent's spec.
		int height = itemSize + xGap * 2;
		setMeasuredDimension(
				getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				height);
	}

	/**
	 * Appends without checking whether the column is already taken; refresh then orders it by
	 * column.
	 */
	public void addItem(ItemInfo itemInfo) {
		ShortcutItemView shortcut = createItemView(itemInfo);
		shortcut.setOnClickListener(clickListener);
		items.add(shortcut);

		refresh();
	}

}
