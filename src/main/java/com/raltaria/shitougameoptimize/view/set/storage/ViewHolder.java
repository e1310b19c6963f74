/*
 * Holds the child views of one storage-location row, so a recycled row needs no further lookups.
 * It also scales those views to the display once, when the holder is built for a newly inflated
 * row. Sizes come from the activity's display height and from GameApplication's screen values, so
 * they are fixed at construction and are not redone when a row is rebound.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.model.GameApplication;

/**
 *  预缓存
 * 
 */
final class ViewHolder {
    
    /**
     * DownloadPositionFragment实例
     */
    final DownloadPositionFragment fragment;
    
    /**
     * 容纳选择框和文字信息的布局对象
     */
    LinearLayout rowLayout;
    /**
     * 文字说明
     * 如：SD卡："总空间"
     */
    TextView positionText;
    /**
     * 总空间大小值
     */
    TextView totalValueText;
    /**
     * 文字说明
     * 如：sd卡："可用空间"
     */
    TextView usableLabelText;
    /**
     * 可用空间 大小值
     */
    TextView usableValueText;
    /**
     * 选择框，依据数据选择情况来变化显示
     */
    ImageView selectedIcon;
    
    
    /**
     * 构造一个 ViewHolder 的实例
     * @param fragment DownloadPositionFragment实例
     * @param rowLayout 容纳选择框和文字信息的布局对象
     * @param positionText 文字说明
     * @param totalValueText 总空间大小值
     * @param usableLabelText 文字说明
     * @param usableValueText 可用空间 大小值
     * @param selectedIcon 选择框，依据数据选择情况来变化显示
     */
    public ViewHolder(DownloadPositionFragment fragment,LinearLayout rowLayout,TextView positionText,TextView totalValueText,TextView usableLabelText,
            TextView usableValueText,ImageView selectedIcon) {
        super();
        this.fragment = fragment;
        this.rowLayout = rowLayout;
        this.positionText = positionText;
        this.totalValueText = totalValueText;
        this.usableLabelText = usableLabelText;
        this.usableValueText = usableValueText;
        this.selectedIcon = selectedIcon;
        // Multiplying before dividing keeps precision: a 1080-pixel-high display gives 110 for the
        // icon and row height, and a 720-pixel one gives 79200 / 1080 = 73.
        int height = fragment.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams layoutParams = selectedIcon.getLayoutParams();
        layoutParams.height = height*110/1080;
        selectedIcon.setLayoutParams(layoutParams);
        // screenWidth is divided by a double and truncated before doubling: 1920 / 213.34 is just
        // under 9, so the right padding is 8 * 2 = 16.
        selectedIcon.setPadding(0, height*23/1080, (int)(GameApplication.screenWidth/213.34)*2, height*30/1080);
        ViewGroup.LayoutParams layoutParams2 = rowLayout.getLayoutParams();
        layoutParams2.height = height*110/1080;
        rowLayout.setLayoutParams(layoutParams2);
        rowLayout.setPadding(GameApplication.screenWidth/48*2, 0, 0, 0);
        // setTextSize with a float treats the value as scaled pixels (sp), and all four texts get
        // the same size.
        positionText.setTextSize((float) (GameApplication.scaledHeight/38.571));
        totalValueText.setTextSize((float) (GameApplication.scaledHeight/38.571));
        usableLabelText.setTextSize((float) (GameApplication.scaledHeight/38.571));
        usableValueText.setTextSize((float) (GameApplication.scaledHeight/38.571));
        
    }
    
}
