/*
 * Holds the shared state of one cleaning run: dashboard views taken from the map, formatted
 * per-stage sizes, the freed byte total and the target progress. startCleaning runs a
 * CleanScanTask on a new thread; it cleans and raises the static target, while a ProgressAnimTask
 * thread steps the bar toward that target. Both post to a CleanHandler, which touches views on the
 * main thread. Because the target and cancel flag are static, one run at a time shares them.
 */
package com.raltaria.shitougameoptimize.clean.dashboard;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.clean.utils.AUtils;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class CleanProgress {

    // 各清理阶段对应的进度值
    private final int stepCache = 20;
    private final int stepPackage = 40;
    private final int stepResidue = 60;
    private final int stepFinish = 80;
    private final int maxProgress = 100;

    // 清理线程设定的目标进度, 动画线程逐步追赶到此值
    static volatile int progress = 0;
    /**
     * Read by CleanScanTask during the cache stage; when true the target jumps to 39.
     */
    public static boolean cancelled = false;
    /**
     * Created at the start of CleanScanTask.run; CleanHandler's message 2 calls methods on it, so
     * the scan must have started first.
     */
    AUtils scanner = null;
    Context context;
    List cacheFiles = null;
    File[] residueFiles = null;
    // 进度动画每一步的间隔(毫秒)
    int frameDelay;
    private final String cacheLabel = "共清理缓存";
    private final String packageLabel = "共清理安装包";
    private final String residueLabel = "共清理残留文件";
    private final String totalLabel = "共清理";
    private final String cleaningText = "正在清理";
    final String savedText = "\n累计为您节约磁盘空间 ";
    final String doneText = "完成\n本次共清理磁盘 ";
    String cacheSize = "";
    String packageSize = "";
    String residueSize = "";
    String totalSize = "";
    // 本次清理释放的总字节数
    long freedBytes = 0;
    AppUpdatePreference preference;
    /**
     * CleanHandler is built on the constructing thread and binds to that thread's Looper, so the
     * constructor must run on the main thread.
     */
    Handler handler;
    // 界面消息类型
    private final int msgUpdateText = 1;
    
    private final int msgFinish = 2;
    private final int msgCache = 3;
    
    
    /**
     * Copied from GameApplication totals here and passed to runSpeedTest after the residue stage.
     */
    double speedFirst;
    double speedSecond;
    double speedThird;

    ProgressBar progressBar;

    ImageView leftIcon;
    ImageView cacheIcon;
    ImageView pkgIcon;
    
    ImageView remainIcon;
    ImageView deepIcon;

    TextView cacheText;
    TextView pkgText;
    
    TextView remainText;
    TextView deepText;
    
    TextView hintText;

    /**
     * The map must hold views under pd, ivLeft, ivCache, ivPkg, ivRemain, ivDeep, tvCache, tvPkg,
     * tvRemain, tvDeep and tvHint; a missing key leaves that field null.
     */
    public CleanProgress(Context context, Map map) {
        handler = new CleanHandler(this);
        // 70 ms per percent step; CleanScanTask lowers it to 40 once the target reaches 100.
        frameDelay = 70;
        this.context = context;

        preference = new AppUpdatePreference(this.context);

        speedFirst = GameApplication.totalBytes;
        speedSecond = GameApplication.downloadedBytes;
        speedThird = GameApplication.speedBytes;

        progressBar = (ProgressBar) map.get("pd");

        leftIcon = (ImageView) map.get("ivLeft");

        cacheIcon = (ImageView) map.get("ivCache");
        pkgIcon = (ImageView) map.get("ivPkg");
        
        remainIcon = (ImageView) map.get("ivRemain");
        deepIcon = (ImageView) map.get("ivDeep");

        cacheText = (TextView) map.get("tvCache");
        pkgText = (TextView) map.get("tvPkg");
        
        remainText = (TextView) map.get("tvRemain");
        deepText = (TextView) map.get("tvDeep");

        hintText = (TextView) map.get("tvHint");
    }

    // 开始清理, 并开启进度动画
    public final void startCleaning() {
        new Thread(new CleanScanTask(this)).start();
    }
}
