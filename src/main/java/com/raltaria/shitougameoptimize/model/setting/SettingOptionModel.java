/*
 * Binds one integer setting to a SettingSelectItem. It reads the stored value, or the default, and
 * builds the value array from the keys of the label map. It then finds the index of the current
 * value, shows its label, and installs a SettingItemListener that steps through the values and
 * saves each change.
 */
package com.raltaria.shitougameoptimize.model.setting;

import com.raltaria.common.data.local.PlaySettingFactory;
import com.raltaria.shitougameoptimize.view.setting.SelectionListener;
import com.raltaria.shitougameoptimize.view.setting.SettingSelectItem;

import java.util.HashMap;
import java.util.Iterator;

public final class SettingOptionModel
{
    PlaySettingFactory settings;

    int[] values;

    /**
     * Keys must be Integer, because lookups use Integer.valueOf; the mapped values are the String
     * labels shown to the user.
     */
    HashMap valueLabels;

    SettingSelectItem itemView;

    int selectedValue;

    int selectedIndex;

    String key;

    private SelectionListener listener;

    public SettingOptionModel(String selectLabelStr, String selectKeyStr, PlaySettingFactory playSettings,
            HashMap options, int defaultValue, SettingSelectItem selectItemView)
    {
        listener = new SettingItemListener(this);
        settings = playSettings;
        selectedValue = settings.getValue(selectKeyStr, defaultValue);
        key = selectKeyStr;
        valueLabels = options;
        itemView = selectItemView;
        // Values are filled in the HashMap's key iteration order, which is unspecified, so
        // stepping through them need not be in ascending order.
        values = new int[valueLabels.keySet().size()];
        int index = 0;
        Iterator iterator = valueLabels.keySet().iterator();
        // Loops until the iterator is exhausted, then sets up the view and returns from the
        // constructor. If the stored value is not a key, selectedIndex stays 0 and the initial
        // label is null.
        do
        {
            if (!iterator.hasNext())
            {
                itemView.initItemViews(selectLabelStr,
                    (String) valueLabels.get(Integer.valueOf(selectedValue)));
                itemView.setOnItemValueChanngeListener(listener);
                return;
            }
            Integer curValue = (Integer) iterator.next();
            if (curValue.intValue() == selectedValue)
                selectedIndex = index;
            values[index] = curValue.intValue();
            index++;
        } while (true);
    }
}
