/*
 * Builds a settings screen with an option list on the left and a fragment container on the right;
 * choosing an option swaps in that option's fragment. Sizes and paddings are computed from
 * GameApplication screen metrics instead of coming only from the XML. The adapter, item-selection
 * listener and focus listener are all built with this activity. showOptionFragment records the
 * chosen position in selectedIndex, and onKeyDown reads it to give focus back to that row on a
 * left key press.
 */
package com.raltaria.shitougameoptimize;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.set.storage.CleanCacheFragment;
import com.raltaria.shitougameoptimize.view.set.storage.DownloadPositionFragment;
import com.raltaria.shitougameoptimize.view.set.storage.FifthOptionFragment;
import com.raltaria.shitougameoptimize.view.set.storage.FourthOptionFragment;
import com.raltaria.shitougameoptimize.view.set.storage.ThirdOptionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 与我相关上级的设置界面
 */
public class BeRelatedToSetActivity extends Activity {

	/** 最上面的layout */
	LinearLayout textLayout;

	/** 设置的标题 */
	TextView setTitleView, berelatedTitleView, fourthTextView;

	/** “设置”、“与我相关”的LinearLayout */
	LinearLayout bottomLayout = null;

	/** ListView中的选项 */
	List optionNames = new ArrayList();

	/** 存放fragment的FrameLayout */
	FrameLayout fragmentLayout = null;

	/** 设置的选项容器 */
	ListView optionListView;

	/** 各选项对应的fragment */
	Fragment downloadFragment, cleanCacheFragment, setFragmentThree,
			setFragmentFour, setFragmentFive;

	/** fragment管理器 */
	FragmentManager fragmentManager = null;

	/** fragment事务，对fragment进行添加删除等操作 */
	FragmentTransaction fragmentTransaction = null;

	/** 当前选中的索引位置 */
	int selectedIndex = -1;

	/**
	 * Sets the view's height to screenHeight divided by ratio, truncated to int; for example 1080
	 * / 5.838 ≈ 184.99 becomes 184. A ratio of 0 keeps the current height but still reapplies the
	 * params. getLayoutParams must not be null, so the view must already sit inside a layout.
	 */
	private static void setHeightByRatio(View v, double ratio) {
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		if (ratio != 0)
			layoutParams.height = (int) (GameApplication.screenHeight / ratio);
		v.setLayoutParams(layoutParams);
	}

