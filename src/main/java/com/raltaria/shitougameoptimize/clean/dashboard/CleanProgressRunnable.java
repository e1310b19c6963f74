/*
 * Loops to advance the controller's progress bar one step per sleep interval, and only moves while
 * the progress does not exceed the static clean state. It posts messages to the controller's UI
 * handler: what 3 at step 3, what 1 with a four-slot array at steps 20, 40, 60 and 80, and what 2
 * when the bar reaches its maximum, after which run returns. At steps 80 and 90 it also lengthens
 * the shared animation duration, which slows the digit spinners.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.os.Message;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Advances the clean progress bar step by step and posts label and icon updates to the controller's UI handler.
 *
 */
final class CleanProgressRunnable implements Runnable
{
  final CleanProgressController controller;
  
  CleanProgressRunnable(CleanProgressController outerClass)
  {
    this.controller = outerClass;
  }

  public final void run()
  {
    // The loop has no exit other than reaching the bar's maximum. While progress is ahead of
    // cleanState, it keeps re-checking without sleeping until cleanState catches up.
    while (true)
    {
      if (this.controller.cleanProgress <= CleanProgressController.cleanState)
      {
        // Step 3 sends a one-time signal with code 3 early in the run.
        if (controller.cleanProgress == 3)
        {
          controller.uiHandler.sendEmptyMessage(3);
        }
        // This test comes before the labelling block. With a maximum of 100, step 100 ends the run
        // and gets no label update of its own.
        if (controller.cleanProgress == controller.progressBar.getMax())
        {
          controller.uiHandler.sendEmptyMessage(2);
          return;
        }
        // Multiples of 10 that have no case below, such as 0, 10, 30 and 90, leave labelViews null
        // and post nothing.
        if ((controller.cleanProgress % 10) == 0)
        {
          Object[] labelViews = null;
          TextView label1 = null;
          String label2 = null;
          ImageView icon1 = null;
          ImageView icon2 = null;
          switch (controller.cleanProgress)
          {
          // Each labelled case fills the message array as follows: slot 0 holds the label view,
          // slot 1 its current text plus a freed-size or speed suffix, and slots 2 and 3 hold two
          // icons.
          case 20:
            labelViews = new Object[4];
            label1 = controller.memoryLabelView;
            label2 = controller.memoryLabelView.getText() + "共清理内存" + Formatter.formatFileSize(this.controller.context, this.controller.cpuFreed);
            icon1 = controller.garbageIcon;
            icon2 = controller.memoryIcon;
            break;
          case 40:
            labelViews = new Object[4];
            label1 = controller.garbageLabelView;
            label2 = controller.garbageLabelView.getText() + "共清理垃圾" + Formatter.formatFileSize(this.controller.context, this.controller.memoryFreed);
            icon1 = controller.deepIcon;
            icon2 = controller.garbageIcon;
            break;
          case 60:
            labelViews = new Object[4];
            label1 = controller.deepLabelView;
            label2 = controller.deepLabelView.getText() + "共清理文件" + Formatter.formatFileSize(this.controller.context, this.controller.diskFreed);
            icon1 = controller.netSpeedIcon;
            icon2 = controller.deepIcon;
            break;
          // Step 80 leaves slot 2 null and sets only slot 3. It also adds 100 ms to animDuration.
          case 80:
            labelViews = new Object[4];
            label1 = controller.netSpeedLabelView;
            label2 = controller.netSpeedLabelView.getText() + Formatter.formatFileSize(this.controller.context, this.controller.netSpeed) + "/s，状态良好";
            icon2 = controller.netSpeedIcon;
            this.controller.animDuration = (this.controller.animDuration + 100);
            break;
          case 90:
            this.controller.animDuration = (this.controller.animDuration + 100);
          }
          if (labelViews != null)
          {
            Message msg = Message.obtain();
            msg.what = 1;
            labelViews[0] = label1;
            labelViews[1] = label2;
            labelViews[2] = icon1;
            labelViews[3] = icon2;
            msg.obj = labelViews;
            this.controller.uiHandler.sendMessage(msg);
          }
        }
        // Progress is written to the bar and then read back. The bar clamps the value to its
        // range, so the counter cannot pass getMax().
        this.controller.progressBar.setProgress(controller.cleanProgress + 1);
        controller.cleanProgress = controller.progressBar.getProgress();
        try
        {
          // The interval comes from the controller's progress field. If the sleep is interrupted,
          // the stack trace is printed and the loop carries on.
          Thread.sleep(controller.progress);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
