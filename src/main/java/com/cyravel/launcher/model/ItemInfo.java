/*
 * Holds one desktop element: its type, its page and grid cell with a span, its title, pinyin and
 * package name, and, kept only in memory, its icon, launch intent and size. Each field has a plain
 * getter and setter. The copy constructor duplicates a source item, so the copy's position, span
 * and text can be changed without touching the original.
 */
package com.cyravel.launcher.model;

import android.content.Intent;
import android.graphics.Bitmap;

/** 桌面上的一个元素（应用、快捷方式、常用栏按钮、功能按钮或插件） */
public class ItemInfo {
	// element_t 中保存的字段
	private ItemType type = ItemType.APP;
	private int pageIndex;
	private int xIndex;
	private int yIndex;
	/**
	 * A new item covers one cell in each direction until a span is set.
	 */
	private int xSpan = 1;
	private int ySpan = 1;
	private String title;
	private String pinyin;
	// 应用的包名；功能按钮保存其动作名
	private String packageName;
	// 只在内存中的字段
	private Bitmap icon;
	private Intent intent;
	private int width;
	private int height;

	public ItemInfo() {
	}

	/**
	 * Copies field by field. The icon Bitmap and the Intent are the same objects as the source's,
	 * so changing either one in place shows in both items.
	 */
	public ItemInfo(ItemInfo source) {
		type = source.type;
		pageIndex = source.pageIndex;
		xIndex = source.xIndex;
		yIndex = source.yIndex;
		xSpan = source.xSpan;
		ySpan = source.ySpan;
		title = source.title;
		pinyin = source.pinyin;
		packageName = source.packageName;
		icon = source.icon;
		intent = source.intent;
		width = source.width;
		height = source.height;
	}

	public ItemType getType() {
		return type;
	}

	public void setType(ItemType type) {
		this.type = type;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getXIndex() {
		return xIndex;
	}

	public void setXIndex(int xIndex) {
		this.xIndex = xIndex;
	}

	public int getYIndex() {
		return yIndex;
	}

	public void setYIndex(int yIndex) {
		this.yIndex = yIndex;
	}

	public int getXSpan() {
		return xSpan;
	}

	public void setXSpan(int xSpan) {
		this.xSpan = xSpan;
	}

	public int getYSpan() {
		return ySpan;
	}

	public void setYSpan(int ySpan) {
		this.ySpan = ySpan;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
