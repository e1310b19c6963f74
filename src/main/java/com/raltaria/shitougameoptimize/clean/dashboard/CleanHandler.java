/*
 * Main-thread handler that applies the UI updates the cleaning worker threads post, reading and
 * writing fields of its CleanProgress owner. Message 1 carries one finished stage: a label, its
 * full text, the next stage's icon to animate and the finished stage's icon to mark done. Message
 * 3 starts the cache-stage animations and adds the cache total to freedBytes. Message 4 shows a
 * per-file status line. Message 2 stops the animation and renders the final two-line summary with
 * the sizes enlarged and in red.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.clean.utils.CacheInfoProvider;

final class CleanHandler extends Handler {

    final CleanProgress owner;

    CleanHandler(CleanProgress owner) {
        this.owner = owner;
    }

    @SuppressWarnings({"unchecked", "NullableProblems"})
    @Override
    public final void handleMessage(Message msg) {
        AnimationDrawable anim;
        SpannableStringBuilder ssb;
        
        Object[] objs;

        switch (msg.what) {
            case 1:
                // Array layout set by ProgressAnimTask: [label TextView, full text, next icon or
                // null, current icon].
                objs = (Object[]) msg.obj;
                
                if (objs[0] != null) {
                    
                    int dpi, start;
                    TextView t = (TextView) objs[0];
                    String text = (String) objs[1];
                    
                    ssb = new SpannableStringBuilder(text);
                    
                    // Summary text is six sevenths of the view's text size, e.g. 28 px becomes 24.
                    dpi = (int) (t.getTextSize() / 7.0f * 6);
                    // The smaller span runs from the first "共", where the appended stage summary
                    // begins, to the end of the text.
                    start = text.indexOf("共");
                    
                    ssb.setSpan(new AbsoluteSizeSpan(dpi, false), start, text.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    ((TextView) objs[0]).setText(ssb);
                }

                // objs[2] is the next stage's icon; after the last stage it is null, so no new
                // animation starts.
                if (objs[2] != null) {
                    ((ImageView) objs[2]).setBackgroundResource(R.anim.clean_garbage_cleaning);
                    ((AnimationDrawable) ((ImageView) objs[2]).getBackground()).start();
                }

                // objs[3], the stage just finished, gets the still done image.
                if (objs[3] != null) {
                    ((ImageView) objs[3]).setBackgroundResource(R.drawable.garbage_fuxuan);
                }

                break;
                
            // Sent when the bar reaches its max: the left icon's frame animation is stopped before
            // a still image replaces it.
            case 2:
                ((AnimationDrawable) owner.leftIcon.getBackground()).stop();
                owner.leftIcon.setBackgroundResource(R.drawable.qingli1);

                // Extra spacing of a quarter of the text size separates the two summary lines.
                owner.hintText.setLineSpacing(owner.hintText.getTextSize() / 4.0f, 1.0f);

                // Of each split result, [0] is spliced into the message and [1] is searched for to
                // end that figure's highlighted range.
                String[] freed = owner.scanner.splitNameAndSuffix(Formatter.formatFileSize(owner.context, owner.freedBytes));
                // The saved figure comes from the stored history total, which the scan task may
                // already have raised by this run's freedBytes.
                String[] saved = owner.scanner.splitNameAndSuffix(Formatter.formatFileSize(owner.context,
                        owner.preference.getHistoryDiscValue()));
                
                // Builds two lines: the done text with this run's size, then the saved text with
                // the cumulative size.
                String txt = owner.doneText + freed[0] + owner.savedText + saved[0];

                ssb = new SpannableStringBuilder(txt);

                // Enlarges to ten sevenths of the text size, e.g. 28 px to 40, from the index of
                // "完成" up to index 2.
                ssb.setSpan(new AbsoluteSizeSpan((int) (owner.hintText.getTextSize() / 7.0f * 10),
                        false), txt.indexOf("完成"), 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                
                // 放大并标红本次清理的大小
                ssb.setSpan(new AbsoluteSizeSpan((int) (owner.hintText.getTextSize() / 7.0f * 10),
                        false), txt.indexOf("磁盘") + 2, txt.indexOf(freed[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.clean_base_text_red)),
                        txt.indexOf("磁盘") + 2, txt.indexOf(freed[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Same enlarge-and-red treatment for the cumulative figure; lastIndexOf makes the
                // range end at the suffix in the second line even when both sizes share the same
                // suffix, such as two MB values.
                ssb.setSpan(new AbsoluteSizeSpan((int) (owner.hintText.getTextSize() / 7.0f * 10),
                        false), txt.indexOf("空间") + 2, txt.lastIndexOf(saved[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.setSpan(new ForegroundColorSpan(owner.context.getResources().getColor(R.color.clean_base_text_red)),
                        txt.indexOf("空间") + 2, txt.lastIndexOf(saved[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                owner.hintText.setText(ssb);
                // Gives the summary a scaled top margin of 40 and zeroes the other margins.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.hintText.getLayoutParams();
                params.setMargins(0, owner.scanner.scaleHeight(40),0,0);
                break;
            case 3:
                // Sent by ProgressAnimTask when the bar reaches 3, starting the cache icon and
                // left icon animations together.
                owner.cacheIcon.setBackgroundResource(R.anim.clean_garbage_cleaning);
                anim = (AnimationDrawable) owner.cacheIcon.getBackground();
                anim.start();

                owner.leftIcon.setBackgroundResource(R.anim.clean_garbage_anim);
                anim = (AnimationDrawable) owner.leftIcon.getBackground();
                anim.start();

                // cacheSize is set here, early, because the stage-20 text that ProgressAnimTask
                // builds reads it.
                owner.freedBytes += CacheInfoProvider.totalCacheSize;
                owner.cacheSize = Formatter.formatFileSize(owner.context, CacheInfoProvider.totalCacheSize);

                break;
            case 4:
                // Once the target is 100, status lines are ignored so late per-file messages
                // cannot overwrite the final summary.
                if (CleanProgress.progress != 100) {
                    owner.hintText.setText((String) msg.obj);
                }
                break;
        }
    }
}
