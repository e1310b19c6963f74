/*
 * Shows a download label with a percent figure and a progress bar; its child views are found once
 * inflation finishes. initView sets the title and optionally a percent. UpdateProcess switches the
 * label to a fixed downloading text and moves both the percent and the bar.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class DownloadLayerView extends RelativeLayout {

    private TextViewDip mContentView;
    private TextViewDip mPersentContentView;
    private ProgressBar mProgressbar;


    public DownloadLayerView(Context context) {
        this(context, null);
    }

    public DownloadLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();

        // The layout must hold text views with the two floatlayer ids and a progress bar with
        // userdownload_progressbar, or the calls on them fail.
        mContentView = (TextViewDip)findViewById(R.id.download_floatlayer_txt);
        mContentView.setTextSize(GameApplication.iconScale);
        mPersentContentView = (TextViewDip) findViewById(R.id.download_floatlayer_persent_txt);
        mPersentContentView.setTextSize(GameApplication.iconScale);
        
        mProgressbar = (ProgressBar) findViewById(R.id.userdownload_progressbar);
        mProgressbar.setProgress(0);
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mProgressbar
                .getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = GameApplication.gapLarge;
        
        this.mContentView.getTextSize();
        // Padding scales with screen height: 1080 pixels gives 1080 / 216 = 5 on each padded side.
        int mPadding = (int) GameApplication.heightPixels / 216;
        mContentView.setPadding(mPadding, mPadding, 0, mPadding);
        mPersentContentView.setPadding(0, mPadding, mPadding, mPadding);
    }

    public void initView(String title){
        mContentView.setText(title);
    }

    /**
     * resId is used as a percent: 0 hides the figure and leaves the bar at 0, while 45 shows "45%"
     * and sets the bar to 45.
     */
    public void initView(String title, int resId){
        mContentView.setText(title);
        mContentView.getHeight();
        if (resId == 0) {
            mPersentContentView.setVisibility(View.GONE);
        } else {
            mPersentContentView.setVisibility(View.VISIBLE);
            mPersentContentView.setText(String.valueOf(resId) + "%");
        }
        mProgressbar.setProgress(resId);
    }

    /**
     * subTitle and selected are not used; only the title changes.
     */
    public void initView(String title, String subTitle, boolean selected){
        mContentView.setText(title);
    }

    /**
     * Unlike initView, the percent figure is shown even when prot is 0.
     */
    public void UpdateProcess(int prot) {
        mPersentContentView.setVisibility(View.VISIBLE);
        mContentView.setText("下载中");
        mPersentContentView.setText(String.valueOf(String.valueOf(prot)) + "%");
        mProgressbar.setProgress(prot);
    }

    public void displaySubTitle(){

    }

    public void hideSubTitle(){

    }

    public void setTitleTextSize(float textSize){
        mContentView.setTextSize(textSize);
    }

    public void setSubTitleTextSize(float textSize){

    }

    /**
     * A TextView's marquee scrolling runs only while the view is selected.
     */
    public void startMarquee(){
        mContentView.setSelected(true);
    }

    public void stopMarquee(){
        mContentView.setSelected(false);
    }

}
