/*
 * Top-level detail screen that holds a view pager and a background image. A DetailParser, created
 * in the constructor, loads a game's detail by id and reports to a DetailObjectCallback bound to
 * this view. Focus, the center key and the lifecycle calls are passed to the pager, so they need
 * onFinishInflate to have run.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.DetailParser;
import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.R;

public class DetailMasterView extends RelativeLayout {
	
	Context mContext;
	DetailViewPager mViewPager;
	AsyncImageView imageView;
	private DetailParser mFactoryNew;
	VideoDetail detailObject;

	public DetailMasterView(Context context) {
		this(context, null);
	}

	public DetailMasterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mFactoryNew = new DetailParser();
		mFactoryNew.setCallback(new DetailObjectCallback(this));
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		// Hands every focus search to the pager instead of scanning the other children.
		return mViewPager.requestFocus(direction, previouslyFocusedRect);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mViewPager = (DetailViewPager) findViewById(R.id.detail_viewpager);
		imageView = (AsyncImageView)findViewById(R.id.background_image);
	}
	
	public void destory() {
		mViewPager.destroy();
		// Cancels any load still running so the callback does not reach this view after it is torn
		// down.
		mFactoryNew.cancel();
	}
	
	/**
	 * The center key goes to the pager and returns true. Any other key returns whatever the
	 * inherited onKeyUp gives.
	 */
	public boolean keypush(int key, KeyEvent event) {
		boolean result = true;
		switch (key) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
			mViewPager.keyPush(key, event);
			break;
		default:
			result = super.onKeyUp(key, event);
			break;
		}
		
		return result;
	}
	
	public void load(int gameId) {
		mFactoryNew.load(Integer.valueOf(gameId));
	}
	
	public void pause() {
	}
	
	public void resume() {
		mViewPager.restart();
	}

	public void stop() {
		mViewPager.stop();
	}

}
