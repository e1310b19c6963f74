/*
 * Builds the update panel from a map of prepared views. An update counts as needed only when the
 * version code cached in AppUpdatePreference is higher than GameApplication.appVersionCode. With
 * no update, the panel shows an up-to-date message and a back button. With an update, it shows the
 * cached version name, a styled header and the changelog, plus an update button. The button's
 * UpdateClickListener reads needUpdate, updateInfo and httpHandler from this object, either to
 * close the activity or to start an UpdateTask.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.update.UpdateTask;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.view.standardview.StandardTextView;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.util.Map;

public final class UpdatePanel
{
  ScrollView scrollView;
  TextView contentView;
  TextView versionView;
  StandardTextView actionButton;
  private final String latestMessage;
  private String updateText;
  private final String backText;
  private final String updateButtonText;
  /**
   * Set only in the constructor. The click listener uses it to decide between finishing the
   * activity and loading the update.
   */
  boolean needUpdate;
  Context context;
  AUtils utils;
  /**
   * Stays null until an update click creates a new UpdateTask.
   */
  UpdateTask updateInfo;
  /**
   * Passed to each UpdateTask as its callback. On success it opens the download dialog using this
   * panel's context.
   */
  BaseDataPanel httpHandler;
  private AppUpdatePreference preference;

  /**
   * The map must hold views under the keys "sv", "tvText", "tvVersion" and "bt". If any is
   * missing, a later call on it throws NullPointerException.
   */
  public UpdatePanel(Context context, Map components)
  {
    this.latestMessage = "您的版本已经是最新版本,请放心使用!";
    this.updateText = "版本已经发布，更新如下\n";
    this.backText = "返回";
    this.updateButtonText = "立即更新";
    this.needUpdate = false;
    this.httpHandler = new UpdateHttpHandler(this);
    
    this.preference = new AppUpdatePreference(context);
    long cacheVersion = this.preference.getUpdateVersionCode();
    // An equal or lower cached code, including the case where nothing has been cached yet, keeps
    // the up-to-date layout.
    if (cacheVersion > GameApplication.appVersionCode)
    {
      this.needUpdate = true;
    }
    
    this.context = context;
    this.utils = new AUtils(context);
    this.scrollView = ((ScrollView)components.get("sv"));
    this.contentView = ((TextView)components.get("tvText"));
    this.versionView = ((TextView)components.get("tvVersion"));
    this.actionButton = ((StandardTextView)components.get("bt"));
    this.versionView.setText("版本ver" + GameApplication.appVersionName);
    // The margins set below change these existing params in place. They push the scroll view lower
    // when there is only the short up-to-date message.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.scrollView.getLayoutParams();
    if (!this.needUpdate)
    {
      this.contentView.setText(this.latestMessage);
      this.actionButton.setText(this.backText);
      layoutParams.setMargins(0, this.utils.scaleHeight(320.0D), 0, this.utils.scaleHeight(18.0D));
    }
    else
    {
      String versionName = this.preference.getUpdateVersionName();
      String updateLog = this.preference.getUpdateLog();
      // The version name is placed before the header line, and the changelog follows it.
      this.updateText = (versionName + this.updateText + updateLog);
      SpannableStringBuilder styledUpdateText = new SpannableStringBuilder(this.updateText);
      // The spans cover everything from the start through the end of the header phrase, that is,
      // the version name plus the header.
      int indexEnd = this.updateText.indexOf("更新如下") + "更新如下".length();
      // The colour int −1 is 0xFFFFFFFF, which is opaque white.
      styledUpdateText.setSpan(new ForegroundColorSpan(-1), 0, indexEnd, 33);
      // The header text is 4/3 of the view's pixel text size. For example, 30 px becomes 40 px.
      styledUpdateText.setSpan(new AbsoluteSizeSpan((int)(this.contentView.getTextSize() / 3.0F * 4.0F), false), 0, indexEnd, 33);
      // Adds extra line spacing of 2/5 of the text size, so 30 px text gets 12 px.
      this.contentView.setLineSpacing(this.contentView.getTextSize() / 5.0F * 2.0F, 1.0F);
      this.contentView.setText(styledUpdateText);
      this.actionButton.setText(this.updateButtonText);
      layoutParams.setMargins(0, this.utils.scaleHeight(220.0D), 0, this.utils.scaleHeight(18.0D));
    }
    this.actionButton.requestFocus();
    this.actionButton.setFocusable(true);
    this.actionButton.setClickable(true);
    this.actionButton.setOnClickListener(new UpdateClickListener(this, context));
  }
}
