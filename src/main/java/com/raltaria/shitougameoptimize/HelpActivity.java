/*
 * Shows a fixed guide of five images in a ViewPager with a row of indicator dots, where the dot
 * for the current page is the one set disabled. onCreate builds the page list and adapter, then
 * initPages fills the list and calls initPoints, which wires the dots already present in the
 * layout. Swipes arrive in onPageSelected and dot clicks in onClick, and both end in selectPoint,
 * which keeps currentPage and the dot states in step. Confirm keys step forward and close the
 * screen after the last page.
 */
package com.raltaria.shitougameoptimize;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.base.BaseActivity;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.pager.ImagePagerAdapter;
import com.raltaria.shitougameoptimize.model.clean.service.AboutRunningTasksService;
import com.raltaria.shitougameoptimize.model.clean.utils.FloatNotifier;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	
	/**
	 * Asset paths of the guide pages; the length of this array sets both the page count and the
	 * number of dots, so the layout must hold at least that many dot views.
	 */
	private static final String[] guideImageUrls = {	
 	"assets://guide/guide11.jpg",
 	"assets://guide/guide12.jpg",
 	"assets://guide/guide13.jpg",
 	"assets://guide/guide14.jpg",
 	"assets://guide/guide15.jpg"
 	};	
	private ViewPager viewPager;
	private ImagePagerAdapter adapter;
	/**
	 * Page views handed to ImagePagerAdapter; initPages fills this same list after the adapter has
	 * been built around it.
	 */
	private ArrayList pageViews;
	private ImageView[] pointViews;
	private int currentPage;
	
	private void initPages() {
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < guideImageUrls.length; i++) {
			AsyncImageView page=new AsyncImageView(this);

			page.setLayoutParams(layoutParams);
			page.setImageUrl(guideImageUrls[i]);
			
			pageViews.add(page);
		}
		
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		initPoints();
	}

	private void goToPage(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= guideImageUrls.length)
			return;
		viewPager.setCurrentItem(pageIndex);
	}

	/**
	 * Moves the marker by re-enabling the old dot at currentPage and disabling the new one.
	 * Out-of-range offsets are ignored, so currentPage stays between 0 and 4.
	 */
	private void selectPoint(int selectOffset) {
		if (selectOffset < 0 || selectOffset > guideImageUrls.length - 1)
			return;
		pointViews[currentPage].setEnabled(true);
		pointViews[selectOffset].setEnabled(false);
		currentPage = selectOffset;
	}

	private void initPoints() {
		
		// The dots are taken by index from the children that already exist in this layout rather
		// than created here.
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		pointViews = new ImageView[guideImageUrls.length];
		for (int i = 0; i < guideImageUrls.length; i++) {

			pointViews[i] = (ImageView) ll.getChildAt(i);
			pointViews[i].setEnabled(true);
			pointViews[i].setOnClickListener(this);
			pointViews[i].setTag(Integer.valueOf(i));
		}

		currentPage = 0;
		pointViews[currentPage].setEnabled(false);
	}

	public void onClick(View view) {
		// Each dot's tag holds its own index, set in initPoints.
		int position = (Integer) view.getTag();
		goToPage(position);
		selectPoint(position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		pageViews = new ArrayList();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter=new ImagePagerAdapter(pageViews);
		initPages();		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This runs on every close of the guide; the block below runs only while
		// GameApplication.isRunning is set.
		GameApplication.isLoading = true;
		if(GameApplication.isRunning){
			EventBus.getInstance().post(new EventMessage("HOMEFIRSTRELOAD"));
			new FloatNotifier(this, AboutRunningTasksService.class, 1,"石头游戏正在优化游戏环境",null, null, "",null);
			AppUpdatePreference appuUpdatePreference = new AppUpdatePreference(this);
			appuUpdatePreference.setLastDiffer(0);
			appuUpdatePreference.setToastNeeded(false);
			appuUpdatePreference.setToastTime(0);
			appuUpdatePreference.setCleanDate(System.currentTimeMillis());
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
			// 手柄按键的扫描码映射为确认键和返回键
			if(event.getScanCode() == 304){
				keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
			} else if(event.getScanCode() == 305){
				keyCode = KeyEvent.KEYCODE_BACK;
			}
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Example: on page 2 of 5 the pager moves to page 3 and onPageSelected updates the
			// dot; on page 4 the screen closes instead. The key is consumed in both cases.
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
