/*
 * Counts a position down from 410 to 0 in steps of 10 and reports each new value to the service's
 * handler as message 6. In the last 200 units it also reports a step counter that rises by one, as
 * message 7. Apart from those messages, the only window work done here is the final removal, and
 * after it the service state is updated.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.os.Message;

// Slides the float view out step by step, then removes it and stops the service.
final class FloatCloseAnimator implements Runnable {
   final ResetAnimListener controller;
   int position;
   int counter;

   FloatCloseAnimator(ResetAnimListener controller) {
      this.controller = controller;
      this.position = 410;
      this.counter = 0;
   }

   @Override
   public final void run() {
      while(true) {
         if(this.position >= 0) {
            // This fires on multiples of 20, from 200 down to 0. That is 11 counter messages in
            // all, and the last one is sent at 0, just before the view is removed.
            if(this.position % 4 == 0 && this.position <= 200) {
               ++this.counter;
               Message message1 = Message.obtain();
               message1.what = 7;
               message1.obj = this.counter;
               this.controller.service.handler.sendMessage(message1);
            }

            if(this.position == 0) {
               // The view is removed before stopSelf. An optimizeState of "-1" is switched to "1"
               // first, and any other value is left as it is.
               this.controller.service.windowManager.removeView(this.controller.service.floatView);
               if(this.controller.service.optimizeState.equals("-1")) {
                  this.controller.service.optimizeState = "1";
               }

               this.controller.service.stopSelf();
               break;
            }

            // Position messages carry 400 down to 0, which is 41 of them about 15 ms apart, so the
            // whole slide takes a little over 0.6 s.
            this.position -= 10;
            Message message = Message.obtain();
            message.what = 6;
            message.obj = this.position;
            this.controller.service.handler.sendMessage(message);

            try {
               Thread.sleep(15L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
            continue;
         }

         return;
      }

   }
}
