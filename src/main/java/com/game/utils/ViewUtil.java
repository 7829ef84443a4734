/*
 * Builds a view's bounds in window coordinates from its window location plus its current size;
 * before layout the size is zero, so the rect is empty.
 */
package com.game.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtil {

	/**
	 * 控件在窗口中的区域
	 */
	public static Rect getViewRect(View v) {
		int[] location = new int[2];
		v.getLocationInWindow(location);
		return new Rect(location[0], location[1], location[0] + v.getWidth(),
				location[1] + v.getHeight());
	}
}
