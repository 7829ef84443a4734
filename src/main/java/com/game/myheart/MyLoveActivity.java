/*
 * Runs a step-by-step guide overlay on top of the main layout. Item clicks in the three lists and
 * the lead(View) click handler all go to the same LeaderRelativeLayout, and each one advances the
 * guide one step. The remaining methods let other code hide the guide or release it.
 */
package com.game.myheart;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.game.myheart.views.LeaderRelativeLayout;

public class MyLoveActivity extends Activity implements AdapterView.OnItemClickListener {

	// 当前显示的对话框，没有时为null
	public Dialog myDialog;
	public ListView choosemenuListview;
	public GridView myChestgridview;
	public ListView listviewing;

	LeaderRelativeLayout leader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		choosemenuListview = (ListView) findViewById(R.id.choosemenuList);
		myChestgridview = (GridView) findViewById(R.id.gridView1);
		listviewing = (ListView) findViewById(R.id.missionIngListView);
		// Only the grid gets its rows here, from the chest string array; the two ListViews are
		// given no adapter in this method.
		myChestgridview.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.chest)));

		// The three lists share this activity as their listener, so a click on any row in any of
		// them counts as one guide step, whatever the position.
		choosemenuListview.setOnItemClickListener(this);
		myChestgridview.setOnItemClickListener(this);
		listviewing.setOnItemClickListener(this);

		leader = (LeaderRelativeLayout) findViewById(R.id.leader);
		// leader is only assigned here, so lead and onItemClick would throw NullPointerException
		// if a click arrived before this line.
		leader.begin();
	}

	/**
	 * 引导所指控件的点击（见样式LeadButton）：引导进入下一步
	 */
	public void lead(View v) {
		leader.addLeadStep();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		leader.addLeadStep();
	}

	/**
	 * 隐藏引导
	 */
	public void disappear() {
		leader.setVisibility(View.GONE);
	}

	/**
	 * 结束引导，停止其计时器
	 */
	public void finishLeader() {
		leader.releaseAll();
	}
}
