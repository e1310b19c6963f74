/*
 * Shows recommended games for a handheld controller in a horizontal list. onCreate sizes the
 * header and the list from GameApplication screen metrics, hooks up listeners built with this
 * activity and attaches the adapter. It then asks JoystickReader for data, which arrives through
 * recommendCallback. setSelectedItem tracks previousIndex and currentIndex, moves the isSelect
 * flag in the item maps and shows the hands_ll panel on the current row.
 */
package com.raltaria.shitougameoptimize;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.joystick.JoystickReader;
import com.raltaria.common.data.joystick.JoystickResponse;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.horilistview.HandShankRecommendAdapter;
import com.raltaria.shitougameoptimize.view.standardview.StandardHorizontalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandShankRecommendActivity extends Activity {

	/** 最外层文本的layout，包含标题与分割线 */
	LinearLayout linearLayout;

	/** 背景、标题的TextView */
	TextView topTextView, titleTextView, fourthTextView;

	/** 水平滚动的控件 */
	StandardHorizontalListView recommendListView = null;

	/** 水平滚动控件的适配器 */
	HandShankRecommendAdapter recommendAdapter;

	/** 手柄推荐游戏的数据 */
	JoystickResponse recommendLoader = null;

	/** 传入ListView的游戏 */
	List recommendItems = new ArrayList();

	/** 上一次选中的index */
	int previousIndex = 0;

	/** 这一次选中的index */
	int currentIndex = 0;

	/** 手柄推荐游戏的回调 */
	BaseDataPanel recommendCallback = new RecommendDataCallback(this);

	/**
	 * Sets the height to screenHeight / ratio, truncated; 1080 / 5.625 is exactly 192. A ratio of
	 * 0 keeps the current height.
	 */
	private static void setHeightByRatio(View v, double ratio) {
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		if (ratio != 0)
			layoutParams.height = (int) (GameApplication.screenHeight / ratio);
		v.setLayoutParams(layoutParams);
	}

	/**
	 * position is a data index into recommendItems, and each entry must be a Map. Both
	 * previousIndex and position must lie within recommendItems, or get throws
	 * IndexOutOfBoundsException.
	 */
	public final void setSelectedItem(int position) {
		this.previousIndex = this.currentIndex;
		this.currentIndex = position;

		// The old flag is cleared before the new one is set, so choosing the same position twice
		// leaves it true.
		Map temp = (Map) this.recommendItems.get(previousIndex);
		temp.put("isSelect", false);
		temp = (Map) this.recommendItems.get(position);
		temp.put("isSelect", true);

		// 传进来的是数据下标，需换算成ListView中子View的索引
		int firstViewIndex = this.recommendListView.getFirstVisibleIndex();

		View preView = this.recommendListView.getChildAt(previousIndex
				- firstViewIndex);
		if (preView != null) {
			// 隐藏上一个选中项的 hands_ll
			preView.findViewById(R.id.hands_ll).setVisibility(View.INVISIBLE);
		}
		// 显示当前选中项的 hands_ll
		preView = this.recommendListView.getChildAt(position - firstViewIndex);
		preView.findViewById(R.id.hands_ll).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hori_listview);

		// / 初始化Adapter
		{
			this.recommendAdapter = new HandShankRecommendAdapter();
		}

		// / 初始化控件
		{
			this.linearLayout = (LinearLayout) this
					.findViewById(R.id.horilv_linear_text);
			this.topTextView = (TextView) this
					.findViewById(R.id.horilv_tv_top);
			this.titleTextView = (TextView) this
					.findViewById(R.id.horilv_tv_title);
			this.fourthTextView = (TextView) this
					.findViewById(R.id.horilv_tv_four);
			this.recommendListView = (StandardHorizontalListView) this
					.findViewById(R.id.horilv_listview);
		}

		// / 设置布局参数
		{
			// / 线性布局
			{
				this.linearLayout.setPadding(
						(int) (GameApplication.screenHeight / 16.8) * 2, 0,
						0, 0);
				// With screenHeight 1080: 1080 / 21.333 ≈ 50.63, truncated to 50, gives 100 px
				// left and right. Top and bottom are 1080 / 216 × 4 = 20 px.
				int topMarginPx = (int) (GameApplication.screenHeight / 21.333) * 2;
				this.recommendListView.setPadding(topMarginPx,
						GameApplication.screenHeight / 216 * 4,
						topMarginPx,
						GameApplication.screenHeight / 216 * 4);
			}
			// / 设置逻辑
			{
				// / 背景
				this.topTextView.setTextSize(GameApplication.fontScaleLarge);
				this.topTextView.setTextColor(getResources().getColor(R.color.white_60));
				this.titleTextView.setTextSize(GameApplication.fontScaleMedium);

				// With screenHeight 1080 the header becomes 192 px tall.
				setHeightByRatio(linearLayout, 5.625);
				// 设置水平列表主体部分的高度
				ViewGroup.LayoutParams bottomParams = recommendListView
						.getLayoutParams();
				// Six navBarHeight units plus four times screenHeight / 108; with navBarHeight 60
				// and screenHeight 1080 this is 360 + 40 = 400 px.
				bottomParams.height = GameApplication.navBarHeight * 6
						+ GameApplication.screenHeight / 108 * 4;
				recommendListView.setLayoutParams(bottomParams);

				setHeightByRatio(fourthTextView, 5.838);
			}
			/* 禁止滑动时拉出黑边的阴影 */
			recommendListView.setFadingEdgeLength(0);
			/* 设置滑动时的背景色，方为0时为透明 */
			recommendListView.setCacheColor(0);
			/* 设置选项被选中时的背景图片 */
			recommendListView.setSelectedBackground(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			/* 设置选项处于无焦点状态下的背景 */
			recommendListView.setUnfocusedBackground(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			// 添加点击事件
			recommendListView
					.setOnPositionChangedListener(new RecommendItemClickListener(this));
			// 添加获取焦点事件
			recommendListView
					.setOnItemClickListener(new RecommendItemSelectListener(this));
			recommendListView.setListAdapter(this.recommendAdapter);
		}

		// / 向服务端请求显示到水平滑动控件的数据
		{
			// An empty argument array is passed; the response is delivered to recommendCallback.
			JoystickReader reader = new JoystickReader();
			reader.setCallback(recommendCallback);
			reader.load(new Object[0]);
		}
	}
}
