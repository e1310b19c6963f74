/*
 * Once inflated, resizes its update_prompt_frame child to a fraction of the screen. Height is
 * fullHeight / 1.35, so 1080 gives 800. Width uses the same screenWidth / 1.78 as the frame's
 * inner content, so that content is as wide as the frame but shorter.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

public class UpdatePromptOutLayout extends RelativeLayout {
	
	public UpdatePromptFrameLayout frameLayout;
	
	public UpdatePromptOutLayout(Context context){
		super(context);
	}
	public UpdatePromptOutLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	public UpdatePromptOutLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		
		frameLayout=(UpdatePromptFrameLayout)super.findViewById(R.id.update_prompt_frame);
		ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
		params.height=(int) (GameApplication.fullHeight/1.35);
		params.width=(int)(GameApplication.screenWidth/1.78);

	}

}
