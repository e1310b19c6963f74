/*
 * On inflation, resizes the dialog_content_layout child to dimensions derived from
 * GameApplication's screen metrics. The width and height are computed when the view object is
 * constructed, so those static values must be set beforehand. Example: screenWidth 1920 gives
 * width 1078, and fullHeight 1080 gives height 654.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class UpdatePromptFrameLayout extends RelativeLayout {
    private int width=(int)(GameApplication.screenWidth/1.78);
    private int height=(int) (GameApplication.fullHeight/1.65);
    public RelativeLayout mContentLayout;

    
    public UpdatePromptFrameLayout(Context context){
        super(context);
    }
    
    public UpdatePromptFrameLayout(Context context,AttributeSet attrs){
        super(context,attrs);      
    }
    public UpdatePromptFrameLayout(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);        
    }
    protected void onFinishInflate() {
    	super.onFinishInflate();
     
    	mContentLayout=(RelativeLayout)findViewById(R.id.dialog_content_layout);

    	ViewGroup.LayoutParams mContentLayoutParams= mContentLayout.getLayoutParams();
    	mContentLayoutParams.height=height;
    	mContentLayoutParams.width=width;

    }
}
