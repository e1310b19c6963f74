/*
 * Builds the text block shown under a game's rating: a rating bar plus lines for version, catalog,
 * size with free space, language and download count. The constructor inflates the layout and looks
 * up its child views. createView then fills them from one VideoDetail in a fixed order, joining
 * the lines with "\n". Finally it colours the bracketed free-space text according to how much
 * external storage is free.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.mountsmanager.StorageLocator;
import com.raltaria.shitougameoptimize.mountsmanager.StorageUtils;
import com.raltaria.shitougameoptimize.utils.MemorySpaceInfoUtils;
import com.raltaria.shitougameoptimize.view.MultiLineTextView;
import com.raltaria.shitougameoptimize.view.TextViewDip;

import java.text.DecimalFormat;

/**
 * 详情梗概
 *
 */
public class DetailSummeryView extends LinearLayout {
    private View root;
    private MultiLineTextView content;
    private RatingBar ratingBar;
    private TextViewDip ratingBarText;
    private Context mcontext;

    public DetailSummeryView(Context context) {
        this(context, null);
    }

    public DetailSummeryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
        init(context);
    }

    /**
     * Inflating with a null parent drops the layout-root attributes of the XML, so addView gives
     * root this LinearLayout's default layout params.
     */
    private void init(Context cxt) {
        LayoutInflater inflater = LayoutInflater.from(cxt);
        root = inflater.inflate(R.layout.detail_summary_ratingbar, null);
        content = (MultiLineTextView) root.findViewById(R.id.summery_ratingbar);
        // Extra line spacing is half of GameApplication.fontScaleSmall, cast to int, with a
        // spacing multiplier of 1.
        content.setLineSpacing((int) (GameApplication.fontScaleSmall * 0.5), 1);
        ratingBar = (RatingBar) root.findViewById(R.id.rating_bar);
        ratingBarText = (TextViewDip) root.findViewById(R.id.ratring_bar_text);
        addView(root);
    }

    /**
     * Each optional line is appended only when its field is non-empty or non-zero, so absent data
     * leaves no blank line. The download-count line is last and has no trailing newline.
     */
    public void createView(VideoDetail videoInfo) {
        ratingBar.setRating((float) videoInfo.getGrade());
        ratingBarText.setText(R.string.detail_game_grade);

        StringBuilder sbSummery = new StringBuilder();
        MemorySpaceInfoUtils mSpaceInfoUtils = new MemorySpaceInfoUtils(mcontext);
        // An empty version name skips the line; the check compares with "" only.
        if (!"".equals(videoInfo.getVersionName())) {
            sbSummery.append(String.format(this.getResources().getString(R.string.detail_game_version), videoInfo.getVersionName())).append("\n");
        }
        if (!"".equals(videoInfo.getGameCatalog())) {
            sbSummery.append(String.format(this.getResources().getString(R.string.detail_game_catalog), videoInfo.getGameCatalog())).append("\n");
        }
        // A size of 0 means unknown and skips the size line entirely.
        if (videoInfo.getSize() != 0) {
            // Free space is measured on the storage path with "/shitougame/" collapsed to "/", so
            // it reports the volume rather than the app folder.
            String rootpath = StorageLocator.locateStorage(mcontext).getPath().replaceAll("/shitougame/", "/");
            // With "#.0" there is always one decimal and no forced leading zero, so 0.5 prints as
            // ".5".
            DecimalFormat df = new DecimalFormat("#.0");
            Long size = videoInfo.getSize();
            // Integer division to whole KB picks the unit. For example, 500,000 bytes gives 488
            // KB, and 488/1024 == 0, so it is shown as KB "488.3". 50,000,000 bytes gives 48,828
            // KB, which is 47 MB, so it takes the MB branch as "47.7". Anything of 1024 MB or more
            // falls to GB.
            Long videokbsize = size / 1024;
            if (videokbsize / 1024 == 0) {
                sbSummery.append(String.format(
                        this.getResources().getString(R.string.detail_game_sizekb),
                        df.format(size / 1024.0))).append(" (可用空间" + mSpaceInfoUtils.formatSize(mcontext, StorageUtils.getAvailableSpace(rootpath)) + ")").append("\n");
            } else if ((int) (videokbsize / 1024) / 1024 == 0) {
                sbSummery.append(String.format(
                        this.getResources().getString(R.string.detail_game_sizemb),
                        df.format(size / 1024.0 / 1024))).append(" (可用空间" + mSpaceInfoUtils.formatSize(mcontext, StorageUtils.getAvailableSpace(rootpath)) + ")").append("\n");
            } else {
                sbSummery.append(String.format(
                        this.getResources().getString(R.string.detail_game_sizegb),
                        df.format(size / 1024.0 / 1024 / 1024))).append(" (可用空间" + mSpaceInfoUtils.formatSize(mcontext, StorageUtils.getAvailableSpace(rootpath)) + ")").append("\n");
            }
        }
        if (!"".equals(videoInfo.getAuthor())) {
            sbSummery.append(String.format(this.getResources()
                    .getString(R.string.detail_game_language),
                    videoInfo.getLanguage())).append("\n");
        }
        if (videoInfo.getDownloadTimes() != 0) {
            sbSummery.append(String.format(this.getResources()
                            .getString(R.string.detail_game_downloadtimes),
                    videoInfo.getDownloadTimes()));
        }

        // The colour decision uses this free external storage figure. It is a separate measurement
        // from the per-path space printed in the text.
        long space = MemorySpaceInfoUtils.getFreeExternalStorage();

        SpannableStringBuilder style = new SpannableStringBuilder();
        String strText = sbSummery.toString();
        // The span runs between the first '(' and the first ')' anywhere in the assembled text.
        // When the free-space suffix is the first bracketed part, that covers just the formatted
        // free-space value.
        int start = strText.indexOf('(');
        int end = strText.indexOf(')');
        style.append(strText);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(this
                .getResources().getColor(R.color.dialog_btn_bg_focused));

        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.YELLOW);
        // If no size line was written, no brackets are found and the text is set without any span.
        if (start < 0 || end <= start) {
            // No free-space text to colour.
        } else if (space < 500 * 1024 * 1024) {  //存储空间小于500M
            style.setSpan(blueSpan, start + 1, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(whiteSpan, start + 1, end, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        }
        content.setText(style);
    }

}
