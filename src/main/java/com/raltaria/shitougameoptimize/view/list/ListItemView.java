/*
 * Shows one game as a list tile and acts on it. initView binds a GameItem, hides the float layer
 * and shows an installed badge when the game is in the local database or has an available cache
 * entry; processFocus shows that layer only while the tile is focused. onClick either launches the
 * installed game and sends start reports, or opens the detail screen. onFinishInflate must run
 * before initView, which uses the child views it finds, and initView must run before onClick,
 * which reads the bound item.
 */
package com.raltaria.shitougameoptimize.view.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.raltaria.common.data.d.catalog.GameItem;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.common.data.view.OnLoadCompleteListener;
import com.raltaria.common.data.view.OnLoadFailedListener;
import com.raltaria.shitougameoptimize.ChannelDetailActivity;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseListItemView;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.service.TopFloatService;
import com.raltaria.shitougameoptimize.model.clean.utils.FloatNotifier;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.utils.AnalyticsUtils;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.utils.GameUtils;
import com.raltaria.shitougameoptimize.utils.SizeUtils;
import com.raltaria.shitougameoptimize.view.FloatLayerView;
import com.raltaria.shitougameoptimize.view.horizontallistview.AbsHorizontalListView;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class ListItemView extends BaseListItemView
  implements OnLoadFailedListener, OnLoadCompleteListener
{
  private AsyncImageView mBackImageView;
  private FloatLayerView mFloatLayer;
  private AsyncImageView mInstallUpdateView;
  /**
   * The bound item, null until initView runs; onClick reads its gid and name.
   */
  private GameItem mVodInfo;

  public ListItemView(Context context)
  {
    this(context, null);
  }

  public ListItemView(Context context, AttributeSet attr)
  {
    this(context, attr, 0);
  }

  public ListItemView(Context context, AttributeSet attr, int defStyle)
  {
    super(context, attr, defStyle);

    // Every tile sets the base class's isRelection flag and gets fixed layout params from
    // SizeUtils.
    this.isRelection = true;
    AbsHorizontalListView.LayoutParams params = new AbsHorizontalListView.LayoutParams(SizeUtils.getUnitFour(), SizeUtils.getUnitSix());
    setLayoutParams(params);
  }

  protected View[] getDrawChildren()
  {
    return new View[] { this.mBackImageView };
  }

  public void initView(GameItem info)
  {
    this.mVodInfo = info;
    // The layer is first set with the name alone, then again below with the name and game type.
    this.mFloatLayer.initView(info.gname);
    this.mBackImageView.setImageUrl(info.poster);

    int videoType = this.mVodInfo.gameType;
    GameUtils.formatDetailText(this.mVodInfo.extraCount, this.mVodInfo.extraText, getContext());
    this.mFloatLayer.initView(info.gname, info.gameType);

    // Both overlays start hidden: the float layer appears only on focus, and the badge only after
    // the checks below.
    this.mFloatLayer.setVisibility(View.GONE);
    this.mInstallUpdateView.setVisibility(View.GONE);

    // getInstance is called first and its result is not kept; the lookups that follow are static.
    GameDbHelper.getInstance(getContext());
    if (GameDbHelper.hasInstalled("id", String.valueOf(this.mVodInfo.gid)))
    {
      this.mInstallUpdateView.setImageUrl(getContext().getResources().getString(R.string.game_installed_status_src));
      this.mInstallUpdateView.setVisibility(View.VISIBLE);
    }
    else
    {
      // Games missing from the database get the same badge only if a cache entry exists and
      // reports isAvailable.
      ThirdGameCacheEntry blackItem = GameApplication.findBlackListItem(this.mVodInfo.gid);

      if ((blackItem != null) && (blackItem.isAvailable()))
      {
        this.mInstallUpdateView.setImageUrl(getContext().getResources().getString(R.string.game_installed_status_src));
        this.mInstallUpdateView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.mInstallUpdateView.setVisibility(View.GONE);
      }
    }
  }

  public boolean isNotTopPadding()
  {
    return true;
  }

  public void onClick(Context context)
  {
    GameDbHelper.getInstance(context);
    // Both lookups run up front, and the database entry takes precedence over the cached package
    // name when both match the gid.
    InstalledGameEntry installedItem = GameDbHelper.getInstalled("id", String.valueOf(this.mVodInfo.gid));
    String matchedPackageName = GameApplication.findBlackListName(this.mVodInfo.gid);

    if (installedItem != null)
    {
      // The notifier is constructed without keeping a reference, before the game is launched.
      new FloatNotifier(context, TopFloatService.class,
        4, "晨光乐园正在进行游戏加速", null, null, "", null);

      // getLaunchIntentForPackage returns null for a package with no launcher entry; the start is
      // then skipped, but the reports below are still sent.
      Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(installedItem.packageName);

      if (launchIntent != null)
        context.startActivity(launchIntent);

      // This branch reports the database entry's id and name, while the cached-name branch reports
      // the bound item's.
      AnalyticsUtils.sendEvent(context, "startgame", "gid", String.valueOf(installedItem.gameId), "gname", installedItem.gameName, "start_from", "2", "start_app", "com.raltaria.shitougame", "start_app_name", "晨光乐园");

      String params1 = CommonUtils.buildQueryString("4", "gid", String.valueOf(installedItem.gameId), "gname", installedItem.gameName, "start_from", "2", "start_app", "com.raltaria.shitougame", "start_app_name", "晨光乐园");

      DacReporter.getInstance(context).resendInBackground(params1);

      // A second report with default query parameters follows the start report.
      String params2 = CommonUtils.getDefaultQueryParams();

      DacReporter.getInstance(context).resendInBackground(params2);
    }
    else if (matchedPackageName != null)
    {
      new FloatNotifier(context, TopFloatService.class,
        4, "晨光乐园正在进行游戏加速", null, null, "", null);

      Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(matchedPackageName);

      if (launchIntent != null)
        context.startActivity(launchIntent);

      AnalyticsUtils.sendEvent(context, "startgame", "gid", String.valueOf(this.mVodInfo.gid), "gname", this.mVodInfo.gname, "start_from", "2", "start_app", "com.raltaria.shitougame", "start_app_name", "晨光乐园");

      String params1 = CommonUtils.buildQueryString("4", "gid", String.valueOf(this.mVodInfo.gid), "gname", this.mVodInfo.gname, "start_from", "2", "start_app", "com.raltaria.shitougame", "start_app_name", "晨光乐园");

      DacReporter.getInstance(context).resendInBackground(params1);

      String params2 = CommonUtils.getDefaultQueryParams();
      DacReporter.getInstance(context).resendInBackground(params2);
    }
    else
    {
      // Neither source knows the game, so its detail screen is opened with the gid as
      // DETAIL_ID_EXTRA.
      Intent intent = new Intent(context, ChannelDetailActivity.class);
      intent.putExtra("DETAIL_ID_EXTRA", this.mVodInfo.gid);
      context.startActivity(intent);
    }
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.mBackImageView = ((AsyncImageView)findViewById(R.id.list_item_backimage));
    this.mFloatLayer = ((FloatLayerView)findViewById(R.id.tv_floatlayer));
    this.mInstallUpdateView = ((AsyncImageView)findViewById(R.id.game_status_floatlayer));

    // These registrations make onLoadComplete and onLoadFailed fire for the poster.
    this.mBackImageView.setImageLoadedListener(this);
    this.mBackImageView.setImageFailedListener(this);
  }

  public void onLoadComplete(String imageUri, View view, Bitmap loadedImage)
  {
    // Failure sets the same flag below, so isViewLoaded means the load finished, not that it
    // succeeded.
    this.isViewLoaded = true;
  }

  public void onLoadFailed(String imageUri, View view, FailReason.FailType reason)
  {
    this.isViewLoaded = true;
  }

  public void processFocus(boolean hasFocus)
  {
    // The base handling runs first; then the float layer's visibility, subtitle and marquee follow
    // the focus state.
    super.processFocus(hasFocus);

    if (hasFocus)
    {
      this.mFloatLayer.setVisibility(View.VISIBLE);
      this.mFloatLayer.displaySubTitle();
      this.mFloatLayer.startMarquee();
    }
    else
    {
      this.mFloatLayer.setVisibility(View.GONE);
      this.mFloatLayer.hideSubTitle();
      this.mFloatLayer.stopMarquee();
    }
  }
}
