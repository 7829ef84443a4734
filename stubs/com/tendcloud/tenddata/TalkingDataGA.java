/*
 * Stand-in for TalkingData's game analytics SDK, which no registry serves:
 * onEvent only logs the event with android.util.Log.
 */
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {

	public static void onEvent(String eventId, Map<String, Object> map) {
		Log.i("TalkingDataGA", eventId + " " + map);
	}
}
