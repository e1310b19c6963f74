package com.raltaria.shitougameoptimize.view.horizontallistview;

/**
 * Reports whether the view has finished preparing; callers decide what to do while it returns
 * false.
 */
public interface ReadyCheck
{
  /**check view is ready */
  boolean isReady();
}
