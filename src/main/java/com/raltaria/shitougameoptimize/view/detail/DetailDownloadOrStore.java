/*
 * Row that inflates a download label and a store label into itself and fills in their text from a
 * VideoDetail in createView. Both labels get 5 extra pixels of line spacing.
 */
package com.raltaria.shitougameoptimize.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.raltaria.common.data.d.detail.VideoDetail;
import com.raltaria.shitougameoptimize.R;

public class DetailDownloadOrStore extends LinearLayout {

    private DetailStoreTextView detailStoreTextView;
    private DetailDownloadTextView detailDownTextView;

    public DetailDownloadOrStore(Context context) {
        this(context, null);
    }

    public DetailDownloadOrStore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化相关组件
     * @param context
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout and returns this, so each findViewById
        // searches the whole row, including views inflated earlier.
        View itemView = inflater.inflate(R.layout.detail_download, this);
        detailDownTextView = (DetailDownloadTextView) itemView.findViewById(R.id.detail_game_download);
        detailDownTextView.setLineSpacing(5, 1);

        itemView = inflater.inflate(R.layout.detail_store, this);
        detailStoreTextView = (DetailStoreTextView) itemView.findViewById(R.id.detail_game_store);
        detailStoreTextView.setLineSpacing(5, 1);
    }

    /**
     * 创建View
     * @param detailItem
     */
    public void createView(VideoDetail detailItem) {
        // 下载 或者收藏的布局
        StringBuilder sb = new StringBuilder();
        sb.append("  下载");
        sb.append("\n");
        // Only an exact empty string skips the size line; a null size is not equal to it and still
        // reaches the format call.
        if (!"".equals(detailItem.getSize())) {
            sb.append(String.format(getResources().getString(R.string.detail_game_sizekb),
                    detailItem.getSize())).append("\n");
        }

        // Each call replaces the text of both labels, so createView can run again for another
        // item.
        detailDownTextView.setText(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("收藏");

        detailStoreTextView.setText(sb2.toString());
    }
}
