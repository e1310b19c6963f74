package com.raltaria.shitougameoptimize.model.user;

import com.raltaria.shitougameoptimize.base.BaseModel;
import com.raltaria.shitougameoptimize.view.user.UserGameGridItemView;

/**
 * Model holding a reference to the grid cell view that displays it.
 */
public final class GameGridItem extends BaseModel {

    /**
     * The corresponding view of the item data.
     */
    public UserGameGridItemView gridItemView;

}
