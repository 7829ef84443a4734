/*
 * Runs a step-by-step tutorial overlay on top of MyLoveActivity. Each row of leaderData pairs a
 * step index with a target view id and a hint string. initRect finds the current step's view in
 * the activity, stores its screen bounds in rect and can also update the hint TextView. The inner
 * MyView redraws itself on every frame, drawing a blinking border around rect, and its touch
 * listener handles touches outside rect. addLeadStep advances the step and logs an analytics
 * event, begin restarts from step 0 with a repeating timer, and releaseAll stops the timers and
 * the redraw loop.
 */
package com.game.myheart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.myheart.MyLoveActivity;
import com.game.myheart.MyLoveApplication;
import com.game.myheart.R;
import com.game.utils.DisplayUtil;
import com.game.utils.ViewUtil;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LeaderRelativeLayout extends RelativeLayout {
	
	/**
	 * Row index into leaderData. addLeadStep increments it, and the touch handler treats 53, the
	 * last row, as the end of the tutorial.
	 */
	public int leadstep = 0;

	/**
	 * Rows are read by position, so column 0 matches the row index. Column 1 is the view to
	 * highlight and column 2 is the hint, where an empty string hides the hint box.
	 */
	Object[][] leaderData =   {
			/*新手引导 -------------------------*/
/*0-11*/ 
			{ 0, R.id.Left_Button, "欢迎你来到青春圆舞曲的世界，通过领取各种任务，可使你更快捷的了解他它，那么请你首先点开“书本”！" }, 
			{ 1, R.id.menuButton1, "请点开“任务”，看看你的第一条任务是什么。" },
			{ 2, R.id.missionIngListView, "目标：琪琪，这就是你的第一条任务吗？请接取该任务！" },
			{ 3, R.id.missionGuideButton, "请通过“任务引导”，执行该条任务！" },
			{ 4, R.id.missionCompleteButton, "完成任务，请“领取奖励”！" },
			{ 5, R.id.missionIngListView, "新任务出现了，请进行查看。" },
			{ 6, R.id.missionGuideButton, "通过“任务引导”，了解该任务的完成方法。" },
			{ 7, R.id.missionListClose, "" },
			{ 8, R.id.menuButton4, "锻炼，可以强化你的体魄、智力、魅力、灵巧、感性5种属性，属性越高，越能吸引交往目标的注意力，请点击“锻炼”。" },
			{ 9,R.id.choosemenuList, "每种锻炼，只能强化1种属性，慢跑可以强化你2点体魄，根据任务需求，请点击“慢跑”！" },
			{ 10,R.id.choosemenuList, "" },
			{ 11,R.id.menuClose, "" },
/*12-20*/ 
			{ 12, R.id.menuButton1, "任务目前达成，请点击“任务”，前往领取任务奖励。" },
			{ 13, R.id.missionIngListView, "" },
			{ 14, R.id.missionCompleteButton, "" },
			{ 15, R.id.missionIngListView, "" },
			{ 16, R.id.missionGuideButton, "" },
			{ 17, R.id.missionCompleteButton, "" },
			{ 18, R.id.missionIngListView, "" },
			{ 19, R.id.missionGuideButton, "" },
			{ 20, R.id.missionListClose, "" },
/*21-28*/ 
			{ 21, R.id.menuButton, "多种多样的物品，同样可增加你的5大属性，但需要花费一定数量的金币，请点击“物品”。" },
			{ 22, R.id.shopbtn, "你现在还未拥有任何物品，请前往“商店”，进行购买。" },
			{ 23, R.id.buyBtn, "每种物品，都分为1~9星，星级越高，可增加的相应属性也就越高。根据任务需求，请选择“购买”蛋白粉。" },
			{ 24, R.id.itembtn, "请点击“物品”，查看蛋白粉购买情况。" },
			{ 25, R.id.gridView1, "蛋白粉购买成功，请点击查看蛋白粉的具体功效。" },
			{ 26, R.id.backbutton, "" },
			{ 27, R.id.ImageButton01, "" },
			{ 28, R.id.menuButton1, "请点击“任务”，领取任务奖励。" },
/*29-36*/ 
			{ 29, R.id.missionIngListView, "" },
			{ 30, R.id.missionCompleteButton, "" },
			{ 31, R.id.missionIngListView, "" },
			{ 32, R.id.missionGuideButton, "" },
			{ 33, R.id.missionCompleteButton, "" },
			{ 34, R.id.missionIngListView, "" },
			{ 35, R.id.missionGuideButton, "" },
			{ 36, R.id.missionListClose, "" }, 
/*37-43*/ 
			{ 37, R.id.menuButton3, "打工，可以为你快速的赚取金钱，请点击“打工”。" },
			{ 38, R.id.choosemenuList, "打工一份分为初级、中级、高级3种，不同的打工赚取的金钱不同，但都需要消耗30点体力。根据任务需求，请点击“初级打工”。" },
			{ 39, R.id.menuClose, "" },
			{ 40, R.id.menuButton1, "任务已经完成，请点击“任务”，领取任务奖励。" },
			{ 41, R.id.missionIngListView, "" },
			{ 42, R.id.missionCompleteButton, "" },
			{ 43, R.id.missionListClose, "" },				
/*44-50*/ 
			{ 44, R.id.menuButton2,"赠送交往目标礼物，可快速增长你们的好感度，请点击“礼物”。" },
			{ 45, R.id.composebtn,"通过任务、锻炼、打工，你有几率获得水晶碎片，并可合成完整的水晶，请点击“合成水晶”。" },
			{ 46, R.id.dicbtn,"点击“赠送水晶”，可增加你们的好感度，好感度没有达到100，你将无法向她表白。" },
			{ 47, R.id.closeCompose, "" },
			{ 48, R.id.menuButton5, "表白成功，你将完成第一章，可进入第二章，选择新的交往目标。请点击“表白”。" },
			{ 49, R.id.dataBtn, "表白，需要你和她的好感度达到100，否则无法表白成功。请点击“表白”。" },
			{ 50, R.id.CloseDataIButton, "" },
			
//51-53 结束引导 
			{ 51, R.id.menuButton6, "你的体力值已不足，将无法进行锻炼和打工，请休息一下，恢复体力值。请点击“休息”。" },
			{ 52, R.id.bedButton, "普通床休息，可恢复你50%体力，请点击“确定”。" },
			{ 53,R.id.TextView_weather,"恭喜你，恢复50点体力。引导已结束，祝你在游戏愉快，重温大学的浪漫时光……" },
	};

	/**
	 * Full-overlay view that repaints continuously and draws the highlight border around the
	 * shared rect.
	 */
	class MyView extends View {
		boolean isrun = false;
		boolean isshow = true;
		int pv = 13;// 手指图片长度
		int pv2 = 10;// 间距

		/**
		 * Opaque ARGB blue used for the border.
		 */
		int rectcolor = 0xFF0033FF;

		Matrix matrix1 = new Matrix();
		Matrix matrix2 = new Matrix();
		Matrix matrix3 = new Matrix();

		public MyView(Context context) {
			super(context);

			LayoutParams lp = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			setLayoutParams(lp);

		}

		public void setRun(boolean b) {
			this.isrun = b;
		}

		public void run() {
		}

		/**
		 * Frame counter that drives the blinking in myDrawRect.
		 */
		int showrectindex = 0;
		int lastDx;
		int lastDy;
		int lastUx;
		int lastUy;

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// After releaseAll sets isshow to false, this return skips every invalidate, so the
			// redraw loop stops.
			if (!isshow)
				return;
			// While the activity's dialog is open nothing is drawn, but invalidate keeps the
			// redraw loop alive so drawing resumes once the dialog closes.
			if (mylove.myDialog != null && mylove.myDialog.isShowing()) {
				invalidate();
				return;
			}
			// Called on every frame with flag true, so rect and the hint follow the target view.
			// When the target is missing or hidden, this frame draws nothing.
			if (!initRect(true)) {
				invalidate();
				return;
			}
			Paint paint = new Paint();

			paint.setColor(rectcolor);

			drawGirl(canvas, leadstep);
			myDrawRect(canvas, rect, paint);

			// isrun is set from the timer thread in begin. It is cleared here, on the UI thread,
			// before calling run.
			if (isrun) {
				isrun = false;
				run();
			}
			// Requesting another draw at the end of every frame is what makes the border animate
			// continuously.
			invalidate();
		}
		
		/**
		 * 画人物
		 * @param canvas
		 * @param leadstep
		 */
		private void drawGirl(Canvas canvas, int leadstep) {
			Paint paint = new Paint();
		}

		void myDrawRect(Canvas canvas, Rect rect, Paint paint) {
			// Resetting past 10000 keeps the counter small, and the blink resumes at phase 0.
			showrectindex++;
			if (showrectindex > 10000) {
				showrectindex = 0;
			}

			// 闪烁：每16帧中前8帧绘制边框
			if (showrectindex % 16 >= 8)
				return;

			// t is always 0, so the lines are not shifted vertically.
			int t = 0;

			// Draws four nested outlines, each one pixel further in, starting 4 px outside rect.
			// For rect.left = 100 the left edge is drawn at x = 96, 97, 98 and 99, giving a 4 px
			// frame.
			for (int i = 0; i < 4; i++) {

				int addx = 4;
				int left = rect.left - addx;
				int right = rect.right + addx;
				int top = rect.top - addx;
				int bottom = rect.bottom + addx;

				canvas.drawLine(left + i, top + i - t, left + i, bottom - i - t,
						paint);
				canvas.drawLine(left + i, top + i - t, right - i, top + i - t,
						paint);
				// The +1 on the end coordinate closes the bottom-right corner pixel.
				canvas.drawLine(left + i, bottom - i - t, right - i + 1,
						bottom - i - t, paint);
				canvas.drawLine(right - i, top + i - t, right - i, bottom - i
						- t + 1, paint);
			}
		}
	}

	/**
	 * Shared by initRect, MyView and the touch listener. It keeps its last value while the target
	 * is not visible.
	 */
	Rect rect = new Rect();

	/**
	 * These defaults are overwritten in the constructor from MyLoveApplication.
	 */
	int screenheight = 480;
	int screenwidth = 320;
	/**
	 * Time of the last accepted addLeadStep, used for its 500 ms throttle.
	 */
	long pretime = 0;

	/**
	 * 计算当前引导步骤目标控件的区域
	 * 
	 * @param flag 是否同时更新提示文字
	 * @return 目标控件是否可见
	 */

	public boolean initRect(boolean flag) {
		int viewid = (Integer) leaderData[leadstep][1];

		View target = null;
		// This id is searched in the activity's dialog. When there is no dialog, target stays null
		// and the step counts as not visible.
		if (viewid == R.id.alertbtn) {
			if (mylove.myDialog != null) {
				target = mylove.myDialog.findViewById(viewid);
			}

		} else if (viewid == R.id.choosemenuList) {
			// For list-backed targets the highlight goes on a child row, not the list itself. For
			// the mission list, steps 13, 29 and 41 target the second row and every other step
			// targets the first.
			target = mylove.choosemenuListview.getChildAt(0);
		} else if (viewid == R.id.gridView1) {
			target = mylove.myChestgridview.getChildAt(0);
		} else if (viewid == R.id.missionIngListView) {
			if (leadstep == 13 || leadstep == 29 || leadstep == 41 ) {
				target = mylove.listviewing.getChildAt(1);
			} else {
				target = mylove.listviewing.getChildAt(0);
			}
		} else {
			target = mylove.findViewById(viewid);
		}

		boolean visible = false;

		// visible becomes true only here, so a null or hidden target leaves rect unchanged.
		if (target != null && target.isShown()) {
			rect = ViewUtil.getViewRect(target);

			DisplayUtil.addSize(rect, -2, -2);
			visible = true;

			if (flag) {
				if (!leaderData[leadstep][2].equals("")) {
					hinttext.setVisibility(View.VISIBLE);
					hinttext.setText((String) leaderData[leadstep][2]);
				} else {
					// INVISIBLE hides the hint but keeps its layout space, so the overlay layout
					// does not shift between steps.
					hinttext.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (flag)
				hinttext.setVisibility(View.INVISIBLE);
		}
		return visible;
	}

	MyView myView;
	TextView hinttext;

	int densityDpi;

	TimerTask task;
	Timer t;

	/**
	 * 开始引导
	 */
	public void begin() {
		this.leadstep = 0;
		// the constructor's timer is replaced below: stop its thread first
		if (t != null)
			t.cancel();
		
		task = new TimerTask() {
			public void run() {
				myView.setRun(true);
			}
		};
		// A non-daemon timer thread. It only sets a flag, which onDraw consumes on the UI thread.
		t = new Timer(false);
		// First tick after 1 s, then every MyLoveApplication.perspeed ms.
		t.schedule(task, 1000, MyLoveApplication.perspeed);

	}

	/**
	 * 设置引导步骤
	 * 
	 * @param step
	 */
	public void setLeadStep(int step) {
		this.leadstep = step;
		// flag false refreshes rect without touching the hint. The next onDraw call updates the
		// hint.
		initRect(false);
	}

	Context context;

	/**
	 * 到达下一个步骤
	 */
	public boolean addLeadStep() {
		// A hidden overlay reports success without advancing the step.
		if (!this.isShown())
			return true;
		long curtime = System.currentTimeMillis();

		// Calls within 500 ms of the last accepted one are rejected with false. For example, calls
		// at 1000 ms and 1300 ms advance only once.
		if (curtime - pretime < 500) {
			return false;
		}
		pretime = System.currentTimeMillis();
		this.leadstep++;
		initRect(false);
		
		// Sends the new step number as a string in the "lead" event.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("step", leadstep+"");
		TalkingDataGA.onEvent("lead", map);

		return true;
	}

	MyLoveActivity mylove;

	LeaderRelativeLayout leaderlayout;

	public LeaderRelativeLayout(Context c, AttributeSet as) {
		super(c, as);
		this.context = c;
		// The context must be a MyLoveActivity, or this cast throws.
		mylove = (MyLoveActivity) c;
		leaderlayout = this;
		this.myView = new MyView(c);

		// myView is added first, so the inflated hint layout is drawn above it.
		addView(myView);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		LayoutInflater factory = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.leader, null);
		layout.setLayoutParams(lp);
		addView(layout);

		// Placeholder text, replaced by initRect as soon as a step with a visible target is drawn.
		hinttext = (TextView) findViewById(R.id.leadHint);
		hinttext.setText("fdsfdsfdsfdsfdsfdsfdsssssssssssssssssssssssssssssssssssssssssssssssssssfdsfdsfdsfdsfdsfdsfdsssssssssssssssssssssssssssssssssssssssssssssssssss");

		screenwidth = MyLoveApplication.SCREEN_WIDTH;
		screenheight = MyLoveApplication.SCREEN_HEIGHT;

		DisplayMetrics dm = c.getResources().getDisplayMetrics();

		densityDpi = dm.densityDpi;
		System.out.println("density:" + dm.densityDpi);

		myView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("leadstep:" + leadstep + "touch"
						+ event.getX() + ":" + event.getY());
				int x = (int) event.getX();
				int y = (int) event.getY();

				// A touch outside the highlighted rect is reported as handled. A touch inside
				// returns false, so the overlay does not claim it. On the final step, any touch
				// outside the rect closes the tutorial through the activity.
				if (rect == null || !rect.contains(x, y)) {
					if (leadstep == 53) {
						mylove.disappear();
						mylove.finishLeader();
					}
					return true;
				} else {
					return false;
				}
			}
		});

		// This runs once, one second after construction, unless begin() stops this timer first: the
		// Timer thread hands it to the UI thread, which computes the rect without touching the hint
		// text.
		task = new TimerTask() {
			public void run() {
				post(new Runnable() {
					public void run() {
						initRect(false);
					}
				});
			}
		};
		t = new Timer(false);
		t.schedule(task, 1000);
	}

	public void showCg(int girlid, int cgid) {

	}

	public void releaseAll() {
		// Both timers are cancelled before the redraw loop is stopped.
		if (task != null) {
			task.cancel();
		}
		if (t != null) {
			t.cancel();
		}
		myView.isshow = false;
	}

}
