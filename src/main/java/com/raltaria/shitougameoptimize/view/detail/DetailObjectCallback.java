/*
 * Handles the result of a video-detail request for a DetailMasterView. A success with a non-empty
 * id stores the VideoDetail on the master view, shows its background image when one is present and
 * binds it to the view pager. Failures and empty ids both end in the same log line and toast.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.text.TextUtils;
import android.util.Log;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

final class DetailObjectCallback extends BaseDataPanel
{
    final DetailMasterView masterView;

    DetailObjectCallback(DetailMasterView detailmasterview)
    {
        super();
        masterView = detailmasterview;
    }

    @Override
    public final void onFailure()
    {
        Log.i("DetailObject", "HttpFailHandler");
        CommonUtils.showToast(masterView.mContext, masterView.mContext.getString(R.string.infomation_notice), masterView.mContext.getString(R.string.http_fail));
    }

    @Override
    public final void onSuccess(Object obj)
    {
        VideoDetail detailobj = (VideoDetail)obj;
        Log.i("DetailObject", "HttpSucessHandler");
        // The id is converted with String.valueOf, so the check sees its string form; an empty
        // string is handled as a failure through onFailure.
        if (!TextUtils.isEmpty(String.valueOf(detailobj.getId())))
        {
            masterView.detailObject = detailobj;
            if (detailobj.getBackground() != null)
            {
                masterView.imageView.setImageUrl(detailobj.getBackground());
                masterView.imageView.setAlpha(50);
            }
            masterView.mViewPager.bindData(detailobj);
            return;
        } else
        {
            onFailure();
            return;
        }
    }
}
