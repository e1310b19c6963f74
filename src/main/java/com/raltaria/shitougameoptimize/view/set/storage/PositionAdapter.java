/*
 * Feeds a list of storage locations into a list view, one row per entry of the owning fragment's
 * itemList, each entry a map with the keys positionName, totalValue, usableValue, selected and
 * path. getView inflates a row only when no recycled view is supplied, and keeps that row's child
 * views in a ViewHolder stored as the view's tag. It then fills the texts and the check icon from
 * the map. Drawing a selected row also writes its path to the fragment's preference and records
 * its index in the fragment's selected field, so rendering changes the fragment's state.
 */
package com.raltaria.shitougameoptimize.view.set.storage;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

import java.util.Map;

/**
 * 数据适配器
 * 
 */
final class PositionAdapter extends BaseAdapter {
    
    /**
     * DownloadPositionFragment实例
     */
    final DownloadPositionFragment fragment;

    /**
     * 构造一个 PositionAdapter 的实例
     * @param fragment DownloadPositionFragment实例
     */
    PositionAdapter(DownloadPositionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // Reads the fragment's list on every call, so the count follows whatever itemList holds
        // when the list view asks.
        return fragment.itemList.size();
    }

    @Override
    public final Object getItem(int position) {
        return fragment.itemList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position itself serves as the id, so an id names a slot in the list, not a
        // particular entry.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        
        // A recycled row already carries its ViewHolder as its tag, so the view lookups and the
        // scaling done in the ViewHolder constructor are skipped.
        if(convertView!=null) {
            vh = (ViewHolder) convertView.getTag();
            
        }else {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.set_frag_downposi_item, null);
            TextView positionNameTv = (TextView) convertView.findViewById(R.id.frag_dp_tv_positionname_totalspace_text);
            LinearLayout infoLayout = (LinearLayout) convertView.findViewById(R.id.frag_dp_ll_text);
            TextView totalspaceValueTv = (TextView) convertView.findViewById(R.id.frag_dp_tv_totalspace_value);
            TextView usablespaceTextTv = (TextView) convertView.findViewById(R.id.frag_dp_tv_usablespace_text);
            TextView usablespaceValueTv = (TextView) convertView.findViewById(R.id.frag_dp_tv_usablespace_value);
            ImageView selectIv = (ImageView) convertView.findViewById(R.id.frag_dp_iv);
            TextView tv = (TextView) convertView.findViewById(R.id.frag_dp_tv);
            //设置 frag_dp_tv 的宽度
            ViewGroup.LayoutParams layoutParams2 = tv.getLayoutParams();
            // Integer division happens first: a 1920-pixel-wide screen gives 1920 / 120 = 16,
            // times 2 = 32 pixels.
            layoutParams2.width = GameApplication.screenWidth / 120 * 2;
            tv.setLayoutParams(layoutParams2);
            vh = new ViewHolder(fragment, infoLayout, positionNameTv, totalspaceValueTv, usablespaceTextTv, usablespaceValueTv, selectIv);
            
            convertView.setTag(vh);
        }
        
        Map<String, Object> map = (Map<String, Object>) fragment.itemList.get(position);
        String positionName = (String)map.get("positionName");
        String totalValue = (String)map.get("totalValue");
        // The regex keeps only letters (and '^'), so this counts the unit suffix. For "12.5GB" it
        // is 2, and with a length of 6 the span below colors "12.5", indices 0 to 4. This relies
        // on the number coming before the unit letters.
        int nonValueRe = totalValue.replaceAll("[^a-z^A-Z]", "").length();//nonValueRe 表示单位字母的个数
        int totalValueRe = totalValue.length();
        String usableValue = (String)map.get("usableValue");
        int nonValueRe2 = usableValue.replaceAll("[^a-z^A-Z]", "").length();
        int usableValueRe = usableValue.length();
        // Unboxing throws a NullPointerException if the map has no selected entry.
        boolean selected = (Boolean)map.get("selected");
        
        vh.positionText.setText(positionName+"："+"总空间");
        vh.usableLabelText.setText("，可用空间");
        ForegroundColorSpan fbcsp = new ForegroundColorSpan(fragment.getResources().getColor(R.color.clear_color_hint_nowscore_btnback));
        SpannableStringBuilder builder1 = new SpannableStringBuilder(totalValue);  
        builder1.setSpan(fbcsp, 0, totalValueRe-nonValueRe, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        vh.totalValueText.setText(builder1);  
        SpannableStringBuilder builder2 = new SpannableStringBuilder(usableValue);  
        builder2.setSpan(fbcsp, 0, usableValueRe-nonValueRe2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        vh.usableValueText.setText(builder2);
        
        if(selected) {
            String path = (String)map.get("path");
            // Because the path is stored here, the saved download location follows whichever row
            // was last drawn as selected.
            fragment.preference.setGameDownPath(path);
            vh.selectedIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.inbox_right));
            fragment.selected = position;
            
        }else {
            vh.selectedIcon.setImageDrawable(fragment.getResources().getDrawable(R.drawable.inbox_blank));
        }
        
        return convertView;
    }

}
