/*
 * Labelled home page section holding its list of cell descriptions.
 */
package com.raltaria.shitougameoptimize.model.home;

import com.raltaria.shitougameoptimize.base.LabelItem;

import java.util.ArrayList;

public final class HomeLayout extends LabelItem
{
    public ArrayList items;
}
