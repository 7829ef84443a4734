/*
 * Grows a Rect in place around its centre: (10,10,20,20) with dx=2 and dy=-1 gives (8,11,22,19).
 */
package com.game.utils;

import android.graphics.Rect;

public class DisplayUtil {

	/**
	 * 扩大区域：左右各加dx，上下各加dy（负数为缩小）
	 */
	public static void addSize(Rect rect, int dx, int dy) {
		rect.left -= dx;
		rect.right += dx;
		rect.top -= dy;
		rect.bottom += dy;
	}
}
