/*
 * Shows a small overlay at the top right of the screen during an optimization and reports the
 * outcome when the service stops. onCreate quits at once unless AboutRunningTasksService is
 * running. Otherwise it snapshots static download and disk figures, scales its views from a
 * 1920×1080 design to the real screen, picks a layout by the static statusText and adds the window
 * with a fade-in. onStart keeps the launch source and the game or video extras from the first
 * start intent. onDestroy removes the window, sends report records chosen by that source and
 * resets the statics for the next run.
 */
package com.raltaria.shitougameoptimize.model.clean.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.task.VideoInfo;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.logging.DacReporter;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.utils.CleanCounter;
import com.raltaria.shitougameoptimize.utils.AnalyticsUtils;
import com.raltaria.shitougameoptimize.utils.CommonUtils;
import com.raltaria.shitougameoptimize.view.clean.MLinear;

import java.text.DecimalFormat;

public class TopFloatService extends Service {
	
	/**
	 * Stays true until onCreate passes its running check, and onDestroy sets it back.
	 */
	public static boolean isStopped=true;
	public static String statusText="";  //悬浮窗文字提示
	public static String pendingTip="";//提示文字暂存
	/**
	 * Set from the first start intent that carries start_from and reset to -1 in onDestroy; its
	 * value picks which report records onDestroy sends.
	 */
	public  static int startFrom =-1;
	/**
	 * Three fixed decimals let scaleWidth, scaleHeight and toRoundedMb split a number into whole
	 * and fractional parts as text.
	 */
	static DecimalFormat decimalFormat=new DecimalFormat("0.000");
	public static boolean overlayShown=false;
	/**
	 * Static, so it outlives a service instance until onDestroy zeroes it; onCreate reads it from
	 * the device token only while it is 0.
	 */
	public static double gameBoostLimit =0;//游戏加速上限
	
	private final String tipEnvironment="最佳游戏环境";
	private final String tipStatus="最佳游戏状态"; 
	private final String tipBoostOngoing="游戏加速将持续进行"; 
	private final String tipScoreDone="优化完成，系统性能提升 ";
	private final String tipMemoryDone="优化完成，可用内存提升 ";
	
	private VideoInfo videoItem=null;                          //视频加速提交信息
	String optimizeState="-1";                      //提交参数优化状态
	/**
	 * Set to 0 for the video layout and to 1 when the layout has no score digits, then sent as
	 * opti_result in onDestroy.
	 */
	int optimizeResult=99;                 //提交参数用户完成情况
	long memBefore=0;private long diskBefore=0;long diskFree=0;                           //提交前内存,磁盘空间
	private String startApp="";                      //启动前应用
	private ThirdGameCacheEntry gameEntry=null; //游戏推荐信息
	private final String marker="sela";
	
	//窗体属性
	WindowManager windowManager=null;
	WindowManager.LayoutParams windowParams=null;
		
	//根据窗体view分辨率进行缩放
	public float density=-1,screenHeight=-1,screenWidth=-1;
	/**
	 * Screen height in dp, computed in onCreate; text sizes are this value divided by 20, 40, 50
	 * or 60.
	 */
	public float textScale=-1;
	public final int  maxLines=3;
	
	//view相关
	View floatView;
	RelativeLayout parentLayout;
	ImageView iconView;
	MLinear barLayout;
	ImageView leftIcon;
	TextView titleText,stateText,stateTextSecond,rightText,hintText;
	TextView unitText,decadeText;
	ProgressBar progressBar;
	RelativeLayout.LayoutParams mainLayoutParams,iconLayoutParams,rightLayoutParams;
	
	public Handler handler=new TopFloatHandler(this);

	//根据高宽对控件布局进行设置
	int scaleWidth(int widthIn){
		int width,fraction;
		float rateWidth;
		String getWidth;
		// Scales a width given in 1920-wide design units to this screen, and rounding up starts at
		// a fraction of .650, not .500. Example: screenWidth 1280 and widthIn 385 give 256.667,
		// formatted "256.667", fraction 667, result 257.
		rateWidth=screenWidth/(1920/(float)widthIn);
		getWidth=decimalFormat.format(rateWidth);
		fraction=Integer.parseInt(getWidth.substring(getWidth.length()-3,getWidth.length()));
		width=Integer.parseInt(getWidth.substring(0,getWidth.length()-4));
		if(fraction>=650){ width=width+1;}
		return width;		
	}
	
