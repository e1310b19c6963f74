/*
 * Drives the in-app update flow. It decides whether a newer version exists, shows the prompt
 * dialog, creates an AppUpdateDownloader with itself as listener, shows a progress dialog while
 * the task runs, and launches the package installer on the verified APK. checkUpdate,
 * showUpdateDialog and showDownloadDialog each build a fresh downloader first. The two listener
 * classes depend on that through the package-private downloader field and the public dialog field.
 * Progress callbacks arrive on the main thread and go to progressDialog, so it must be shown
 * before a download starts.
 */
package com.raltaria.shitougameoptimize.view.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.raltaria.common.data.update.UpdateInfo;
import com.raltaria.common.data.event.EventBus;
import com.raltaria.common.data.event.EventMessage;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.utils.UpdateActivity;
import com.raltaria.shitougameoptimize.view.OnCancelListener;
import com.raltaria.shitougameoptimize.view.OnConfirmListener;
import com.raltaria.shitougameoptimize.view.PromptDialogBase;
import com.raltaria.shitougameoptimize.view.dialog.SmallDialogBase;

import java.io.File;
import java.text.DecimalFormat;

public final class UpdateDialogController implements DownloadListener {

    public UpdateDialog dialog = null;
    AppUpdateDownloader downloader;

    private Context context;
    private AppUpdatePreference preference;
    private DownloadDialog progressDialog = null;

    private DecimalFormat sizeFormat = new DecimalFormat("##0.00");

    private UpdateInfo updateInfo;

    private OnCancelListener cancelListener;
    private OnConfirmListener confirmListener;

    public UpdateDialogController(Context context, UpdateInfo updateInfo) {
        // Created once per controller, each holding a reference back to it for the dialog buttons.
        cancelListener = new DownloadCancelListener(this);
        confirmListener = new DownloadConfirmListener(this);
        this.context = context;
        this.updateInfo = updateInfo;
        preference = new AppUpdatePreference(context);
    }

    // 检查更新
    public final void checkUpdate() {
        // Example: installed code 12 and server code 13 lead to storing the details and prompting.
        // 13 against 13 posts HOMEUPDATE instead.
        if (GameApplication.appVersionCode < updateInfo.getVersionCode()) {

            preference.setUpdateVersionCode(updateInfo.getVersionCode());
            preference.setUpdateLog(updateInfo.getUpdateLog());
            preference.setUpdateVersionName(updateInfo.getVersionName());
            preference.setUpdateModel(updateInfo.getUpdateModel());
            downloader = new AppUpdateDownloader(context, updateInfo);
            downloader.setListener(this);
            // Update model 1 shows both buttons, and any other value shows the confirm-only mode.
            if (updateInfo.getUpdateModel() == 1) {
                showDialog(PromptDialogBase.MODE_BOTH);
            } else {
                showDialog(PromptDialogBase.MODE_CONFIRM);
            }

        } else {
            EventBus.getInstance().post(new EventMessage("HOMEUPDATE"));
        }
    }

    public final void showUpdateDialog() {
        downloader = new AppUpdateDownloader(context, updateInfo);
        downloader.setListener(this);
        // MODE_NONE is turned into a confirm-mode dialog built with the extra byte argument in
        // showDialog.
        showDialog(PromptDialogBase.MODE_NONE);

    }

    public final void dismissDialog() {
        // The field is cleared only when the dialog was showing, so a hidden dialog stays
        // referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            Log.d("jane", "dismiss()");

        }
    }

    public final void showDownloadDialog() {
        downloader = new AppUpdateDownloader(context, updateInfo);
        downloader.setListener(this);
        // The progress dialog is shown before the download starts, so the first onProgress call
        // already has a dialog to update.
        showProgressDialog();
        downloader.startDownload();
    }

    private void showDialog(int mode) {
        if (mode == PromptDialogBase.MODE_NONE) {
            dialog = new UpdateDialog(context, PromptDialogBase.MODE_CONFIRM, (byte) 0);
        } else {
            dialog = new UpdateDialog(context, mode);
        }
        dialog.showUpdateInfo(updateInfo);
        // The confirm button gets DownloadCancelListener, which starts the download. The cancel
        // button gets DownloadConfirmListener, which dismisses the dialog and posts HOMEUPDATE.
        dialog.setConfirmCallback(cancelListener);
        dialog.setCancelCallback(confirmListener);
        dialog.show();
    }

    final void showProgressDialog() {
        // For model 0, the dismissal callback goes to the hosting UpdateActivity when the context
        // is one, and otherwise no callback is set. Other models forward it through
        // DialogDismissForwarder to this controller. Both variants block back-press and
        // outside-touch dismissal.
        if (updateInfo.getUpdateModel() == 0) {
            progressDialog = new DownloadDialog(context, SmallDialogBase.TYPE_NONE, downloader);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            if (context instanceof UpdateActivity) {
                UpdateActivity activity = (UpdateActivity) context;
                progressDialog.setCallback(activity);
            }
        } else {
            progressDialog = new DownloadDialog(context, SmallDialogBase.TYPE_NONE, downloader);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCallback(new DialogDismissForwarder(this));
        }
        progressDialog.show();
    }

    @Override
    public final void onDismiss() {
        // Reached from AppUpdateDownloader.cancelDownload.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onProgress(int progress) {

        // Requires showProgressDialog to have run, since progressDialog is dereferenced unchecked.
        progressDialog.setProgress(progress);
    }

    @Override
    public final void onDownloaded(File file) {
        // A null file skips closing the progress dialog and launching the installer.
        if (file != null) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            if (!file.exists()) {
                Log.e("AppUpdate", "apk not found");
                return;
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            // NEW_TASK is required when starting an activity from a context that may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A file URI with the APK MIME type hands the download to the system package
            // installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }
}
