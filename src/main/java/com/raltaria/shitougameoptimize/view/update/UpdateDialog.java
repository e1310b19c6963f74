/*
 * Displays an available update's version and change log in a prompt dialog, and decides whether
 * Back may close it. Both constructors turn off cancelling on an outside touch and call onPrepare,
 * which adds the inflated content to the base dialog's content area. showUpdateInfo must run
 * before Back is released, because onKeyUp reads the update model from the stored UpdateInfo.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.view.PromptDialogBase;
import com.raltaria.shitougameoptimize.view.TextViewDip;

public final class UpdateDialog extends PromptDialogBase {
    private TextViewDip logView;
    private TextViewDip versionView;
    private Context context;
    private UpdateInfo updateInfo;
    public UpdateDialog(Context context,int id) {
        super(context, id);
        this.context = context;
        this.setCanceledOnTouchOutside(false);
        onPrepare();
    }
    @Override
    protected void onPrepare() {
        View view=View.inflate(this.context, R.layout.update_dialog_layout, null);
        logView=(TextViewDip)view.findViewById(R.id.update_log);
        versionView=(TextViewDip)view.findViewById(R.id.update_version);
        dialogView.frameLayout.mContentLayout.addView(view);
    }
    public void showUpdateInfo(UpdateInfo versionInfo){
        this.updateInfo=versionInfo;
        // The version line is the localized prefix string followed by the version name.
        versionView.setText(this.context.getResources().getString(R.string.update_dialog_version_txt) + versionInfo.getVersionName());
        logView.setText(versionInfo.getUpdateLog());
    }
    /**
     * The flag argument is not read. It only tells this constructor apart, and this one passes the
     * translucent style and the update type to the base class.
     */
    public UpdateDialog(Context context,int updateType, byte flag) {
        super(context,R.style.dialog_translucent,updateType);
        this.context = context;
        this.setCanceledOnTouchOutside(false);
        onPrepare();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Model 0 swallows Back, so the dialog stays open. Any other model closes the
                // dialog and posts a HOMEUPDATE event on the shared bus before the base handler
                // runs.
                if(updateInfo.getUpdateModel()==0){
                    return true;
                }else{
                    if(this!=null){
                        this.dismiss();
                    }
                    EventBus.getInstance().post(new EventMessage("HOMEUPDATE"));
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
