/*
 * Shows and toggles the video accelerator state. The constructor reads the saved on/off setting
 * into the static accelEnabled flag and draws the matching state. AccelToggleListener later flips
 * that flag, saves it, and calls showAccelOn or showAccelOff. The on state runs a frame animation
 * and shows today's and total accelerated hours, with the numbers enlarged and coloured. The off
 * state stops that animation and shows a prompt to enable it.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.util.Map;

/**
 * Video accelerator panel.
 *
 */
public final class VideoAccelPanel
{
  /**
   * This flag is static, so all panels share it. Each constructor overwrites it from preferences,
   * and the toggle listener flips it.
   */
  public static boolean accelEnabled = true;
  private final String msgEnabledHeader = "启动视频加速\n石头加速器将为您提供网络优化和网速保护";
  private final String msgTodayLabel = "加速已开启\n今日加速";
  private final String msgTotalLabel = "小时,累计加速";
  private final String msgHours = "小时";
  int textColor = -1;
  private ImageView videoView;
  private TextView infoView;
  private StandardTextView actionButton;
  private Context context;
  AUtils utils = null;
  /**
   * Kept after showAccelOn so that showAccelOff can stop the running frame animation. It is null
   * until showAccelOn has run once.
   */
  AnimationDrawable animation = null;
  AppUpdatePreference preference = null;
  /**
   * Built on the first showAccelOn call and reused after that. Later calls show the hour values
   * read on that first call.
   */
  SpannableStringBuilder statusText = null;
  RelativeLayout.LayoutParams layoutParams = null;

  /**
   * The map must provide the views "ivVideo", "tvVideo" and "bt".
   */
  public VideoAccelPanel(Context context, Map panelInfo)
  {
    this.context = context;
    
    this.videoView = ((ImageView)panelInfo.get("ivVideo"));
    this.infoView = ((TextView)panelInfo.get("tvVideo"));
    this.actionButton = ((StandardTextView)panelInfo.get("bt"));
    this.textColor = this.context.getResources().getColor(R.color.clear_color_hint_nowscore_btnback);
    
    this.preference = new AppUpdatePreference(this.context);
    this.utils = new AUtils(this.context);
    this.layoutParams = (RelativeLayout.LayoutParams)this.infoView.getLayoutParams();
    // This assignment stores the saved setting in the static flag and branches on that same value.
    if (accelEnabled = this.preference.isCleanVideoOn())
    {
      showAccelOn();
    }
    else
    {
      showAccelOff();
    }
    this.actionButton.setOnClickListener(new AccelToggleListener(this));
  }
  
  /**
   * Shows the running animation with today's and the total accelerated hours.
   *
   */
  final void showAccelOn()
  {
    this.videoView.setBackgroundResource(R.anim.clean_video_anim);
    // The frame animation can start only after the animation resource has been set as the
    // background.
    this.animation = ((AnimationDrawable)this.videoView.getBackground());
    this.animation.start();
    float todayTimes = this.preference.getCleanVideoToday();
    float totalTimes = this.preference.getCleanVideoTime();
    String todayTime = "";
    String totalTime = "";
    // A zero value is written as "0" rather than the float's "0.0". Non-zero values keep Java
    // float formatting, so 1.5f gives "1.5".
    if (todayTimes == 0.0F)
    {
      todayTime = "0";
    }
    else
    {
      todayTime = todayTimes + "";
    }
    if (totalTimes == 0.0F)
    {
      totalTime = "0";
    }
    else
    {
      totalTime = totalTimes +"";
    }
    String detailText = msgTodayLabel + todayTime + msgTotalLabel + totalTime + msgHours;
    if (this.statusText == null)
    {
      this.statusText = new SpannableStringBuilder(detailText);
      // The leading status words are drawn at 21/14 of the text size. For example, 28 px becomes
      // 42 px.
      this.statusText.setSpan(new AbsoluteSizeSpan((int)(this.infoView.getTextSize() / 14.0F * 21.0F), false), 0, "加速已开启".length(), 33);
      // Today's value runs from its first occurrence up to the "total" label, and is drawn at 10/7
      // size in the hint colour. For example, 28 px becomes 40 px.
      this.statusText.setSpan(new AbsoluteSizeSpan((int)(this.infoView.getTextSize() / 7.0F * 10.0F), false), detailText.indexOf(todayTime), detailText.indexOf(msgTotalLabel), 33);
      this.statusText.setSpan(new ForegroundColorSpan(this.textColor), detailText.indexOf(todayTime), detailText.indexOf(msgTotalLabel), 33);
      // lastIndexOf is needed because the hours unit also begins msgTotalLabel. Searching from the
      // end picks the final unit, and the last occurrence of totalTime still finds the total even
      // when it equals today's value.
      this.statusText.setSpan(new AbsoluteSizeSpan((int)(this.infoView.getTextSize() / 7.0F * 10.0F), false), detailText.lastIndexOf(totalTime), detailText.lastIndexOf(msgHours), 33);
      this.statusText.setSpan(new ForegroundColorSpan(this.textColor), detailText.lastIndexOf(totalTime), detailText.lastIndexOf(msgHours), 33);
    }
    // The on state has a smaller top margin than the off state's 50, because the text here has
    // three lines.
    this.layoutParams.setMargins(0, this.utils.scaleHeight(20.0D), 0, 0);
    this.infoView.setText(this.statusText);
    this.actionButton.setText("关闭加速");
  }
  
  /**
   * Stops the animation and shows the switched-off text.
   *
   */
  final void showAccelOff()
  {
    // The animation is still null when the panel starts in the off state.
    if (this.animation != null)
    {
      this.animation.stop();
    }
    this.videoView.setBackgroundResource(R.drawable.video_off);
    this.layoutParams.setMargins(0, this.utils.scaleHeight(50.0D), 0, 0);
    this.infoView.setText(this.msgEnabledHeader);
    this.actionButton.setText("开启加速");
  }
}
