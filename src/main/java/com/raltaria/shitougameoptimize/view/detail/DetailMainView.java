/*
 * Lays out and fills the main page of a game detail screen. onFinishInflate finds every child view
 * and sizes it from GameApplication measurements. initView then passes the detail to the action
 * panel and fills the title, summaries, poster, screenshots, game type and similar games. Focus
 * requests go first to the action panel's first item, the key handler presses the focused item,
 * and the lifecycle calls are forwarded to the action panel.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.view.MetroDetailItemView;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public class DetailMainView extends RelativeLayout{
	private VideoDetail detailObject;
	private Context mContext;


	private TextViewDip topTitle;
	private TextViewDip title;
	private DetailSummeryView summeryView;
	private DetailMainMetroView metroView;
	private DetailMainVod video;
	private DetailListView mListView;
	private DetailSummaryMoreView summaryMore;
	private GameTypeImageLayout gametype;
	private DetailSimilarView similarView;
	/**
	 * Shared by every instance and cleared to an empty string whenever a DetailMainView leaves the
	 * window.
	 */
	public static String chaseSubTitle = "";
	public DetailMainView(Context context) {
		this(context, null);
	}

	public DetailMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * All fields are assigned here, so initView, keypush and fillData depend on inflation having
	 * finished first.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		topTitle = (TextViewDip) super.findViewById(R.id.detail_top);
		setTopTitleLayout();
		
		title = (TextViewDip) super.findViewById(R.id.detail_title);
		setTitleLayout();
		
		metroView = (DetailMainMetroView) findViewById(R.id.detail_main_metro);
		// Brings the action panel to the top of the drawing order so it is not covered by siblings
		// that overlap it.
		metroView.bringToFront();
		metroView.isAutoFocus = false;
		
		video = (DetailMainVod) findViewById(R.id.detail_main_video);
		setVideoLayout();
		
		summeryView = (DetailSummeryView) findViewById(R.id.summer_container);
		setSummeryLayout();
		
		mListView = (DetailListView) findViewById(R.id.detail_ListView_container);
		setDetailListLayout();
		
		summaryMore = (DetailSummaryMoreView) super.findViewById(R.id.summer_more);
		setDetailSummaryMoreLayout();
		
		gametype = (GameTypeImageLayout)super.findViewById(R.id.gametype_layout);
		setGameTypeLayout();

		similarView = (DetailSimilarView) findViewById(R.id.detail_similar);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DetailMainView.chaseSubTitle = "";
	}
	
	public void initView(VideoDetail detailObject) {
		this.detailObject = detailObject;
		metroView.setData(detailObject);
		fillData(detailObject);
	}
	/**
	 * If the action panel's first item does not have focus, focus goes to it. Otherwise, or when
	 * the panel is missing or empty, the default search runs.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
		boolean result = false;
		if (metroView != null && metroView.getChildCount() > 0) {
			View tabView = metroView.getChildAt(0);
			if (!tabView.hasFocus()) {
				result = tabView.requestFocus();
			}
			else result = super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
		}
		else result =  super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
		return result;
	}
	
	private void fillData(VideoDetail detailObject) {
		topTitle.setText(R.string.detail_game_topTitle);
		title.setText(detailObject.getGname());
		summeryView.createView(detailObject);
		video.video_bg.setImageUrl(detailObject.getPoster());
		summaryMore.createView(detailObject);
		mListView.createView(detailObject.getScreenshots(),detailObject.getMaxScreenshots());
		gametype.creatView(detailObject.getGameType());
		similarView.load(detailObject.getId());
		// Gives the description panel id 2001 and sends focus to the right to the view with id
		// 1001.
		summaryMore.setId(2001);
		summaryMore.setNextFocusRightId(1001);
		summaryMore.setNextFocusDownId(0);

		
		
	}
	
	/**
	 * Both arguments are ignored. Only a focused MetroDetailItemView gets onClickDown, and
	 * instanceof is false for null.
	 */
	public void keypush(int key, KeyEvent event) {
		View view = metroView.getFocusedChild();
		if (view != null && view instanceof MetroDetailItemView) {
			((MetroDetailItemView)view).onClickDown();
		}
	}

	public void start() {
		if (metroView != null) metroView.start();
	}
	
	public void stop() {
	}
	
	public void restart() {
		if (metroView != null) metroView.restart();
	}

	/**
	 * Stops the panel first so its download controller's receivers are unregistered before destroy
	 * runs.
	 */
	public void destory() {
		if(metroView != null) {
			metroView.stop();
			metroView.destroy();
		}
	}
	private void setTopTitleLayout() {
		// Changes the existing params object in place with no setLayoutParams call, so the values
		// take effect on the layout pass after inflation. The following setters work the same way.
		RelativeLayout.LayoutParams topTitleLayoutParams = (RelativeLayout.LayoutParams) topTitle.getLayoutParams();
		topTitleLayoutParams.topMargin = GameApplication.sideMargin;
		topTitleLayoutParams.leftMargin = GameApplication.smallWidth;
		topTitleLayoutParams.height = GameApplication.textSizeMedium;
		topTitleLayoutParams.width = GameApplication.contentWidth;
	}
	
	private void setTitleLayout() {
		RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		titleLayoutParams.leftMargin = GameApplication.smallWidth;
		titleLayoutParams.height = GameApplication.iconGap;
		titleLayoutParams.width = GameApplication.secondaryContentWidth;
	}
	
	private void setVideoLayout() {
		// For example, with screenWidth 1920 and fullHeight 1080 the box is 456 by 687. It uses
		// the same width ratio as the summary panels.
		RelativeLayout.LayoutParams videoLayoutParams = new 
			RelativeLayout.LayoutParams((int)(GameApplication.screenWidth / 4.21), 
					(int)(GameApplication.fullHeight / 1.57));
		videoLayoutParams.topMargin = GameApplication.barHeight;
		videoLayoutParams.leftMargin = GameApplication.gapSmall;
		video.setVideoRectLayout(videoLayoutParams);
	}
	
	private void setSummeryLayout() {
		RelativeLayout.LayoutParams summeryLayoutParams = (RelativeLayout.LayoutParams) summeryView.getLayoutParams();
		summeryLayoutParams.topMargin = GameApplication.barHeight;
		// The cast binds before the division. With widthPixels 1920 the margin is (int)(1920 /
		// 27.4) = 70.
		summeryLayoutParams.leftMargin = (int)((int) GameApplication.widthPixels / 27.4);
		summeryLayoutParams.height = (int)(GameApplication.fullHeight / 4.59 * 1.08);
		summeryLayoutParams.width = (int)(GameApplication.screenWidth / 4.21);
	}
	
	private void setDetailListLayout() {
		RelativeLayout.LayoutParams DetailListLayoutParams = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
		DetailListLayoutParams.topMargin = GameApplication.barHeight;
		DetailListLayoutParams.leftMargin = (int)(GameApplication.screenHeight / 1.2);
		DetailListLayoutParams.height = GameApplication.bigItemHeight*3+GameApplication.unitPx;
		DetailListLayoutParams.width = (int)(GameApplication.largeHeight *1.2);
	}
	
	private void setDetailSummaryMoreLayout() {
		RelativeLayout.LayoutParams summaryMoreDetailLayoutParams = (RelativeLayout.LayoutParams) summaryMore.getLayoutParams();
		summaryMoreDetailLayoutParams.topMargin = (int)(GameApplication.fullHeight / 43.2);
		summaryMoreDetailLayoutParams.leftMargin = (int)((int) GameApplication.widthPixels / 27.4);
		summaryMoreDetailLayoutParams.height = (int)(GameApplication.fullHeight / 2.54 * 0.955);
		summaryMoreDetailLayoutParams.width = (int)(GameApplication.screenWidth / 4.21);
	}
	
	private void setGameTypeLayout() {
		RelativeLayout.LayoutParams GameTypeLayoutParams =
				(RelativeLayout.LayoutParams) gametype.getLayoutParams();
		// This is integer division, so a fullHeight of 1080 gives a margin of 5.
		GameTypeLayoutParams.topMargin = GameApplication.fullHeight /216;
		GameTypeLayoutParams.height = (int) (GameApplication.fullHeight /21.6);
		GameTypeLayoutParams.width = (int) (GameApplication.screenWidth /38.4);
	}
	
	/**
	 * Unlike the other setters, this one reapplies the params with setLayoutParams after changing
	 * them.
	 */
	private void setRatingBarLayout() {
		RelativeLayout ratingBarLayout = (RelativeLayout) findViewById(R.id.rating_bar_root);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratingBarLayout.getLayoutParams();
		layoutParams.leftMargin = (int)((int) GameApplication.widthPixels / 27.4);
		layoutParams.height = (int)(GameApplication.fullHeight / 4.59 * 0.2);
		layoutParams.width = (int)(GameApplication.screenWidth / 4.21);
		ratingBarLayout.setLayoutParams(layoutParams);
	}

}
