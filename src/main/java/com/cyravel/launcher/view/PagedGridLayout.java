/*
 * Lays out a page of icon items on a fixed grid of four columns and five rows. Each item is placed
 * by its position in the list rather than by any coordinates in its ItemInfo. onMeasure sizes
 * every item to exactly one list_item cell and splits the leftover width and height into equal
 * gaps on both sides of each cell. onLayout then walks the list row by row. Each item's measured
 * size is written back to its ItemInfo, and clicks go to PagedItemClickListener.
 */
package com.cyravel.launcher.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.cyravel.launcher.R;
import com.cyravel.launcher.model.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PagedGridLayout extends ViewGroup {

	/**
	 * getPageSize, the gap sizes and the cell positions all derive from these two counts, giving
	 * 20 cells per page.
	 */
	private static int rowCount = 5;
	private static int columnCount = 4;
	
	private List items;
	private int horizontalGap;
	private int verticalGap;
	private int cellWidth;
	private int cellHeight;
	private OnClickListener clickListener = new PagedItemClickListener(this);

	public PagedGridLayout(Context context, List itemInfos) {
		super(context);

		loadDimens(context);
		loadItems(context, itemInfos);
	}
	
	public static int getPageSize() {
		return columnCount * rowCount;
	}

	/**
	 * With cellWidth 100 and horizontalGap 10, column 2 starts at 200 + 50 = 250 from the left
	 * padding.
	 */
	private int columnX(int col) {
		return col * cellWidth + horizontalGap * (2 * col + 1);
	}

	private void loadDimens(Context context) {
		Resources resources = context.getResources();
		cellWidth = resources.getDimensionPixelSize(R.dimen.list_item_width);
		cellHeight = resources.getDimensionPixelSize(R.dimen.list_item_height);
	}

	private void loadItems(Context context, List itemInfos) {
		// A null list throws a NullPointerException here. Views are added as children once, in
		// list order, and that order fixes their cells.
		items = new ArrayList(itemInfos.size());
		for (Iterator iterator = itemInfos.iterator(); iterator.hasNext();) {
			ItemInfo itemInfo = (ItemInfo) iterator.next();
			IconItemView itemView = new IconItemView(context, itemInfo);
			
			items.add(itemView);
			
			itemView.setOnClickListener(clickListener);
			addView(itemView);
		}

	}

	private int rowY(int row) {
		return row * cellHeight + verticalGap * (2 * row + 1);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();

		int count = items.size();
		for (int i = 0; i < count; i++) {
			IconItemView itemView = (IconItemView) items.get(i);

			// Filled row by row: item 5 lands in column 1 of row 1.
			int col = i % columnCount;
			int row = i / columnCount;
			int l1 = columnX(col) + left;
			int t1 = rowY(row) + top;
			int b1 = t1 + itemView.getMeasuredHeight();
			int r1 = l1 + itemView.getMeasuredWidth();

			itemView.layout(l1, t1, r1, b1);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Gaps are split across 4 columns horizontally and 5 rows vertically.
		horizontalGap = (getMeasuredWidth() - cellWidth * columnCount) / (2 * columnCount);
		// Integer division: a width of 480 with four 100-pixel cells gives (480 - 400) / 8 = 10.
		verticalGap = (getMeasuredHeight() - cellHeight * rowCount) / (2 * rowCount);
		
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			IconItemView view = (IconItemView) iterator.next();
			
			ItemInfo info = view.getItemInfo();
			// Every item gets exactly one cell, whatever span its ItemInfo holds, and that cell
			// size is stored back on the ItemInfo.
			view.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
			info.setWidth(view.getMeasuredWidth());
			info.setHeight(view.getMeasuredHeight());
		}
		
	}

}
