/*
 * A horizontal scroll view that holds one UserMetroView, built either from a home layout or from a
 * tab's list of AppItems. Actions on the focused item go down through the metro view's focused
 * child to the item view inside it. Those actions are a click, a focus query, or a delete dialog
 * on long press for a finished download. The metro view is reused for tab data but rebuilt for a
 * home layout.
 */
package com.raltaria.shitougameoptimize.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.shitougameoptimize.base.BaseMetroItemView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.user.ItemFactory;
import com.raltaria.shitougameoptimize.model.user.UserItem;
import com.raltaria.shitougameoptimize.model.home.HomeItemHandler;
import com.raltaria.shitougameoptimize.model.home.HomeItemInfo;
import com.raltaria.shitougameoptimize.model.home.HomeLayout;
import com.raltaria.shitougameoptimize.model.home.HomeLayoutFactory;
import com.raltaria.shitougameoptimize.view.MetroItemView;
import com.raltaria.shitougameoptimize.view.TvHorizontalScrollView;
import com.raltaria.shitougameoptimize.view.dialog.OnCancelListener;
import com.raltaria.shitougameoptimize.view.dialog.OnConfirmListener;
import com.raltaria.shitougameoptimize.view.dialog.SmallDialogImp;

import java.util.ArrayList;

public class UserPageScrollView extends TvHorizontalScrollView {
	
	private static final String ACTION_BOROADCAST_APPDOWNLOAD_SERVICE = "com.raltaria.shitougame.action.appdownloadservice";
	Context mContext;
	public UserPageScrollView(Context context) {
		this(context, null, 0);
	}

	public UserPageScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserPageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Draws nothing of its own, so only the children paint.
		this.setWillNotDraw(true);
		this.setSmoothScrollingEnabled(true);

	}

	private UserMetroView mMetroView;
	private ArrayList itemDatas;

	/**
	 * Reuses an existing metro view by clearing it and removing its children without a layout
	 * pass; the caller requests layout once all items are added.
	 */
	private void createMetroView(boolean isAutoFocus) {
		if (mMetroView == null) {
			mMetroView = new UserMetroView(getContext());
			mMetroView.isAutoFocus = isAutoFocus;
			addView(mMetroView);
		} else {
			mMetroView.isAutoFocus = isAutoFocus;
			mMetroView.clear();
			mMetroView.removeAllViewsInLayout();
		}
	}
	/**
	 * Expects the focused row's first child to be a BaseMetroItemView whose own first child is a
	 * UserDownloadItemView, and any other layout fails the casts. No dialog opens when the item's
	 * sortOrder matches no downloaded game.
	 */
	public void EnterLongPress(){
		//metroItemView 为选中项所在的行
		View metroItemView=mMetroView.getFocusedChild();
		//获取选中项
		if(metroItemView instanceof MetroItemView){
			MetroItemView metroItemVieww=(MetroItemView) metroItemView;
			//获取选中项布局
			BaseMetroItemView baseMetroItemView=(BaseMetroItemView) metroItemVieww.getChildAt(0);
			//选中项上布局的控件
			UserDownloadItemView userDownloadItemView=(UserDownloadItemView) baseMetroItemView.getChildAt(0);
			UserItem userItem=userDownloadItemView.getUserItemData();
			// The index is kept in a field; the two dialog callbacks below are built with this
			// view.
			index=GameApplication.indexOfGame(userItem.sortOrder);
			if(index>=0){
				GameRecord gameRecord=(GameRecord) GameApplication.downloadedGames.get(index);
				String gameName=gameRecord.gameName;
			String gameIconNumber=gameRecord.posterSmall;
				
			SmallDialogImp versionDialog=new SmallDialogImp(mContext);
			versionDialog.showContent(gameIconNumber,gameName,"确定是否要删除？","yes");
			
			versionDialog.setDismissListener(VersionDialogconformListener);
			versionDialog.setCallback(VersionDialogCancelListener);
			versionDialog.show();
			}
		}
	}
	int index;
	/**
	 * Both are created once with this view. EnterLongPress passes the first to setDismissListener
	 * and the second to setCallback.
	 */
	private OnCancelListener VersionDialogconformListener=new DownloadFinishCallback(this);
	private OnConfirmListener VersionDialogCancelListener=new DialogCancelCallback(this);
	
	
	
	
	public void UpdateDownloadView(){
		
	}
	
	public void createView(HomeLayout layout) {
		// Unlike the other createView, this always makes a fresh metro view; one that is already
		// there is destroyed and removed first, as the scroll view holds only one child.
		destroy();
		removeAllViews();
		mMetroView = new UserMetroView(getContext());
		// A count of zero or less leaves the metro view without an id. Items for which no handler
		// is created are skipped.
		if (layout.count > 0) {
			mMetroView.setId(layout.count);
		}
		int size = layout.items.size();
		for (int i = 0; i < size; i++) {
			HomeItemInfo itemInfo = (HomeItemInfo) layout.items.get(i);
			HomeItemHandler itemHandler = HomeLayoutFactory.createItem(itemInfo);
			if (itemHandler != null) {
				mMetroView.addMetroItem(itemHandler);
			}
		}
		addView(mMetroView);
	}
//传进来的是tab点击索引
	public void createView(ArrayList grivedatas, int mTabIndex) {
		// The id is the tab index plus 1000, so tab 1 gives 1001. itemDatas is replaced, not
		// extended, on each call, and each item is made from its AppItem, its position and the tab
		// index.
		createMetroView(false);
		mMetroView.setId(mTabIndex + 1000);
		itemDatas = new ArrayList();
		int size = grivedatas.size();
		// 传进来的是数据源
		for (int i = 0; i < size; i++) {
			com.raltaria.common.data.db.game.AppItem gameDetail = (com.raltaria.common.data.db.game.AppItem) grivedatas
					.get(i);
			// user中数据 的baseitem传递参数赋值
			UserItem itemData = ItemFactory.create(gameDetail, i, mTabIndex);

			itemDatas.add(itemData);
			mMetroView.addMetroItem(itemData);
		}
		mMetroView.requestLayout();
	}

	public void destroy() {
		if (mMetroView != null) {
			mMetroView.destroy();
		}
	}

	public ArrayList getItemData() {
		return itemDatas;
	}

	public boolean isNeedBtFocus() {
		// Returns false when the focused child is not a MetroItemView, including when nothing has
		// focus; otherwise the item view decides.
		View conView = mMetroView.getFocusedChild();
		if (conView instanceof MetroItemView) {
			MetroItemView item = (MetroItemView) conView;
			BaseMetroItemView baseMetroItem = (BaseMetroItemView) item
					.getChildAt(0);
			UserDownloadItemView itemView = (UserDownloadItemView) baseMetroItem
					.getChildAt(0);
			return itemView.isNeedBtFocus();
		}
		return false;
	}

	/**
	 * keyCode and event are not used; any key routed here clicks the focused item.
	 */
	public void keypush(int keyCode, KeyEvent event) {
		View conView = mMetroView.getFocusedChild();
		if (conView instanceof MetroItemView) {
			MetroItemView item = (MetroItemView) conView;
			item.onClickDown();
		}
	}

	public void requestFirstChildFocus() {
		// Does nothing before a metro view exists or while it has no children.
		if (mMetroView != null && mMetroView.getChildCount() > 0) {
			mMetroView.getChildAt(0).requestFocus();
		}
	}
}