	/**
	 * Converts bytes to megabytes, rounded half up on the third decimal: 1572864 bytes is 1.500
	 * MB, fraction 500, so 2 is returned.
	 */
	public static int toRoundedMb(long bytes){
		int mb,fraction;
		float Mb;
		String getMb;
		Mb=bytes/1024f/1024f;
		getMb=decimalFormat.format(Mb);
		fraction=Integer.parseInt(getMb.substring(getMb.length()-3,getMb.length()));
		mb=Integer.parseInt(getMb.substring(0,getMb.length()-4));
		if(fraction>=500){ mb=mb+1;}
			
		return mb;
	}
	
	//图标向右滑动的动画
	void startIconSlideAnimation(){
		// Moves the icon right once, speeding up over 800 ms, by the same scaled 385 units used as
		// the icon margin in the video layout.
		TranslateAnimation slideAnimation=new TranslateAnimation(0.0f,scaleWidth(385),0.0f,0.0f);
		slideAnimation.setDuration(800);
		slideAnimation.setInterpolator(new AccelerateInterpolator());
		slideAnimation.setRepeatCount(0);
		slideAnimation.setAnimationListener(new OptimizeAnimListener(this));
		iconView.clearAnimation();
		iconView.startAnimation(slideAnimation);
	}
	
	/**
	 * Same scheme as scaleWidth against a 1080-high design: screenHeight 720 and heightIn 110 give
	 * 73.333, fraction 333, result 73.
	 */
	final int scaleHeight(int heightIn){
		int height,fraction;
		float rateHeight;
		String getHeight;
		rateHeight=screenHeight/(1080/(float)heightIn);
		getHeight=decimalFormat.format(rateHeight);
		fraction=Integer.parseInt(getHeight.substring(getHeight.length()-3,getHeight.length()));
		height=Integer.parseInt(getHeight.substring(0,getHeight.length()-4));
		if(fraction>=650){ height=height+1;}
		return height;		
	}
	
