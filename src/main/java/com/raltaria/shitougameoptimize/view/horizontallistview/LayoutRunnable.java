package com.raltaria.shitougameoptimize.view.horizontallistview;

/**
 * Posts itself again while the adapter view's data is still changing and an adapter is set;
 * otherwise runs the view's pending selection notifications.
 */
final class LayoutRunnable
  implements Runnable
{
  private final AdapterView adapterView;

  LayoutRunnable(AdapterView view)
  {
    this.adapterView = view;
  }

  public final void run()
  {
    // While the data is still changing the selection callbacks wait; with no adapter the retry
    // stops instead of reposting forever.
    if (this.adapterView.needsRefresh)
    {
      if (this.adapterView.getAdapter() != null)
        this.adapterView.post(this);
    }
    else
    {
      // Selection listeners are notified before the after-selection hook runs.
      AdapterView.notifySelectionChanged(this.adapterView);
      AdapterView.afterSelectionChanged(this.adapterView);
    }
  }
}
