/*
 * Applies the dashboard's UI changes on the handler's thread, choosing the work by message.what.
 * Code 1 restyles a label and starts or swaps icons, and 2 stops the rotation and shows the final
 * summary. Code 3 starts the cleaning animations, 4 replaces the hint text unless the state is
 * 100, and 6 records the measured network speed and starts ScanResultRunnable. Every case reads or
 * writes the controller's shared fields, so case 2 relies on case 3 having already created both
 * rotators.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.graphics.drawable.AnimationDrawable;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.GameApplication;

final class CleanProgressHandler extends Handler {

	final CleanProgressController controller;

	CleanProgressHandler(CleanProgressController cleanprogresscontroller) {
		controller = cleanprogresscontroller;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) { 

		case 1: // showCleaningMessage
			// obj is a four-element array: the label, its new text, an icon that starts the frame
			// animation, and an icon that switches to a static background. A null label or icon
			// skips that part.
			Object[] obj = (Object[]) message.obj;
			if (obj[0] != null) {
				TextView textView = (TextView) obj[0];
				String text = (String) obj[1];
				SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
				// The text from 共 to the end is drawn at six sevenths of the label's size, so a
				// 28px label gives a 24px tail.
				if (((String) obj[1]).contains("共")) {
					spanBuilder.setSpan(new AbsoluteSizeSpan(
							(int) (textView.getTextSize() / 7.0F * 6F), false),
							text.indexOf("共"), text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				} else {
					// Without 共, the smaller size starts where the net speed label's current text
					// ends and runs to the end of the new text.
					spanBuilder.setSpan(new AbsoluteSizeSpan(
							(int) (textView.getTextSize() / 7.0F * 6F), false),
							controller.netSpeedLabelView.getText().length(),
							text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				((TextView) obj[0]).setText(spanBuilder);
			}
			if (obj[2] != null) {
				ImageView imageView = (ImageView) obj[2];
				// The resource set here is a frame animation, which is why the background can be
				// cast to AnimationDrawable and started.
				imageView.setBackgroundResource(R.anim.clean_garbage_cleaning);
				AnimationDrawable animDrawable = (AnimationDrawable) imageView.getBackground();
				animDrawable.start();
			}
			
			if(obj[3]!=null){
				((ImageView)obj[3]).setBackgroundResource(R.drawable.garbage_fuxuan);
				
			}

			break;

		
		case 2:  //  finalState
			// Both rotators are created in case 3, so this case must come after it, or cancel is
			// called on null.
			controller.outerRotator.cancel();
			controller.innerRotator.cancel();

			controller.outerCircle.setVisibility(View.INVISIBLE);
			controller.innerCircle.setVisibility(View.INVISIBLE);

			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
					"当前已经达到最佳游戏状态！");
			// The highlight colour covers the sentence from 最 to its end.
			spanBuilder.setSpan(new ForegroundColorSpan(controller.highlightColor),
					"当前已经达到最佳游戏状态！".indexOf("最"), "当前已经达到最佳游戏状态！".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Text size is the scaled screen height divided by 33.75, so a height of 1080 gives a
			// size of 32.
			controller.hintView.setTextSize((float) (GameApplication.scaledHeight / 33.75D));
			controller.hintView.setText(spanBuilder);
			controller.bottomView.setTextSize((float) (GameApplication.scaledHeight / 33.75D));
			// 内存 
			controller.memorySizes=controller.utils.splitNameAndSuffix(Formatter.formatFileSize(controller.context, controller.preference.getHistoryMemoryValue()));
			
			// 磁盘
		controller.garbageSizes=	controller.utils.splitNameAndSuffix(Formatter.formatFileSize(controller.context, controller.preference.getHistoryDiscValue()));
			
			 // memorySizes and garbageSizes come from splitNameAndSuffix applied to the formatted
			 // history totals. Index 0 goes into the text, and index 1 is removed from it to leave
			 // the bare number that is later enlarged and highlighted.
			 String text=new StringBuilder("累计 清理内存 ").append(controller.memorySizes[0]).append("\n累计 节约磁盘 ").append(controller.garbageSizes[0]).toString();
			 // 去掉单位后的数值
			 String textMemorySizeIndex=controller.memorySizes[0].replace(controller.memorySizes[1], "");
			 String textDiskSizeIndex= controller.garbageSizes[0].replace(controller.garbageSizes[1], "");
			 
			 spanBuilder=new SpannableStringBuilder(text);
			 
			 // Each number is drawn at eight fifths of the bottom label's size, so 20px becomes
			 // 32px. The memory number is found with indexOf and the disk number with lastIndexOf,
			 // so even when both numbers read the same, their spans land on different lines.
			 spanBuilder.setSpan(new AbsoluteSizeSpan(
					 (int)(controller.bottomView.getTextSize()/5.0F*8F),false), 
					 text.indexOf(textMemorySizeIndex), 
					 text.indexOf(textMemorySizeIndex)+textMemorySizeIndex.length(),
					 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			 // 数值高亮
			spanBuilder.setSpan(new ForegroundColorSpan(controller.highlightColor),
					text.indexOf(textMemorySizeIndex),text.indexOf(textMemorySizeIndex)+textMemorySizeIndex.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 累计--变色
			spanBuilder.setSpan(new ForegroundColorSpan(0),
					 text.lastIndexOf("累计"), 
					 text.lastIndexOf("累计")+2,
					 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 节约的值
			spanBuilder.setSpan(new AbsoluteSizeSpan(
					 (int)(controller.bottomView.getTextSize()/5.0F*8F),false), 
					 text.lastIndexOf(textDiskSizeIndex),
					 text.lastIndexOf(textDiskSizeIndex)+textDiskSizeIndex.length(),
					 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 颜色
			 spanBuilder.setSpan(new ForegroundColorSpan(controller.highlightColor), 
					 text.lastIndexOf(textDiskSizeIndex),text.lastIndexOf(textDiskSizeIndex)+textDiskSizeIndex.length(), 
					 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			 
			 controller.bottomView.setText(spanBuilder); 
			controller.bottomView.setVisibility(View.VISIBLE);
			
			// 提示文字往上
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) controller.hintView.getLayoutParams();
			
			// Sets the hint's top margin to 40 scaled units on its existing layout params, moving
			// it up above the bottom summary.
			params.setMargins(0,controller.utils.scaleHeight(40), 0, 0);
			
			break;

		case 3: // startEnergyAnimation
			// The memory icon gets the same frame animation that case 1 applies to other icons.
			controller.memoryIcon.setBackgroundResource(R.anim.clean_garbage_cleaning);
			AnimationDrawable animDrawable = (AnimationDrawable) controller.memoryIcon.getBackground();
			animDrawable.start();

			// The starting y positions are saved before the animators begin moving the views.
			controller.leftY = controller.scoreLeft.getY();
			controller.rightY = controller.scoreRight.getY();

			// The left score sweeps from 90 scaled units above its start to 90 below, and the
			// right score sweeps the opposite way. Each sweep lasts animDuration, which is 185 ms
			// by default.
			ObjectAnimator leftXAnim = ObjectAnimator.ofFloat(controller.scoreLeft, "y",
					new float[] { controller.scoreLeft.getY() - controller.utils.scaleHeight(90.0),
							controller.scoreLeft.getY() + controller.utils.scaleHeight(90.0) });

			// An infinite repeat count makes the animation run forever. It stops only when the
			// listener or the final state cancels it.
			leftXAnim.setRepeatCount(ValueAnimator.INFINITE);
			leftXAnim.addListener(new CounterAnimListener(controller, controller.scoreLeft, "left",
					-controller.utils.scaleHeight(90.0), controller.scoreLeft.getY()));
			controller.leftAnimator = leftXAnim;

			ObjectAnimator rightXAnim = ObjectAnimator.ofFloat(controller.scoreRight, "y",
					new float[] { controller.scoreRight.getY() + controller.utils.scaleHeight(90.0),
							controller.scoreRight.getY() - controller.utils.scaleHeight(90.0) });
			rightXAnim.setRepeatCount(ValueAnimator.INFINITE);
			rightXAnim.addListener(new CounterAnimListener(controller, controller.scoreRight, "right",
					controller.utils.scaleHeight(90.0), controller.scoreRight.getY()));

			controller.rightAnimator = rightXAnim;

			controller.leftAnimator.setDuration(controller.animDuration);
			controller.rightAnimator.setDuration(controller.animDuration);
			controller.leftAnimator.start();
			controller.rightAnimator.start();

			// The outer ring turns from 360 to 1 degrees and the inner ring from 0 to 359, so they
			// spin in opposite directions. Each makes one turn every 400 ms at constant speed
			// because of the linear interpolator.
			controller.outerRotator = ObjectAnimator.ofFloat(controller.outerCircle, "rotation", new float[] { 360F, 1.0F });
			controller.outerRotator.setInterpolator(new LinearInterpolator());
			controller.outerRotator.setRepeatCount(ValueAnimator.INFINITE);
			controller.outerRotator.setDuration(400L);
			controller.outerRotator.start();

			controller.innerRotator = ObjectAnimator.ofFloat(controller.innerCircle, "rotation",
					new float[] { 0.0F, 359F });
			controller.innerRotator.setInterpolator(new LinearInterpolator());
			controller.innerRotator.setRepeatCount(ValueAnimator.INFINITE);
			controller.innerRotator.setDuration(400L);
			controller.innerRotator.start();
			// The rings are made visible only after their animators start, and case 2 hides them
			// again.
			controller.outerCircle.setVisibility(View.VISIBLE);
			controller.innerCircle.setVisibility(View.VISIBLE);

			break;

		case 4:  // updateHintText
			// Once the state is 100, further hint updates are dropped so they cannot replace the
			// final hint.
			if (CleanProgressController.cleanState != 100)
				controller.hintView.setText((String) message.obj);
			
			break;

		case 6:  // finalDataCollect
			// The speed arrives as text. Text containing 异常 marks a failed test and is stored as
			// -1; any other text must parse as a long, or parseLong throws.
			String netSpeedData = (String) message.obj;
			if (!(netSpeedData.contains("异常")))
				controller.netSpeed = Long.parseLong(netSpeedData);
			else
				controller.netSpeed = -1L;

			// Summarising the scan runs on a new thread so that work stays off the handler's
			// thread.
			new Thread(new ScanResultRunnable(controller)).start();
			
			break;

		default:
			break;
		}
	}
}