	//文字延时淡出
	void startTextFadeOut(){
		// Texts stay visible for 2100 ms and fade over 800 ms, and fill-after keeps them hidden
		// afterwards; one animation object drives every view it is started on.
		AlphaAnimation fadeOut=new AlphaAnimation(1.0f,0.0f);
		fadeOut.setDuration(800);
		fadeOut.setStartOffset(2100);
		fadeOut.setFillBefore(false);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new ResetAnimListener(this));
		// decadeText and unitText are only looked up together in the environment layout, so
		// testing one covers both; titleText is set in every onCreate that passes the running
		// check.
		if(decadeText!=null){
			decadeText.startAnimation(fadeOut);
			unitText.startAnimation(fadeOut);
		}
		if(hintText!=null){ hintText.startAnimation(fadeOut);}
		if(stateText!=null){ stateText.startAnimation(fadeOut);}
		if(stateTextSecond!=null){ stateTextSecond.startAnimation(fadeOut);}
		titleText.startAnimation(fadeOut);
	}
	
	/**
	 * The two tasks run on separate threads at the same time with no ordering between them, and
	 * both are given this instance.
	 */
	void startOptimizeThreads(){
		new Thread(new OptimizeTask(this)).start();
		new Thread(new ProgressTask(this)).start();
	}
	
	//提示文字延时淡出
	void startHintFadeOut(){
		// The hint fades over 700 ms after a 1200 ms pause and stays hidden; hintText exists only
		// in the non-video layout, so this must not run for the video overlay.
		AlphaAnimation fadeOut=new AlphaAnimation(1.0f,0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setDuration(700);
		fadeOut.setStartOffset(1200);
		fadeOut.setFillBefore(false);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new BoostAnimListener(this));
		hintText.startAnimation(fadeOut);
	}
	
	double boostValueA=0,boostValueB=0,boostValueC=0;//总大小，当前进度，下载速度
	int refreshPeriod = 120;
	int progress=0;
	public final void setIcon(Drawable icon) {
		// Once progress reaches 100, later icon changes are ignored; leftIcon is only found in the
		// non-video layout.
		if(progress==100)return;
		leftIcon.setImageDrawable(icon);
	}

	public final void setTitle(String title) {
		if(progress==100)return;
    		// A title over 13 characters gets "..." appended before it is shown, and progress 100
    		// blocks changes as in setIcon.
    		if(title.length()>13){
                title.substring(10, title.length());
                title+="...";
    		}
    		titleText.setText(title);
	}
	
	boolean finishedFlag =false,runningFlag =false;
	int scoreLimit=50;
	long lastCheckTime=0L;
	double memoryRatio=0;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		// When the task service is not running the overlay is never built: isStopped stays true,
		// no view is added, and onDestroy's parent check skips the removal.
		if(AboutRunningTasksService.running==false){ stopSelf(); return;}
		isStopped =false; 
		
		// The lock is on the String object statusText refers to at this moment, so it only
		// excludes code synchronizing on that same object.
		synchronized(statusText){//防止statusText被改写
		boostValueA = GameApplication.totalBytes;
		boostValueB = GameApplication.downloadedBytes;
		boostValueC = GameApplication.speedBytes;
		diskBefore = CleanCounter.garbageSize;
		diskFree = diskBefore - CleanCounter.totalGarbage;
		GameApplication.isUpdateChecked=false;
		GameApplication.isRunning =false;
		// An empty device token leaves the limit at 0, so the next overlay tries again, and marks
		// optimizeState "3" for the report.
		if(gameBoostLimit ==0){//首次加速时获取加速上限
			if(!"".equals(GameApplication.deviceToken)){
			 gameBoostLimit =Integer.parseInt(GameApplication.deviceToken);
			}else{ optimizeState="3";}
		}

		new Thread(new CountdownTask(this));
		
		floatView = LayoutInflater.from(this).inflate(R.layout.clean_floating,
				null);
		
		//根据屏幕分辨率重新调整背景和窗口的大小
		DisplayMetrics dm= new DisplayMetrics();
		WindowManager vm= (WindowManager) getSystemService(WINDOW_SERVICE);
		vm.getDefaultDisplay().getMetrics(dm);
		if(density<0){			
			density=dm.density;
			screenHeight=dm.heightPixels;
				// Heights from 672 to 720 snap to 720 and from 1008 to 1080 snap to 1080, so
				// screens close to those sizes share the same layout values.
				if(screenHeight>=672&&screenHeight<=720){screenHeight=720;}
				if(screenHeight>=1008&&screenHeight<=1080){screenHeight=1080;}
			screenWidth=dm.widthPixels;
			// Example: a 720-pixel height at density 2.0 gives 360, so the title text size is
			// 360/50 = 7.2.
			textScale=(screenHeight/density);
		}
		
		parentLayout=(RelativeLayout) floatView.findViewById(R.id.floating_parent);
		iconView=(ImageView) floatView .findViewById(R.id.floating_iv);
		barLayout=(MLinear)floatView .findViewById(R.id.floating_mlinear);
		rightText=(TextView) floatView.findViewById(R.id.flating_tvright);
		
		rightLayoutParams=(RelativeLayout.LayoutParams) rightText.getLayoutParams();
		rightLayoutParams.width=scaleWidth(45);
		rightLayoutParams.height=scaleHeight(110);
		rightLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		titleText=(TextView) barLayout.findViewById(1002);
		titleText.setSingleLine(true);
		titleText.setTextSize(textScale/50f);
		
			// Right margin for stateText in design units, widened to 70 for the video layout where
			// the icon is shifted right.
			int paddingRight=10;
			iconLayoutParams=(RelativeLayout.LayoutParams) iconView.getLayoutParams();
			iconLayoutParams.width=scaleWidth(114);
			iconLayoutParams.height=scaleHeight(120);
			iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
		//视频加速时的悬浮窗样式
		if(statusText.equals("石头游戏已开启视频加速")){
			optimizeResult=0;
			
			iconLayoutParams.setMargins(scaleWidth(385),0,0,0);
			paddingRight=70;
			iconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.motion_5));
			barLayout.setBackgroundColor(Color.parseColor("#009fdf"));

			LinearLayout.LayoutParams titleLayoutParam=(LinearLayout.LayoutParams)titleText.getLayoutParams();
			titleLayoutParam.setMargins(scaleWidth(40), 0, 0, 0);
			SpannableStringBuilder stylePendingTip= new SpannableStringBuilder(pendingTip);
			// The text after the marker is enlarged to 7/5 of the title size with integer division
			// first: a 22-pixel size gives 22/5 = 4, then 28. The span starts four characters past
			// where the marker begins.
			stylePendingTip.setSpan(new AbsoluteSizeSpan((int)titleText.getTextSize()/5*7, false), pendingTip.indexOf("建议",0)+4,pendingTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleText.setText(stylePendingTip);
			pendingTip="";
			}
		else {
			// The other layouts play the frame animation on the icon, use a red bar and show a
			// hint and a left icon of 40 by 40 design units.
			iconView.setBackgroundResource(R.anim.floatview_run);
			AnimationDrawable frameAnimation=(AnimationDrawable) iconView.getBackground();
			frameAnimation.start();
			barLayout.setBackgroundColor(Color.parseColor("#ff4127"));
			leftIcon=(ImageView) barLayout.findViewById(1001);
			LinearLayout.LayoutParams leftIconLpm=(LinearLayout.LayoutParams)leftIcon.getLayoutParams();
			leftIconLpm.width=scaleWidth(40);
			leftIconLpm.height=scaleHeight(40);
			leftIconLpm.setMargins(scaleWidth(75), 0, 0, 0);
			
			hintText=(TextView) floatView.findViewById(R.id.floating_tv_clear_hint);
			hintText.setTextSize(textScale/60f);
			hintText.setTextColor(Color.WHITE);
			hintText.setText("已达到 ");
			RelativeLayout.LayoutParams hintTextParams=(RelativeLayout.LayoutParams)hintText.getLayoutParams();
			hintTextParams.setMargins(0, scaleHeight(36), scaleWidth(255), 0);
			hintTextParams.addRule(RelativeLayout.LEFT_OF,rightText.getId());
		}
		stateText=(TextView) floatView.findViewById(R.id.floating_tv_clear_state);
		stateText.setTextSize(textScale/40f);
		stateText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams layoutParamsStateText=(RelativeLayout.LayoutParams) stateText.getLayoutParams();
		// The condition is true only when statusText is the environment message, which is shown as
		// plain text 27 units from the top; every other message gets spans.
		if(!((statusText.equals("石头游戏正在优化游戏环境"))?false:true)){
			layoutParamsStateText.setMargins(0, scaleHeight(27), scaleWidth(paddingRight), 0);
			stateText.setText(statusText);
		}else{
			SpannableStringBuilder styledStatusText= new SpannableStringBuilder(statusText);
			String findStr=""; //固定内容的字号放大为原来的5/4并改变颜色
			if(statusText.contains("视频加速")) findStr="视频加速"; else if(statusText.contains("游戏加速")) findStr="游戏加速";
			// Enlarged to 5/4 of the state size, so 24 pixels becomes 30, and the same range is
			// recoloured below.
			styledStatusText.setSpan(new AbsoluteSizeSpan((int)(stateText.getTextSize()/4f*5f), false), statusText.indexOf(findStr,0),statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			layoutParamsStateText.setMargins(0, scaleHeight(18), scaleWidth(paddingRight), 0);
			styledStatusText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clear_color_hint_nowscore_btnback)), statusText.indexOf(findStr,0),statusText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stateText.setText(styledStatusText);
		}
		layoutParamsStateText.addRule(RelativeLayout.LEFT_OF,rightText.getId());
			
		mainLayoutParams=(RelativeLayout.LayoutParams) barLayout.getLayoutParams();
		mainLayoutParams.width=scaleWidth(410);  
		mainLayoutParams.height=scaleHeight(60);
		mainLayoutParams.addRule(RelativeLayout.LEFT_OF,rightText.getId());
		mainLayoutParams.setMargins(0,scaleHeight(64), 0, 0);
		
		
		if(statusText.equals("石头游戏正在进行游戏加速")){
		stateTextSecond=(TextView) floatView.findViewById(R.id.floating_tv_clear_state_second);
		
		stateTextSecond.setTextSize(textScale/40f);
		stateTextSecond.setTextColor(Color.WHITE);
		stateTextSecond.setSingleLine(true);
		RelativeLayout.LayoutParams layoutParamsStateSecondText=(RelativeLayout.LayoutParams) stateTextSecond.getLayoutParams();
		layoutParamsStateSecondText.setMargins(0, scaleHeight(27), scaleWidth(10), 0);
		layoutParamsStateSecondText.addRule(RelativeLayout.LEFT_OF,rightText.getId());
		}
		
		if(statusText.equals("石头游戏正在优化游戏环境")){ //游戏优化闪现数字动画
			decadeText=(TextView) floatView.findViewById(R.id.floating_tv_clear_decade);
			decadeText.setTextSize(textScale/20f);
			decadeText.setTextColor(Color.parseColor("#ff4127"));
			
			unitText=(TextView) floatView.findViewById(R.id.floating_tv_clear_unit);
			unitText.setTextSize(textScale/60f);
			unitText.setTextColor(Color.WHITE);
			unitText.setText("分");   
			
			Typeface font=Typeface.createFromAsset(getAssets(), "fonts/centurygothic.ttf");
			decadeText.setTypeface(font);
			unitText.setTypeface(font);
			
			RelativeLayout.LayoutParams layoutParamsDecadeText=(RelativeLayout.LayoutParams) decadeText.getLayoutParams();
			layoutParamsDecadeText.setMargins(scaleWidth(15)+iconLayoutParams.width/2, 0, 0, 0);
			RelativeLayout.LayoutParams layoutParamsUnitText=(RelativeLayout.LayoutParams) unitText.getLayoutParams();
			layoutParamsUnitText.addRule(RelativeLayout.RIGHT_OF,decadeText.getId());
			layoutParamsUnitText.setMargins(0, scaleHeight(14), 0, 0);										
		}else{optimizeResult=1;}
					
		progressBar=(ProgressBar) parentLayout.findViewById(R.id.floating_pd);
		progressBar.setProgress(0);
		progressBar.setMax(100);	
		RelativeLayout.LayoutParams progressBarPathmas=(RelativeLayout.LayoutParams) progressBar.getLayoutParams();
		progressBarPathmas.addRule(RelativeLayout.ALIGN_LEFT, barLayout.getId());
		progressBarPathmas.addRule(RelativeLayout.ALIGN_TOP, barLayout.getId());
		progressBarPathmas.width=mainLayoutParams.width; 
		progressBarPathmas.height=mainLayoutParams.height;
		
		RelativeLayout.LayoutParams plm=(RelativeLayout.LayoutParams) parentLayout.getLayoutParams();
		plm.setMargins(0,scaleHeight(50), 0, 0);
	
		// At 1920 wide: 57 + 410 + 45 = 512 pixels.
		plm.width=iconLayoutParams.width/2+mainLayoutParams.width+rightLayoutParams.width;    //有三个组件的宽相加得来
		// At 1080 high: 64 + 60 + 9 = 133 pixels.
		plm.height=scaleHeight(64)+mainLayoutParams.height+scaleHeight(9);//上一组件高度，marginTop和整个标签高度
		}
		
		//获取WindowManager
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowParams=((GameApplication)getApplication()).getLayoutParams();
		
		// An overlay window with no focus floats above the game without taking key input.
		windowParams.type=WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; 
		windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//设置窗口为不可获取焦点
		windowParams.gravity=Gravity.RIGHT+Gravity.TOP;              //悬浮窗位于右上角

		 windowParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
		 windowParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.format=1;
		// TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission; without it this call
		// fails with an exception.
		windowManager.addView(floatView, windowParams);
		//开始淡入动画
		AlphaAnimation alphaAnimation=new AlphaAnimation(0.0f,1.0f);
		alphaAnimation.setDuration(800);
		alphaAnimation.setAnimationListener(new FinishAnimListener(this));
		parentLayout.startAnimation(alphaAnimation);
		return;
	}
	
	@Override
	public void onDestroy() {
		isStopped=true;
		refreshPeriod=-1;
		// These checks cover a service that quit in onCreate or a view already detached, so
		// removeView only runs for a window that was added.
		if(windowManager!=null && floatView!=null && floatView.getParent()!=null){
			windowManager.removeView(floatView);
		}
		gameBoostLimit=0;
			
		//提交参数
		int memAfter,diskAfter;
		// Byte counts captured before optimizing are rounded to whole megabytes with toRoundedMb
		// for the opti_mem and opti_disk fields.
		memAfter=toRoundedMb(memBefore); 
		diskAfter=toRoundedMb(diskBefore);
		// Sources 5 and 8 send an extra game or video start record with the label of the last
		// foreground package; source 1 sends only the start_from 2 record.
		if(startFrom==5){
			 optimizeResult=0;
			  
			  {
		    	PackageManager pm=getPackageManager();
		    	String startName="";
		    	try{
		    		// If the package is gone, startName stays empty and the records are still
		    		// sent.
		    		startName=String.valueOf(pm.getApplicationInfo(AboutRunningTasksService.lastTopPackage, 0).loadLabel(pm));
		    		
		    	}catch(PackageManager.NameNotFoundException e){
		    		Log.e("kelvo", "NameNotFoundException by loadLabel()", e);
		    	}
		    	// Source 5 requires a game extra from onStart; the same fields go to the report
		    	// queue and to the startgame analytics event.
		    	String str=CommonUtils.buildQueryString("4","gid",String.valueOf(gameEntry.getGid()),"gname",
				    			gameEntry.getAppLabel(),"start_from","6","start_app_name",startName,"start_app",startApp);
				 DacReporter.getInstance(this).resendInBackground(str);
				 AnalyticsUtils.sendEvent(this, "startgame","gid",String.valueOf(gameEntry.getGid()),
						 "gname",gameEntry.getAppLabel(),"start_from","6","start_app_name",startName,"start_app",startApp);
				 String str1=CommonUtils.buildQueryString("1","start_from","2");
				 DacReporter.getInstance(this).resendInBackground(str1);
			}
		}
		else if(startFrom==8){
			optimizeResult=0;

			{
		    	PackageManager pm=getPackageManager();
		    	String startName="";
		    	try{
		    		startName=String.valueOf(pm.getApplicationInfo(AboutRunningTasksService.lastTopPackage, 0).loadLabel(pm));
		    		
		    	}catch(PackageManager.NameNotFoundException e){
		    		Log.e("kelvo", "NameNotFoundException by loadLabel()", e);
		    	}
		        String str=CommonUtils.buildQueryString("6","vid",String.valueOf(videoItem.getRowId()),"vname",
		        		 videoItem.getAppLabel(),"start_from","6","start_app_name",startName,"start_app",startApp);
			     DacReporter.getInstance(this).resendInBackground(str);
			    AnalyticsUtils.sendEvent(this, "startvideo","vid",String.valueOf(videoItem.getRowId()),
			    		"vname",videoItem.getAppLabel(),"start_from","6","start_app_name",startName,"start_app",startApp);
			    String str1=CommonUtils.buildQueryString("1","start_from","2");
			    DacReporter.getInstance(this).resendInBackground(str1);
			}
		}		        
		else if(startFrom==1){
		    String str1=CommonUtils.buildQueryString("1","start_from","2");
		    DacReporter.getInstance(this).resendInBackground(str1);
		}
		// Every source, including -1 when no start intent supplied one, ends with the optimize
		// event and a matching type 5 record.
		AnalyticsUtils.sendEvent(this, "optimize", "start_from", startFrom+"", "opti_state", optimizeState+"","opti_result",optimizeResult+"","opti_mem",memAfter+"","opti_disk",diskAfter+"");
		String str=CommonUtils.buildQueryString("5","start_from",String.valueOf(startFrom),"opti_state",String.valueOf(optimizeState),"opti_result",String.valueOf(optimizeResult),"opti_mem",String.valueOf(memAfter),"opti_disk",String.valueOf(diskAfter));
		DacReporter.getInstance(this).resendInBackground(str);

		String startString="日志内容 ： 5优化游戏     "+"\n"+"start_from ："+startFrom+"\n"+"opti_state ："+optimizeState+"\n"
				+"opti_result ："+optimizeResult+"\n"+"opti_mem ："+memAfter+"\n"+"opti_disk ："+diskAfter;
		startFrom=-1;
	    super.onDestroy();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
	    // Only the first start intent carrying start_from is read until onDestroy resets
	    // startFrom; later intents, even with new extras, are ignored.
	    if(intent!=null && -1 == startFrom && -1 != intent.getIntExtra("start_from",-1)){
			startFrom=intent.getIntExtra("start_from",-1);	
			gameEntry= (ThirdGameCacheEntry)intent.getSerializableExtra("game");
			      startApp=intent.getStringExtra("start_app");
				videoItem= (VideoInfo)intent.getSerializableExtra("video");
	    }	
	}	
}
