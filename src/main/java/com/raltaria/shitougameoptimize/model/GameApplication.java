/*
 * Acts as the process-wide application object. On creation it starts a first-run blacklist load,
 * fills the account, version, channel and live-status globals, measures the screen once to derive
 * many static pixel and text sizes, configures the shared ImageLoader, and moves downloading-game
 * rows from the database into the static downloadedGames list. Most state is public static, so
 * other code reads these values directly once onCreate has run. The -1 density value set in the
 * static initializer makes the size derivation and the ImageLoader setup run only while density is
 * still unset. The lookup helpers scan downloadedGames and blackList one element at a time.
 */
package com.raltaria.shitougameoptimize.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.benchmark.SearchResult;
import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.db.game.DownloadingEntry;
import com.raltaria.common.data.db.game.GameDownloadingFactory;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.status.InternalStatus;
import com.raltaria.common.data.status.LiveStatus;
import com.raltaria.common.data.status.StatusLoader;
import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.info.LiveStatusStore;
import com.raltaria.common.data.info.HomeState;
import com.raltaria.shitougameoptimize.location.installed.game.LocationBlackListFactory;
import com.raltaria.shitougameoptimize.utils.SizeUtils;
import com.raltaria.shitougameoptimize.utils.GameUtils;
import com.raltaria.shitougameoptimize.utils.StoragePaths;
import com.raltaria.shitougameoptimize.view.update.AppUpdatePreference;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameApplication extends Application
{

    /**
     * Callback given to the location blacklist factory on first start; it is built in the
     * constructor so it exists before onCreate runs.
     */
    private BaseDataPanel blackListLoadListener;
    private WindowManager.LayoutParams layoutParams;
    public static int appVersionCode;
    public static int baseUnit;
    public static int pageItemHeight;
    public static int rowHeight;
    public static int paddingSmall;
    public static int iconSize;
    public static int buttonHeight;
    public static int screenHeight;
    public static int bigItemHeight;
    public static int largeHeight;
    public static int textSizeSmall;
    public static int textSizeMedium;
    public static int contentWidth;
    public static int iconGap;
    public static int secondaryContentWidth;
    public static int sideMargin;
    public static int smallWidth;
    public static int barHeight;
    public static int fullHeight;
    public static int screenWidth;
    public static float fontScaleLarge;
    public static float fontScaleMedium;
    public static float fontScaleSmall;
    public static String apkPath;
    public static int cellIndexX;
    public static int cellIndexY;
    public static int cellSpanX;
    public static int cellSpanY;
    public static int mainPanelHeight;
    public static int listItemPadding;
    public static int iconPadding;
    /**
     * The lookups cast every element to ThirdGameCacheEntry, so storing anything else here makes
     * them throw; onCreate replaces this with an empty list.
     */
    public static ArrayList blackList;
    /**
     * Allocated in onCreate with capacity 20 and then filled from the downloading-games database;
     * indexOfGame searches it by gameId.
     */
    public static ArrayList<GameRecord> downloadedGames;
    public static GameDownloadingFactory downloadingFactory;
    public static InstalledGameEntry currentInstalledEntry;
    public static InstalledGameEntry previousInstalledEntry;
    public static int pendingGameId;
    public static TextView sharedTextView;
    public static int selectedIndex;
    public static ArrayList installedGames;
    public static int serverPort;
    public static int unitPx;
    public static int navBarHeight;
    public static int marginMedium;
    public static int buttonWidth;
    public static int strokeWidth;
    public static int cardHeight;
    public static int panelHeight;
    public static int gapSmall;
    public static int gapMedium;
    public static int gapLarge;
    public static float textSizeTitle;
    public static float textSizeSubtitle;
    public static float strokeLarge;
    public static float iconScale;
    public static float lineSpacing;
    public static float iconScaleSmall;
    public static int fontSizeBody;
    public static String appVersionName;
    public static float density;
    /**
     * Holds the raw display height, except that 672 to 720 becomes 720 and 1008 to 1080 becomes
     * 1080 before any size is derived from it.
     */
    public static float heightPixels;
    public static float scaledHeight;
    public static float widthPixels;
    public static float scaledWidth;
    public static boolean isLoading;
    public static boolean isRunning;
    public static boolean isOffline;
    public static int retryCount;
    public static boolean isNetworkReady;
    public static boolean isUpdateChecked;
    public static boolean isLocationLoaded;
    public static boolean isReportSent;
    public static boolean isDownloadPaused;
    public static boolean isSoundEnabled;
    public static boolean isNightMode;
    public static boolean isTablet;
    public static boolean cleanPending;
    public static boolean cleanHintPending;
    public static boolean appLaunched;
    public static boolean appExited;
    public static String deviceToken;
    public static double totalBytes;
    public static double downloadedBytes;
    public static double speedBytes;
    public static SearchResult dataConfig;
    public static float offsetX;
    public static float zoomScale;
    public static String currentPageTag;
    public static List pendingTasks;
    public static List completedTasks;

    static {
        // -1 marks the screen as not yet measured; onCreate measures it and derives sizes only
        // while density is still negative.
        GameApplication.density = -1.0f;
        GameApplication.heightPixels = -1.0f;
        GameApplication.scaledHeight = -1.0f;
        GameApplication.widthPixels = -1.0f;
        GameApplication.scaledWidth = -1.0f;
        GameApplication.isLoading = false;
        GameApplication.isRunning = false;
        GameApplication.isOffline = false;
        GameApplication.retryCount = 0;
        GameApplication.isNetworkReady = false;
        GameApplication.isUpdateChecked = false;
        GameApplication.isLocationLoaded = false;
        GameApplication.isReportSent = false;
        GameApplication.isDownloadPaused = false;
        GameApplication.isSoundEnabled = true;
        GameApplication.isNightMode = false;
        GameApplication.isTablet = false;
        GameApplication.deviceToken = "";
        GameApplication.totalBytes = 0.0;
        GameApplication.downloadedBytes = 0.0;
        GameApplication.speedBytes = 0.0;
        GameApplication.dataConfig = null;
        GameApplication.offsetX = 0.0f;
        GameApplication.zoomScale = 1.0f;
        GameApplication.currentPageTag = "";
        GameApplication.pendingTasks = new ArrayList();
        GameApplication.completedTasks = new ArrayList();
    }

    public GameApplication() {
        this.blackListLoadListener = new BlackListLoadListener(this);
    }

    /**
     * Scans downloadedGames in order and returns the index of the first record with that gameId,
     * or -1 if none has it; the list must already exist from onCreate. Example: ids [12, 40, 40]
     * with gameId 40 give 1.
     */
    public static int indexOfGame(final int gameId) {
        for (int i = 0; i < GameApplication.downloadedGames.size(); ++i) {
            if (gameId == ((GameRecord) GameApplication.downloadedGames.get(i)).gameId) {
                return i;
            }
        }
        return -1;
    }

    public static SearchResult getDataConfig() {
        return GameApplication.dataConfig;
    }

    public static void setDataConfig(final SearchResult dataConfig) {
        GameApplication.dataConfig = dataConfig;
    }

    /**
     * Returns the package name of the first blacklist entry whose gid equals n, or null when
     * nothing matches or the list is empty.
     */
    public static String findBlackListName(final int n) {
        String name = null;
        for (int i = 0; i < GameApplication.blackList.size(); ++i) {
            if (n == ((ThirdGameCacheEntry)GameApplication.blackList.get(i)).getGid()) {
                name = ((ThirdGameCacheEntry) GameApplication.blackList.get(i)).getPackageName();
                return name;
            }
        }
        return name;
    }

    /**
     * Same scan as findBlackListName but returns the whole entry, or null when nothing matches.
     */
    public static ThirdGameCacheEntry findBlackListItem(final int n) {
        ThirdGameCacheEntry thirdGameCacheEntry = null;
        for (int i = 0; i < GameApplication.blackList.size(); ++i) {
            if (n == ((ThirdGameCacheEntry)GameApplication.blackList.get(i)).getGid()) {
                thirdGameCacheEntry = (ThirdGameCacheEntry)GameApplication.blackList.get(i);
                return thirdGameCacheEntry;
            }
        }
        return thirdGameCacheEntry;
    }

    /**
     * Turns every row of the downloading-games table into a GameRecord in downloadedGames. It
     * needs AccountInfo.appContext for the factory it creates on demand and an allocated
     * downloadedGames, and onCreate sets up both before calling it.
     */
    private static void loadDownloadingGames() {
        if (GameApplication.downloadingFactory == null) {
            GameApplication.downloadingFactory = new GameDownloadingFactory(AccountInfo.appContext);
        }
        // A null result from queryAll is treated as no rows.
        final ArrayList<DownloadingEntry> list = (ArrayList<DownloadingEntry>)GameApplication.downloadingFactory.queryAll();
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                // Fields are copied one by one, several under different names: downloadSize goes
                // to lastPlayed, length to totalTime, md5Result2 to name and percent to rank.
                final GameRecord record = new GameRecord();
                ((GameRecord) record).author = list.get(i).author;
                ((GameRecord) record).description = list.get(i).description;
                ((GameRecord) record).lastPlayed = list.get(i).downloadSize;
                ((GameRecord) record).downloadTimes = list.get(i).downloadTimes;
                ((GameRecord) record).downloadUrl = list.get(i).downloadUrl;
                ((GameRecord) record).gameType = list.get(i).gameType;
                ((GameRecord) record).gameName = list.get(i).gameName;
                ((GameRecord) record).grade = list.get(i).grade;
                ((GameRecord) record).gameId = list.get(i).gameId;
                ((GameRecord) record).totalTime = list.get(i).length;
                ((GameRecord) record).name = list.get(i).md5Result2;
                ((GameRecord) record).rank = list.get(i).percent;
                ((GameRecord) record).poster = list.get(i).poster;
                ((GameRecord) record).posterSmall = list.get(i).posterSmall;
                ((GameRecord) record).size = list.get(i).size;
                ((GameRecord) record).status = list.get(i).status;
                ((GameRecord) record).version = list.get(i).version;
                GameApplication.downloadedGames.add(record);
                // The stored row is deleted by the copied game id only after the record has been
                // added to the list.
                GameApplication.downloadingFactory.deleteById((long) record.gameId);
            }
        }
    }

    /**
     * Returns the params object created in onCreate, or null before onCreate has run.
     */
    public final WindowManager.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The location blacklist load starts only on first start, and BlackListLoadListener
        // receives the result.
        if (new AppUpdatePreference(this.getApplicationContext()).isGameFirstStart())
        {
            final LocationBlackListFactory locationBlackListFactory = new LocationBlackListFactory(this.getApplicationContext());
            locationBlackListFactory.setCallback(this.blackListLoadListener);
            locationBlackListFactory.load();
        }
        this.layoutParams = new WindowManager.LayoutParams();
        GameApplication.pendingGameId = -1;
        // blackList is replaced with a new empty list on every onCreate.
        GameApplication.blackList = new ArrayList<>();
        // The application context is stored before anything reads AccountInfo.appContext,
        // including the factory that loadDownloadingGames creates.
        AccountInfo.appContext = this.getApplicationContext();
        AccountInfo.mac = AccountInfo.getMacAddress();
        GameApplication.appVersionName = AccountInfo.getVersionName();
        GameApplication.appVersionCode = AccountInfo.getVersionCode();
        AccountInfo.device = android.os.Build.MODEL;
        AccountInfo.osVersion = android.os.Build.VERSION.RELEASE;
        // mkdir creates only the last level of the path, and its result is ignored.
        final File file = new File(StoragePaths.updateDir);
        if (!file.exists()) {
            file.mkdir();
        }
        // apkPath is updateDir with the file name appended directly and no separator added, so the
        // result depends on how updateDir ends.
        GameApplication.apkPath = new StringBuilder(String.valueOf(StoragePaths.updateDir)).append("stoneApp.apk").toString();
        // Saved status is read from config.xml under the app's data directory. A null result falls
        // back to an InternalStatus built from byte 0, so HomeState always receives a recommend
        // value.
        final String path = Environment.getDataDirectory() + "/data/" + this.getPackageName() + "/config.xml";
        final InternalStatus status = ((InternalStatus) new StatusLoader(path).load());
        if (status != null) {
            HomeState.setRecommend(status);
        }
        else {
            HomeState.setRecommend(new InternalStatus((byte) 0));
        }
        try {
            // The integer meta-data UMENG_CHANNEL becomes HomeState.channel as a decimal string,
            // so 1005 becomes "1005" and a missing key reads as 0. If the package lookup fails,
            // the exception is swallowed and channel keeps its previous value.
            HomeState.channel = new StringBuilder(String.valueOf(this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("UMENG_CHANNEL"))).toString();
        }
        catch (PackageManager.NameNotFoundException ex) {}
        // Live flags come from the preferences file config_pref opened with mode 0, under the keys
        // live, sportlive and virtual, each defaulting to false; with no context all three are
        // false.
        SharedPreferences sharedPreferences = null;
        final Context applicationContext = this.getApplicationContext();
        if (applicationContext != null) {
            sharedPreferences = applicationContext.getSharedPreferences("config_pref", 0);
        }
        LiveStatusStore.setStatus((sharedPreferences == null) ? new LiveStatus(false, false, false) : new LiveStatus(((SharedPreferences) sharedPreferences).getBoolean("live", false), sharedPreferences.getBoolean("sportlive", false), sharedPreferences.getBoolean("virtual", false)));
        HomeState.liveStatus = LiveStatusStore.getStatus();
        GameApplication.serverPort = 9991;

        // Display metrics are read on every onCreate but used only inside the first-measurement
        // block below.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        // Cell indices and spans are reset to -1 on each onCreate, outside the density guard.
        GameApplication.cellIndexX = -1;
        GameApplication.cellIndexY = -1;
        GameApplication.cellSpanX = -1;
        GameApplication.cellSpanY = -1;

        // Runs only while density still holds the -1 from the static initializer, so the sizes and
        // the ImageLoader setup happen at most once per process.
        if (density < 0) {
            density = dm.density;

            // Example: a reported height of 1008 or 1040 becomes 1080, 700 becomes 720 and 800
            // stays 800.
            GameApplication.heightPixels = dm.heightPixels;
            // snap heights close to 720p / 1080p to the exact value
            if (GameApplication.heightPixels >= 672 && GameApplication.heightPixels <= 720) {
                GameApplication.heightPixels = 720;
            }
            if (GameApplication.heightPixels >= 1008 && GameApplication.heightPixels <= 1080) {
                GameApplication.heightPixels = 1080;
            }
            GameApplication.widthPixels = dm.widthPixels;
            // The dp heights come from the snapped height, so a 1040 px screen at density 3 gives
            // scaledHeight 1080 / 3 = 360.
            GameApplication.scaledHeight = GameApplication.heightPixels / density;
            GameApplication.scaledWidth = GameApplication.widthPixels / density;

            // Pixel sizes are fractions of the snapped height, cut down to int. With height 1080
            // this gives unitPx 5, pageItemHeight 225, marginMedium 30, buttonWidth 109,
            // cardHeight 207, strokeWidth 20, buttonHeight 36 and panelHeight 216.
            GameApplication.unitPx = (int) ((int) GameApplication.heightPixels / 216.0f);
            GameApplication.navBarHeight = SizeUtils.getFirstRowSize();
            GameApplication.pageItemHeight = (int) ((double) GameApplication.heightPixels / 4.8);
            GameApplication.marginMedium = (int) ((double) GameApplication.heightPixels / 36);
            GameApplication.buttonWidth = (int) ((double) GameApplication.heightPixels / 9.82);
            GameApplication.cardHeight = (int) ((double) GameApplication.heightPixels / 5.2);
            GameApplication.strokeWidth = (int) (GameApplication.heightPixels / 54f);
            GameApplication.buttonHeight = (int) ((double) GameApplication.heightPixels / 30);
            GameApplication.panelHeight = (int) ((double) GameApplication.heightPixels / 5);
            GameApplication.gapSmall = (int) ((double) GameApplication.heightPixels / 10.8);
            GameApplication.gapMedium = (int) ((double) GameApplication.heightPixels / 13.5);
            GameApplication.gapLarge = (int) ((double) GameApplication.heightPixels / 21.6);
            // Text and icon sizes are floats taken from scaledHeight. With 360, textSizeTitle is
            // about 14.01, iconScaleSmall is 80% of it at about 11.2, and fontSizeBody is 20.
            GameApplication.textSizeTitle = (float) (GameApplication.scaledHeight / 25.7);
            GameApplication.textSizeSubtitle = (float) (GameApplication.scaledHeight / 45.0);
            GameApplication.iconScale = (float) (GameApplication.scaledHeight / 30.0);
            GameApplication.strokeLarge = (float) (GameApplication.scaledHeight / 45.0 * 1.5);
            GameApplication.lineSpacing = (float) (GameApplication.scaledHeight / 36.0);
            GameApplication.iconScaleSmall = (float) (GameApplication.textSizeTitle * 0.8);
            GameApplication.fontSizeBody = (int) (GameApplication.scaledHeight / 18.0);
            GameApplication.iconSize = (int) ((double) GameApplication.heightPixels / 36);
            GameApplication.rowHeight = (int) ((double) GameApplication.heightPixels / 5.4);
            GameApplication.screenHeight = (int) GameApplication.heightPixels;
            // The int cast applies before the division, so this is integer division: 1080 / 40 =
            // 27.
            GameApplication.paddingSmall = (int) ((double) GameApplication.heightPixels) / 40;
            GameApplication.bigItemHeight = (int) ((double) GameApplication.heightPixels / 4.8);
            GameApplication.largeHeight = (int) ((double) GameApplication.heightPixels / 2.7);
            // With height 1080, textSizeSmall is 1080 / 13.5 = 80.
            GameApplication.textSizeSmall = (int) ((int) GameApplication.heightPixels / 13.5);
            // Same value as unitPx, computed from the float height: 1080 / 216 = 5.
            GameApplication.baseUnit = (int) (GameApplication.heightPixels / 216.0f);
            GameApplication.textSizeMedium = (int) ((int) GameApplication.heightPixels / 21.6);
            // The widths come from widthPixels: with 1920 px, contentWidth is 1761 and smallWidth
            // is 130, and secondaryContentWidth copies contentWidth.
            GameApplication.contentWidth = (int) ((int) GameApplication.widthPixels / 1.09);
            GameApplication.iconGap = (int) ((int) GameApplication.heightPixels / 9.81);
            GameApplication.secondaryContentWidth = (int) ((double) GameApplication.contentWidth);
            GameApplication.barHeight = (int) ((int) GameApplication.heightPixels / 5.14);
            GameApplication.fullHeight = (int) GameApplication.heightPixels;
            GameApplication.screenWidth = (int) GameApplication.widthPixels;
            GameApplication.sideMargin = (int) GameApplication.heightPixels / 36;
            GameApplication.smallWidth = (int) ((int) GameApplication.widthPixels / 14.76);
            // With scaledHeight 360 these are about 9.33, 14.0 and 7.0.
            GameApplication.fontScaleLarge = (float) (GameApplication.scaledHeight / 38.57);
            GameApplication.fontScaleMedium = (float) (GameApplication.scaledHeight / 25.71);
            GameApplication.fontScaleSmall = (float) (GameApplication.scaledHeight / 51.42);
            // With height 1080, mainPanelHeight is 915.
            GameApplication.mainPanelHeight = (int) ((double) GameApplication.heightPixels / 1.18);
            GameApplication.listItemPadding = (int) ((double) GameApplication.heightPixels / 10.8);
            GameApplication.iconPadding = (int) ((double) GameApplication.heightPixels / 10.8);

            final Context applicationContext1 = this.getApplicationContext();
            // Sets up the shared ImageLoader with thread priority 3, a single size per image in
            // the memory cache, MD5-hashed cache file names and LIFO task order, so the newest
            // requests load first. The disc cache in GameUtils.getCacheDir() is capped at
            // 104857600 bytes, which is 100 MiB.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(applicationContext1).threadPriority(3).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).discCache(new TotalSizeLimitedDiscCache(GameUtils.getCacheDir(), 104857600)).build());
        }
        // Both lists are replaced with empty ones of capacity 20 before loadDownloadingGames adds
        // to downloadedGames, so that call must stay after this allocation.
        GameApplication.downloadedGames = new ArrayList(20);
        GameApplication.installedGames = new ArrayList(20);
        loadDownloadingGames();
    }

}
