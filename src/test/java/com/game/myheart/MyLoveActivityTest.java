/*
 * Drives the guide end to end under Robolectric with native graphics. Each test starts the
 * activity and finds the leader and its hint text. It then either taps real views through the
 * window or jumps straight to a step with setLeadStep. Finally it renders the decor view to a
 * bitmap and checks the step number, the hint's visibility and which control carries the blue
 * border. frame() must run before checks that depend on layout positions, because it drains the
 * main looper first.
 */
package com.game.myheart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.game.myheart.views.LeaderRelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyLoveActivityTest {

	MyLoveActivity activity;
	LeaderRelativeLayout leader;
	TextView hint;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MyLoveActivity.class);
		leader = (LeaderRelativeLayout) activity.findViewById(R.id.leader);
		hint = (TextView) activity.findViewById(R.id.leadHint);
	}

	/** One frame of the screen, drawn as the device draws it. */
	Bitmap frame() {
		// Running queued main-thread work first means layout and the guide's posted updates are
		// done before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		return b;
	}

	/** Whether the frame shows the guide's border just above the view's top edge. */
	static boolean bordered(Bitmap frame, View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Samples one pixel just above the top edge, centred horizontally; for a view at the very
		// top of the window y would be -1 and getPixel would throw.
		int p = frame.getPixel(at[0] + v.getWidth() / 2, at[1] - 1);
		// the border's blue (0xFF0033FF), softened by anti-aliasing
		return Color.blue(p) - Color.red(p) > 0x80;
	}

	/** A finger down and up at the view's centre, sent to the activity's window. */
	void tap(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Both events share one downTime, and the up event is stamped 50 ms later so it reads as a
		// tap rather than a long press.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		activity.dispatchTouchEvent(down);
		activity.dispatchTouchEvent(up);
		// Advancing the clock a second lets posted click callbacks and any timed guide work run
		// before the test checks state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	void showsStep(int step, View target) {
		Bitmap b = frame();
		assertEquals(step, leader.leadstep);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertTrue(bordered(b, target));
	}

	@Test
	public void startShowsFirstStep() {
		showsStep(0, activity.findViewById(R.id.Left_Button));
		assertTrue(hint.getText().toString().startsWith("欢迎你来到青春圆舞曲的世界"));
		assertFalse(bordered(frame(), activity.findViewById(R.id.menuButton1)));
	}

	@Test
	public void tapOnBorderedControlAdvancesOnce() {
		// Rendering once first gives the views their window positions before they are tapped.
		frame();
		ShadowLog.clear();
		tap(activity.findViewById(R.id.Left_Button));
		// Right after the tap, a direct addLeadStep returns false and the step stays 1, so the tap
		// advanced exactly once.
		assertFalse(leader.addLeadStep());
		showsStep(1, activity.findViewById(R.id.menuButton1));
		assertEquals("请点开“任务”，看看你的第一条任务是什么。", hint.getText().toString());
		// The step change is also reported as a "lead" event, logged under the TalkingDataGA tag.
		assertEquals("lead {step=1}", ShadowLog.getLogsForTag("TalkingDataGA").get(0).msg);
	}

	@Test
	public void touchOutsideBorderIsSwallowed() {
		frame();
		// At step 0 only Left_Button is bordered, so both of these taps are swallowed and the step
		// stays 0.
		tap(activity.findViewById(R.id.menuButton1));
		tap(activity.listviewing.getChildAt(0));
		assertEquals(0, leader.leadstep);
	}

	@Test
	public void listStepsBorderTheirRow() {
		leader.setLeadStep(2);
		showsStep(2, activity.listviewing.getChildAt(0));
		tap(activity.listviewing.getChildAt(0));
		assertEquals(3, leader.leadstep);

		// Step 13 borders the second row and not the first, so the border follows the row index,
		// not just the list.
		leader.setLeadStep(13);
		Bitmap b = frame();
		assertTrue(bordered(b, activity.listviewing.getChildAt(1)));
		assertFalse(bordered(b, activity.listviewing.getChildAt(0)));

		leader.setLeadStep(9);
		showsStep(9, activity.choosemenuListview.getChildAt(0));
		leader.setLeadStep(25);
		showsStep(25, activity.myChestgridview.getChildAt(0));
	}

	@Test
	public void emptyHintHidesHintBox() {
		// Step 7 has no hint text, so the hint box becomes INVISIBLE while the close button still
		// gets its border.
		leader.setLeadStep(7);
		Bitmap b = frame();
		assertEquals(View.INVISIBLE, hint.getVisibility());
		assertTrue(bordered(b, activity.findViewById(R.id.missionListClose)));
	}

	@Test
	public void touchOutsideAtLastStepEndsGuide() {
		// At step 53 a tap outside the border ends the guide with GONE, and after that taps reach
		// the button's own listener again.
		leader.setLeadStep(53);
		frame();
		View button = activity.findViewById(R.id.Left_Button);
		tap(button);
		assertEquals(View.GONE, leader.getVisibility());

		// A one-element array lets the anonymous listener set a flag that the test can read
		// afterwards.
		final boolean[] clicked = { false };
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicked[0] = true;
			}
		});
		tap(button);
		assertTrue(clicked[0]);
	}

	@Test
	public void setLeadStepJumpsToStep() {
		leader.setLeadStep(45);
		showsStep(45, activity.findViewById(R.id.composebtn));
		assertTrue(hint.getText().toString().contains("合成水晶"));
	}
}
