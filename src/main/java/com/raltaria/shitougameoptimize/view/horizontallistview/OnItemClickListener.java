package com.raltaria.shitougameoptimize.view.horizontallistview;

import android.view.View;

/**
 * view on click listener
 * 
 */
public interface OnItemClickListener
{
  /**
   * item view click
   * @param v the clicked v
   * @param position which position be clicked
   */
  void onItemClick(View v, int position);
}
