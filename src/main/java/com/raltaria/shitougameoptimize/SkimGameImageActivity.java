/*
 * Shows a list of image URLs supplied by the caller in a ViewPager with clickable indicator dots
 * built at runtime, opening at a requested image. onCreate reads the gameBigImgs list and
 * imgPosition from the intent. initPages then builds one AsyncImageView per URL, and initPoints
 * adds one dot per URL and jumps to the start page. Swipes, dot clicks and confirm keys all pass
 * through goToPage and selectPoint, which keep currentPage and the disabled dot in step.
 */
package com.raltaria.shitougameoptimize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.model.pager.ImagePagerAdapter;

import java.util.ArrayList;

public class SkimGameImageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	private ImagePagerAdapter adapter;
	private ArrayList pageViews;
	private ImageView[] pointViews;
	private int currentPage;
	/**
	 * Set from imageUrls.size() in onCreate before initPages uses it as the page count.
	 */
	private int imageCount;
	private ArrayList<String> imageUrls = null;
	private int startPosition;
	private Intent intent = null;

	private void initPages() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < imageCount; i++) {
			AsyncImageView page = new AsyncImageView(this);

			page.setLayoutParams(layoutParams);
			page.setImageUrl(imageUrls.get(i));

			pageViews.add(page);
		}

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		initPoints();
	}

	private void goToPage(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= imageCount)
			return;
		viewPager.setCurrentItem(pageIndex);
	}

	private void selectPoint(int selectOffset) {
		if (selectOffset < 0 || selectOffset > imageCount - 1)
			return;
		pointViews[currentPage].setEnabled(true);
		pointViews[selectOffset].setEnabled(false);
		currentPage = selectOffset;
	}

	private void initPoints() {

		LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayout);
		int len = imageUrls.size();
		pointViews = new ImageView[len];

		for (int i = 0; i < len; i++) {
			// Dots are created here, one per URL, and added to the layout, so their number always
			// matches the page count.
			pointViews[i] = new ImageView(this);
			pointViews[i].setClickable(true);
			pointViews[i].setPadding(15, 15, 15, 15);
			pointViews[i].setImageResource(R.drawable.help_point);
			pointViews[i].setEnabled(true);
			pointViews[i].setOnClickListener(this);
			pointViews[i].setTag(Integer.valueOf(i));
			ll.addView(pointViews[i]);
		}

		// Example: with five URLs and imgPosition 2, currentPage and the pager both start at 2 and
		// dot 2 is the disabled one.
		currentPage = startPosition;
		goToPage(startPosition);
		pointViews[currentPage].setEnabled(false);
	}

	public void onClick(View view) {
		int position = (Integer) view.getTag();
		goToPage(position);
		selectPoint(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skim_gamebigimg);

		intent = getIntent();
		imageUrls = intent.getStringArrayListExtra("gameBigImgs");
		startPosition = intent.getIntExtra("imgPosition", -1);
		//若未传递则赋为第一张
		if(startPosition == -1) {
			startPosition = 0;
		}
		imageCount = imageUrls.size();
		pageViews = new ArrayList();
		viewPager = (ViewPager) findViewById(R.id.viewpagerimg);
		adapter = new ImagePagerAdapter(pageViews);
		initPages();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 手柄按键的扫描码映射为确认键和返回键
		if (event.getScanCode() == 304) {
			keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
		} else if (event.getScanCode() == 305) {
			keyCode = KeyEvent.KEYCODE_BACK;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// pointViews.length equals the URL count, so on the last image the key closes the
			// screen through onBackPressed instead of paging.
			if (currentPage + 1 < pointViews.length) {
				goToPage(currentPage + 1);
			} else {
				onBackPressed();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void onPageSelected(int position) {
		selectPoint(position);
	}

}
