/*
 * Confirm-and-cancel dialog whose content area holds an icon-title row and a text line, both
 * filled by showContent.
 */
package com.raltaria.shitougameoptimize.view.dialog;

import android.content.Context;
import android.view.View;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public final class SmallDialogImp extends SmallDialogBase{
	
	private SmallDialogIconTitleLayout iconTitleLayout;
	private TextViewDip contentText;
	private Context dialogContext;
	
	public SmallDialogImp(Context context)
    {
        super(context, 0);
        dialogContext = context;
        setCanceledOnTouchOutside(false);
        // This runs after dialogContext is assigned, since setupContent inflates with it; the base
        // constructor does not call it.
        setupContent();
    }

    @Override
    protected final void setupContent()
    {
    	View view = View.inflate(dialogContext, R.layout.small_dialog_content, null);
    	iconTitleLayout = (SmallDialogIconTitleLayout) view.findViewById(R.id.icon_title);
    	contentText = (TextViewDip)view.findViewById(R.id.if_descion);
    	// The view goes into the content layout that SmallDialogInnerLayout found during the base
    	// constructor's inflation.
    	layout.frameLayout.mContentLayout.addView(view);
    }
    
    public final void showContent(String url,String title,String text,String showIcon)
    {
    	iconTitleLayout.initView(url, title,showIcon);
    	contentText.setText(text);
    }
	
}
