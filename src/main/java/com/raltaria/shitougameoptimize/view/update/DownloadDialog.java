/*
 * Shows download progress in a small dialog and lets the Back key abort it. The constructor stores
 * the context and the downloader before it calls setupContent, because setupContent inflates the
 * layout with that context. setProgress then updates the percent label, the bar and the status
 * text on each call. Releasing Back cancels the download through the downloader, closes the dialog
 * and runs the optional completion callback.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.clean.utils.CompleteCallback;
import com.raltaria.shitougameoptimize.view.dialog.SmallDialogBase;

public final class DownloadDialog extends SmallDialogBase {
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private Context context;
    private CompleteCallback callback;
    private AppUpdateDownloader listener;

    public DownloadDialog(final Context context,int dialogId, AppUpdateDownloader listener) {
        super(context, dialogId);
        this.context=context;
        this.listener=listener;
        setupContent();
    }

    @Override
    protected void setupContent() {
        View view=View.inflate(context, R.layout.download_dialog_layout, null);
        percentText = (TextView)view.findViewById(R.id.download_text);
        progressBar = (ProgressBar)view.findViewById(R.id.download_progressbar);
        statusText=(TextView)view.findViewById(R.id.download_version_title);
        layout.frameLayout.mContentLayout.addView(view);
    }
    /**
     * The value goes unchanged to both the label and the bar, so 42 shows "42%" and sets the bar
     * to 42. The status line is reset to the downloading text on every call.
     */
    public void setProgress(int progress){
        percentText.setText(progress+"%");
        progressBar.setProgress(progress);
        statusText.setText("正在下载...");
    }
    public void setCallback(CompleteCallback callback){
        this.callback=callback;
    }
    @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (this != null) {
                    // The download is cancelled before the dialog is dismissed. The callback is
                    // optional and is skipped when setCallback was never called.
                    listener.cancelDownload();
                    dismiss();
                    if(callback != null)
                        callback.execute();
                }
                break;
            default:
                break;
        }
        // Back is not consumed here, so the base class still receives the event after the cancel.
        return super.onKeyUp(keyCode, event);
    }
}
