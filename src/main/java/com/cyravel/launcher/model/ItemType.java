/*
 * Maps each element kind to the integer stored for it and back again; fromValue returns APP for
 * any integer that matches no constant.
 */
package com.cyravel.launcher.model;

/** 桌面元素的类型，value 为 element_t.type 中保存的值 */
public enum ItemType {
	APP(0), SHOTCUT(1), DOCK_BUTTON(2), ACTION_BUTTON(3), PLUGIN(4), WIDGET(5);

	private final int value;

	ItemType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ItemType fromValue(int value) {
		for (ItemType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return APP;
	}
}
