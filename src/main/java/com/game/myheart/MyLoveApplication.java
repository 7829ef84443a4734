/*
 * Stores the display width and height in pixels in static fields when the process starts, and
 * holds the guide timer period, so any code can read them without a Context.
 */
package com.game.myheart;

import android.app.Application;
import android.util.DisplayMetrics;

public class MyLoveApplication extends Application {

	// 引导计时器周期（毫秒）
	public static int perspeed = 100;

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
	}
}
