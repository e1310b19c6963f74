/*
 * Steps a SettingOptionModel's selection when the item view reports a change: 0 moves to the
 * previous value and 1 to the next, wrapping at both ends. After each step it updates
 * selectedIndex and selectedValue, shows the label mapped to the new value, and saves the value
 * under the model's key.
 */
package com.raltaria.shitougameoptimize.model.setting;

import com.raltaria.shitougameoptimize.view.setting.SelectionListener;

final class SettingItemListener
    implements SelectionListener
{
    final SettingOptionModel owner;

    SettingItemListener(SettingOptionModel settingOptionModel)
    {
        owner = settingOptionModel;
    }

    @Override
    public final void onSelectionChanged(int downOrUp)
    {
        // With values {3,5,8} at index 0, a 0 wraps to index 2 (value 8); a 1 at index 2 wraps
        // back to 0. Any other downOrUp value is ignored.
        if (downOrUp == 0)
        {
            if (owner.selectedIndex > 0)
                owner.selectedIndex = owner.selectedIndex - 1;
            else
                owner.selectedIndex = owner.values.length - 1;
            owner.selectedValue = owner.values[owner.selectedIndex];
            owner.itemView.setValueTxt((String) owner.valueLabels.get(Integer
                .valueOf(owner.selectedValue)));
            owner.settings
                .saveValue(owner.key, owner.selectedValue);
        } else if (downOrUp == 1)
        {
            if (owner.selectedIndex < owner.values.length - 1)
                owner.selectedIndex = owner.selectedIndex + 1;
            else
                owner.selectedIndex = 0;
            owner.selectedValue = owner.values[owner.selectedIndex];
            owner.itemView.setValueTxt((String) owner.valueLabels.get(Integer
                .valueOf(owner.selectedValue)));
            owner.settings
                .saveValue(owner.key, owner.selectedValue);
        }
    }
}
