/*
 * Shows a title with an optional control-type icon, wiring its children and sizes once inflation
 * finishes. The text-only initView overloads hide the icon. The overload taking an int shows it
 * and loads one of three asset images chosen by that number.
 */
package com.raltaria.shitougameoptimize.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raltaria.common.data.view.AsyncImageView;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class FloatLayerView extends RelativeLayout {
    
    private AsyncImageView mGameTypeIcon;
    private TextViewDip mContentView;
    
    
    public FloatLayerView(Context context) {
        this(context, null);
    }
    
    public FloatLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        
        mContentView = (TextViewDip) findViewById(R.id.tv_floatlayer_txt);
        // Text size comes from GameApplication.iconScale, the same value DownloadLayerView uses.
        mContentView.setTextSize(GameApplication.iconScale);
        
        mGameTypeIcon = (AsyncImageView)findViewById(R.id.game_type_icon);
        
        // Changes this view's own params, which exist here only when it was included from its own
        // layout, so a parent set when inflating must use RelativeLayout params or the cast fails;
        // -2 is WRAP_CONTENT.
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
        if (params != null) {
            params.width = -2;
            params.height = GameApplication.gapLarge;
        }
        

        // This cast requires the icon to sit directly inside a LinearLayout in the layout; the
        // icon is made a square of gapLarge on each side.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mGameTypeIcon.getLayoutParams();
        params2.width = GameApplication.gapLarge;
        params2.height = GameApplication.gapLarge;
        
        this.mContentView.getTextSize();
        mContentView.setGravity(Gravity.CENTER_VERTICAL);
        // On a 1080-pixel-tall screen this gives 5 pixels of left and right padding, with none
        // above or below.
        int mPadding = (int) GameApplication.heightPixels / 216;
        mContentView.setPadding(mPadding, 0, mPadding, 0);
    }

    public void initView(String title){
        mContentView.setText(title);
        mGameTypeIcon.setVisibility(View.GONE);
    }

    public void initView(String title, int resId){
        mContentView.setText(title);
        mGameTypeIcon.setVisibility(View.VISIBLE);
        String iconUrl = null;
        // 0 gives the mouse icon, 1 the remote and 2 the joypad. Any other value leaves iconUrl
        // null, and that null is passed to setImageUrl while the icon stays visible.
        switch (resId) {
        case 0:
            iconUrl = "assets://icon/new_game_control_mouse.png";
            break;
        case 1:
            iconUrl ="assets://icon/new_game_control_remote.png";
            break;
        case 2:
            iconUrl ="assets://icon/new_game_control_joypad.png";
            break;
        }
        
        mGameTypeIcon.setImageUrl(iconUrl);
        
    }

    /**
     * subTitle and selected are ignored, and the icon is hidden as in the one-argument overload.
     */
    public void initView(String title, String subTitle, boolean selected){
        mContentView.setText(title);
        mGameTypeIcon.setVisibility(View.GONE);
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

    public void startMarquee(){
        // Selecting the text view is what lets a marquee-ellipsized TextView scroll.
        mContentView.setSelected(true);
    }

    public void stopMarquee(){
        mContentView.setSelected(false);
    }
}