	/** 选中第 position 个选项时，在fragmentLayout中换上对应的fragment */
	void showOptionFragment(View view, int position) {
		// Stored first so that onKeyDown can find this row again later.
		selectedIndex = position;
		view.requestFocus();
		// Each call creates a new fragment instance and replaces whatever is in
		// set_fragment_layout. A position outside 0 to 4 commits an empty transaction, so only
		// selectedIndex changes.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (position) {
		case 0:
			downloadFragment = new DownloadPositionFragment();
			transaction.replace(R.id.set_fragment_layout, downloadFragment);
			break;
		case 1:
			cleanCacheFragment = new CleanCacheFragment();
			transaction.replace(R.id.set_fragment_layout, cleanCacheFragment);
			break;
		case 2:
			setFragmentThree = new ThirdOptionFragment();
			transaction.replace(R.id.set_fragment_layout, setFragmentThree);
			break;
		case 3:
			setFragmentFour = new FourthOptionFragment();
			transaction.replace(R.id.set_fragment_layout, setFragmentFour);
			break;
		case 4:
			setFragmentFive = new FifthOptionFragment();
			transaction.replace(R.id.set_fragment_layout, setFragmentFive);
			break;
		default:
			break;
		}
		// commit only schedules the transaction; the replacement is applied later on the main
		// thread.
		transaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_related_set);

		// / 初始化数据
		{
			// Option labels come from string resources, so they follow the device language.
			optionNames.add(getResources().getString(
					R.string.set_download_position));
			optionNames.add(getResources().getString(R.string.set_clean_cache));
		}
		// / 初始化视图
		{
			textLayout = (LinearLayout) findViewById(R.id.set_linear_text);
			setTitleView = (TextView) findViewById(R.id.set_tv_set);
			berelatedTitleView = (TextView) findViewById(R.id.set_tv_berelatedto_set);
			fourthTextView = (TextView) findViewById(R.id.set_tv_four);
			bottomLayout = (LinearLayout) findViewById(R.id.set_ll);
			optionListView = (ListView) findViewById(R.id.set_lv_option);
			{
				// A zero fading edge, a zero cache colour hint and a transparent selector stop the
				// list from drawing edge shadows or a highlight background while scrolling or
				// selecting.
				optionListView.setFadingEdgeLength(0);
				optionListView.setCacheColorHint(0);
				optionListView.setSelector(new ColorDrawable(0)); // 颜色透明
			}
			fragmentLayout = (FrameLayout) findViewById(R.id.set_fragment_layout);

		}
		// / 设置布局参数
		{
			// / 文本割线Linear
			{
				// The value is truncated before doubling: with screenHeight 1080, 1080 / 16.8 ≈
				// 64.29, truncated to 64, gives 128 px of left padding.
				textLayout.setPadding(
						(int) (GameApplication.screenHeight / 16.8) * 2, 0,
						0, 0);
			}
			// / 设置字体大小，以及颜色
			{
				setTitleView.setTextSize(GameApplication.fontScaleLarge);
				setTitleView.setTextColor(getResources().getColor(R.color.white_60));
				berelatedTitleView
						.setTextSize(GameApplication.fontScaleMedium);

				setHeightByRatio(textLayout, 5.538462);
				// With screenHeight 1080, 1080 / 25.6 ≈ 42.19, truncated to 42, doubles to 84 px.
				int topMarginPx = (int) (GameApplication.screenHeight / 25.6) * 2;
				// screenHeight / 216 is integer division: 1080 / 216 = 5, so the top and bottom
				// padding are 10 px each.
				bottomLayout.setPadding(topMarginPx,
						GameApplication.screenHeight / 216 * 2, 0,
						GameApplication.screenHeight / 216 * 2);

				// 设置左边LinearLayout主体部分的高度
				ViewGroup.LayoutParams bottomParams = bottomLayout.getLayoutParams();
				// Six navBarHeight units plus twice screenHeight / 108 (integer division); with
				// navBarHeight 60 and screenHeight 1080 this is 360 + 20 = 380 px.
				bottomParams.height = GameApplication.navBarHeight * 6
						+ GameApplication.screenHeight / 108 * 2;
				bottomLayout.setLayoutParams(bottomParams);
			}
			setHeightByRatio(fourthTextView, 5.838);
			// 设置显示容器的宽度和高度
			{
				LinearLayout.LayoutParams optionParams = (LinearLayout.LayoutParams) optionListView
						.getLayoutParams();
				// The list takes 240/1920 of the display width, which is 240 px on a 1920-wide
				// display. Multiplying before dividing keeps integer precision.
				optionParams.width = getWindowManager().getDefaultDisplay().getWidth() * 240 / 1920;
				optionListView.setLayoutParams(optionParams);
			}
			// 设置容器layot的外边距
			{
				// The cast requires the fragment container's parent to be a LinearLayout.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragmentLayout
						.getLayoutParams();
				// With screenHeight 1080: left is 1080 / 27.43 ≈ 39.38, truncated to 39, giving 78
				// px; right is 1080 / 29.54 ≈ 36.56, truncated to 36, giving 72 px.
				params.setMargins(
						(int) (GameApplication.screenHeight / 27.42857142857143) * 2,
						0,
						(int) (GameApplication.screenHeight / 29.54) * 2,
						0);
			}
		}

		// / 加载与我相关(上级)功能界面的选项
		{

			optionListView.setAdapter(new OptionsAdapter(BeRelatedToSetActivity.this));
			// FOCUS_AFTER_DESCENDANTS lets row views take focus ahead of the ListView itself,
			// which the row requestFocus calls rely on.
			optionListView
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
			optionListView
					.setOnItemSelectedListener(new BeRelatedSpinnerSelectListener(
							BeRelatedToSetActivity.this));

			{
				// 在fragmentLayout中添加默认的fragment
				fragmentManager = getFragmentManager(); // 得到fragment碎片管理器
				// The default position-0 fragment is added directly, not through
				// showOptionFragment, so selectedIndex stays -1 until a selection event arrives.
				fragmentTransaction = fragmentManager.beginTransaction();// 得到fragment事务管理器
				downloadFragment = new DownloadPositionFragment();
				fragmentTransaction.replace(R.id.set_fragment_layout,
						downloadFragment).commit();
			}
			{
				optionListView.setSelection(0);
				optionListView.setOnFocusChangeListener(new BeRelatedFocusListener(BeRelatedToSetActivity.this));
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
			// getChildAt counts visible children only. It returns null for -1 or for an index past
			// the visible rows, and the null check then skips the focus request.
			View selectedChild = optionListView.getChildAt(selectedIndex);
			if (selectedChild != null && !selectedChild.isFocused()) {
				selectedChild.requestFocus();
			}
		}
		// The event still reaches the superclass, so normal left-key handling continues after the
		// refocus.
		return super.onKeyDown(keyCode, event);
	}
}
