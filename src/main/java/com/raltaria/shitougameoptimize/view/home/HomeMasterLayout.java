/*
 * Root layout of the home screen: it joins a paged HomeGallery with a TabView, keeps their page in
 * step, and builds the game list for the gallery's first page. The constructor compares a stored
 * version code with the package's own to detect a first start, prunes records of uninstalled games
 * and seeds the list. onFinishInflate then wires both child views to this layout and starts the
 * layout load, whose results come back through handler objects. Reloads run loadManageDatas,
 * loadInstallDatas and loadThirdInstallDatas in that order, then hand the list to the gallery. On
 * page changes, card positions on the new page decide which card gets focus.
 */
package com.raltaria.shitougameoptimize.view.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltaria.common.data.BaseDataPanel;
import com.raltaria.common.data.cms.home.HomeLocalFactory;
import com.raltaria.common.data.cms.home.RecommendLoader;
import com.raltaria.common.data.d.catalog.CatalogParser;
import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.db.blackList.ThirdGameCacheEntry;
import com.raltaria.common.data.db.game.AppItem;
import com.raltaria.common.data.db.game.GameDownloadEntry;
import com.raltaria.common.data.db.game.GameDownloadFactory;
import com.raltaria.common.data.db.game.GameInstalledFactory;
import com.raltaria.common.data.db.game.InstalledGameEntry;
import com.raltaria.common.data.local.FirstStartInfoFactory;
import com.raltaria.shitougameoptimize.HelpActivity;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.base.BaseMetroItemView;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;
import com.raltaria.shitougameoptimize.model.home.HomeBackImageItem;
import com.raltaria.shitougameoptimize.model.home.HomeFirstLoadFactory;
import com.raltaria.shitougameoptimize.model.home.HomeItemHandler;
import com.raltaria.shitougameoptimize.model.home.HomeLayoutFactory;
import com.raltaria.shitougameoptimize.view.ItemChangedListener;
import com.raltaria.shitougameoptimize.view.MetroItemView;
import com.raltaria.shitougameoptimize.view.OnIndexChangeListener;
import com.raltaria.shitougameoptimize.view.OnTabSelectedListener;
import com.raltaria.shitougameoptimize.view.TabView;
import com.raltaria.shitougameoptimize.view.homegallery.HomeGallery;
import com.raltaria.shitougameoptimize.view.homegallery.HomeGalleryItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the gallery as its item-changed listener, and with the tab view both as its
 * selection listener and as its correct-selection listener, so page moves from either child arrive
 * here.
 */
public class HomeMasterLayout extends RelativeLayout implements OnIndexChangeListener,
        OnTabSelectedListener ,ItemChangedListener {
    HomeGallery mGallery;
    TabView mTabView;
    /** 上一次选中的卡片位置信息 */
    public HomeItemHandler Rightitemdata;// 上一次的卡片位置
    /**
     * Back-image data of the card that had focus on the target page before a focus move;
     * requestFocusView holds the view it came from.
     */
    public HomeBackImageItem FocusData;
    /**
     * Changed only by the L1 and R1 keys in keypush; other page changes update mLastPagerIndex and
     * GameApplication.selectedIndex but leave this value as it is.
     */
    private int mTabIndex;
    private CatalogParser mGameCatalogFactory;// 游戏分类解析
    private RecommendLoader mHomeFactory;// 主页推荐游戏数据解析
    private HomeLayoutFactory mLayoutFactory;
    private HomeLocalFactory mLocalFactory;
    private HomeFirstLoadFactory mFirstLoadFactory;
    private GameDownloadFactory mDownloadfactory;
    private GameInstalledFactory mInstallfactory;
    private FirstStartInfoFactory mFirstFactory;
    /**
     * Set in the constructor whenever the stored version code differs from the running one; read
     * by loadSecondPage.
     */
    private boolean misFirstStart = false;
    /**
     * Raw list whose elements must all be AppItem, since loadThirdInstallDatas casts each one; the
     * reload methods rebuild it and hand it to the gallery's first page.
     */
    ArrayList MyGamegridViewdata;
    /**
     * Page index of the last focus move; onItemChanged compares the new index with it to tell a
     * move back from a move forward.
     */
    private int mLastPagerIndex = 0;
    public boolean mFocusViewUpdate = false;
    View requestFocusView;
    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * constructor passes it to setCallback.
     */
    private BaseDataPanel homeLayoutHandler = new HomeLayoutDataHandler(this);

    /**
     * Appends one AppItem for each GameApplication.blackList entry whose package name is not yet
     * the name of any list element. With list names "a" and "b", an entry "b" stops the scan at j
     * = 1 and is skipped, while an entry "c" runs j up to 2, the list size, and is appended. Later
     * entries are matched against that new item too, so a repeated package is added once.
     */
    protected void loadThirdInstallDatas() {
        List<ThirdGameCacheEntry> list = GameApplication.blackList;
        for (int i = 0; i < list.size(); i++) {
            int j = 0;
            ThirdGameCacheEntry entry = (ThirdGameCacheEntry) list.get(i);
            while (j < MyGamegridViewdata.size()
                    && !entry.getPackageName().equals(
                            ((AppItem) MyGamegridViewdata.get(j)).name)) {
                j++;
            }
            if (j >= MyGamegridViewdata.size()) {
                AppItem appitem = new AppItem();
                appitem.author = null;
                appitem.downloadUrl = null;
                appitem.gameName = entry.getAppLabel();
                appitem.description = null;
                appitem.gameId = entry.getGid();
                appitem.name = entry.getPackageName();
                appitem.posterSmall = entry.getIconUri();
                appitem.poster = null;
                appitem.size = 0;
                // id is 1 for these items; loadManageDatas uses the record status or -1, and
                // loadInstallDatas leaves AppItem's default.
                appitem.id = 1;
                appitem.gameType = entry.getGameType();
                appitem.icon = entry.getIcon();
                MyGamegridViewdata.add(appitem);
            }
        }
    }

    /**
     * Appends every row of the installed-games table without clearing or checking for duplicates,
     * so it relies on loadManageDatas having emptied the list first.
     */
    protected void loadInstallDatas() {
        if (mInstallfactory == null) {
            mInstallfactory = new GameInstalledFactory(getContext());
        }
        ArrayList<InstalledGameEntry> data = mInstallfactory.queryAll();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                AppItem appitem = new AppItem();
                appitem.author = ((InstalledGameEntry) data.get(i)).author;
                appitem.downloadUrl = ((InstalledGameEntry) data.get(i)).downloadUrl;
                appitem.gameType = ((InstalledGameEntry) data.get(i)).gameType;
                appitem.gameName = ((InstalledGameEntry) data.get(i)).gameName;
                appitem.description = ((InstalledGameEntry) data.get(i)).description;
                appitem.gameId = ((InstalledGameEntry) data.get(i)).gameId;
                appitem.posterSmall = ((InstalledGameEntry) data.get(i)).posterSmall;
                appitem.poster = ((InstalledGameEntry) data.get(i)).poster;
                appitem.size = ((InstalledGameEntry) data.get(i)).size;
                appitem.name = ((InstalledGameEntry) data.get(i)).packageName;
                MyGamegridViewdata.add(appitem);
            }
        }
    }

    /**
     * Clears the list, then adds games from GameApplication.downloadedGames that appear in neither
     * the download table nor the installed table, then adds the download-table rows whose game is
     * not installed. When queryAll returns null, nothing is cleared or added, so the list keeps
     * its earlier contents and the following loaders append to them.
     */
    protected void loadManageDatas() {
        if (mDownloadfactory == null) {
            mDownloadfactory = new GameDownloadFactory(getContext());
        }
        ArrayList<GameDownloadEntry> data = mDownloadfactory.queryAll();
        if (data != null) {
            if (MyGamegridViewdata.size() > 0) {
                MyGamegridViewdata.clear();
            }
            for (int i = 0; i < GameApplication.downloadedGames.size(); i++) {
                AppItem appitem = new AppItem();
                GameDbHelper.getInstance(getContext());
                // Both checks match the gameId, as a decimal string, against the "id" column: for
                // gameId 42, the value "42" must be absent from both the download and the
                // installed tables for the record to be listed.
                if (!GameDbHelper.hasDownload("id",
                        String.valueOf((((GameRecord) GameApplication.downloadedGames.get(i)).gameId)))) {
                    GameDbHelper.getInstance(getContext());
                    if (!GameDbHelper.hasInstalled("id",
                            String.valueOf((((GameRecord) GameApplication.downloadedGames.get(i)).gameId)))) {
                        appitem.author = (((GameRecord) GameApplication.downloadedGames.get(i)).author);
                        appitem.downloadUrl = (((GameRecord) GameApplication.downloadedGames.get(i)).downloadUrl);
                        appitem.gameType = (((GameRecord) GameApplication.downloadedGames.get(i)).gameType);
                        appitem.gameName = (((GameRecord) GameApplication.downloadedGames.get(i)).gameName);
                        appitem.description = (((GameRecord) GameApplication.downloadedGames.get(i)).description);
                        appitem.gameId = (((GameRecord) GameApplication.downloadedGames.get(i)).gameId);
                        appitem.posterSmall = (((GameRecord) GameApplication.downloadedGames.get(i)).posterSmall);
                        appitem.poster = (((GameRecord) GameApplication.downloadedGames.get(i)).poster);
                        appitem.size = (((GameRecord) GameApplication.downloadedGames.get(i)).size);
                        appitem.version = (((GameRecord) GameApplication.downloadedGames.get(i)).version);
                        appitem.id = (((GameRecord) GameApplication.downloadedGames.get(i)).status);
                        appitem.sortOrder = (((GameRecord) GameApplication.downloadedGames.get(i)).rank);
                        MyGamegridViewdata.add(appitem);
                    }
                }
            }
            for (int i = 0; i < data.size(); i++) {
                GameDbHelper.getInstance(getContext());
                // A download whose game is now installed is deleted from the download table and
                // left out here; loadInstallDatas lists that game instead.
                if (GameDbHelper.hasInstalled(
                        "id",
                        String.valueOf((((GameDownloadEntry) data.get(i)).gameId)))) {
                    GameDbHelper.getInstance(getContext())
                            .deleteDownload((((GameDownloadEntry) data.get(i)).gameId));
                } else {
                    AppItem appitem = new AppItem();
                    appitem.author = (((GameDownloadEntry) data.get(i)).author);
                    appitem.downloadUrl = (((GameDownloadEntry) data.get(i)).downloadUrl);
                    appitem.gameType = (((GameDownloadEntry) data.get(i)).gameType);
                    appitem.gameName = (((GameDownloadEntry) data.get(i)).gameName);
                    appitem.description = (((GameDownloadEntry) data.get(i)).description);
                    appitem.gameId = (((GameDownloadEntry) data.get(i)).gameId);
                    appitem.posterSmall = (((GameDownloadEntry) data.get(i)).posterSmall);
                    appitem.poster = (((GameDownloadEntry) data.get(i)).poster);
                    appitem.size = (((GameDownloadEntry) data.get(i)).size);
                    appitem.version = (((GameDownloadEntry) data.get(i)).version);
                    appitem.id  = (-1);
                    MyGamegridViewdata.add(appitem);
                }
            }
        }
    }

    private BaseDataPanel homeHandler = new HomeDataHandler(this);
    private BaseDataPanel homeFirstHandler = new HomeFirstLoadDataHandler(this);

    /**
     * Both shorter constructors pass on to the three-argument one, so all setup happens there
     * whether the view is built in code or inflated from XML.
     */
    public HomeMasterLayout(Context context) {
        this(context, null);
    }

    public HomeMasterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMasterLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MyGamegridViewdata = new ArrayList<Object>(64);
        mFirstFactory = new FirstStartInfoFactory(getContext());
        // If the package lookup fails, the stack trace is printed and the current code stays 0,
        // which is then compared and stored like any other value.
        int currentVersionCode1 = 0;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            currentVersionCode1 = info.versionCode;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        // A differing stored code is overwritten at once, so only the first construction after a
        // change sees a first start. Stored 5 and running 6 store 6, set misFirstStart and clear
        // GameApplication.isLoading; a later construction reads 6, matches, and sets isLoading to
        // true.
        int oldVerCode1 = mFirstFactory.getInt("game_first_start_vercodeinfo");
        if (oldVerCode1 != currentVersionCode1) {
            mFirstFactory.putInt("game_first_start_vercodeinfo", currentVersionCode1);
            misFirstStart = true;
            GameApplication.isLoading = false;
        } else {
            GameApplication.isLoading = true;
        }
        // The factories and their callbacks must be ready here, since onFinishInflate runs after
        // the constructor and calls mLayoutFactory.load().
        mLayoutFactory = new HomeLayoutFactory(getContext());
        mLayoutFactory.setCallback(homeLayoutHandler);
        mLocalFactory = new HomeLocalFactory(getContext());
        mFirstLoadFactory = new HomeFirstLoadFactory(getContext());
        mFirstLoadFactory.setCallback(homeFirstHandler);

        // 清理记录中已被卸载的游戏
        mInstallfactory = new GameInstalledFactory(getContext());
        ArrayList<InstalledGameEntry> installedEntries = mInstallfactory.queryAll();
        for (int i = 0; i < installedEntries.size(); i++) {
            if (!isInstalledApp(installedEntries.get(i).packageName)) {
                GameDbHelper.getInstance(getContext())
                        .deleteInstalled(
                                (installedEntries.get(i).gameId));
                GameDbHelper.getInstance(getContext());
                if (GameDbHelper.hasDownload(
                        "id",
                        String.valueOf((installedEntries.get(i).gameId)))) {
                    GameDbHelper.getInstance(getContext())
                            .deleteDownload(
                                    (installedEntries.get(i).gameId));
                }
            }
        }

        // Seeds the list with blacklist entries only; the reload methods later rebuild it from all
        // three sources.
        loadThirdInstallDatas();
    }

    /**
     * Child views can only be found once inflation is done. The gallery is given the tab view and
     * both listeners are attached before mLayoutFactory.load(), so results that come back through
     * homeLayoutHandler find them in place.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTabView = (TabView) findViewById(R.id.tv_tablayout);
        mGallery = (HomeGallery) findViewById(R.id.home_gallery);
        mGallery.setTabView(mTabView);
        mGallery.setOnItemChangedListener(this);
        mTabView.setSelectChanngeListener(this);
        mTabView.setTabViewCorrectSelectedListener(this);
        mLayoutFactory.load();
    }

    /**
     * Scrolls the newly selected page back to its start; the child-count check skips this while
     * the gallery has no pages yet.
     */
    @Override
    public void tabSelected(int index) {
        if (mGallery.getChildCount() > 0) {
            mGallery.getItemView(index).getScrollView().smoothScrollTo(0, 0);
        }
    }

    /**
     * Refreshes the gallery's uninstall state, rebuilds the game list, shows it on the first page
     * and runs onItemChanged(0), which moves focus only if the gallery holds focus.
     */
    public void reloadUnInstall() {
        mGallery.refreshUninstall();
        loadManageDatas();
        loadInstallDatas();
        loadThirdInstallDatas();
        mGallery.updateFirstItemView(MyGamegridViewdata);
        onItemChanged(0);
    }

    /**
     * Same rebuild as reloadUnInstall, without refreshUninstall and without moving focus.
     */
    public void reloadInstall() {
        loadManageDatas();
        loadInstallDatas();
        loadThirdInstallDatas();
        mGallery.updateFirstItemView(MyGamegridViewdata);
    }

    /**
     * Pushes the list and re-runs focus placement only when the rebuilt list has at least one
     * item; an empty result leaves the first page as it was.
     */
    public void reloadFirstReload() {
        loadManageDatas();
        loadInstallDatas();
        loadThirdInstallDatas();
        if (MyGamegridViewdata.size() > 0) {
            mGallery.updateFirstItemView(MyGamegridViewdata);
            onItemChanged(0);
        }
    }

    public void reload() {
    }

    /**
     * Sets night mode, then clears the gallery's update view unless the report was sent and
     * neither tablet mode nor sound is on. With isReportSent true, isTablet false and
     * isSoundEnabled false the call is skipped; any other combination makes it.
     */
    public void beforResume() {
        GameApplication.isNightMode = true;
        if (!GameApplication.isReportSent || GameApplication.isTablet
                || GameApplication.isSoundEnabled) {
            cleanUpdateView();
        }
    }

    public void cleanUpdateView() {
        mGallery.cleanUpdate();
    }

    /**
     * Selects the tab and page at PendingCount, remembers the focused card's back-image data, then
     * focuses a card chosen from the item grid coordinates. Any null wrapper, inner view or item
     * data among the children ends the method without moving focus.
     */
    public void ChangeToScreen(int PendingCount) {
        mTabView.tabSelected(PendingCount);
        GameApplication.selectedIndex = PendingCount;
        HomeGalleryItemView homeitemData = mGallery.getItemView(PendingCount);
        if (homeitemData != null) {
            HomePageScrollView scroll = homeitemData.getScrollView();
            if (scroll != null) {
                final HomeMetroView mView = scroll.getMetroView();
                if (mView != null) {
                    View focus = mView.getFocusedChild();
                    if (focus instanceof MetroItemView) {
                        focus = ((MetroItemView) focus).getChildAt(0);
                        if (focus == null) {
                            return;
                        }
                        focus = ((BaseMetroItemView) focus).getChildAt(0);
                        if (focus instanceof HomeBackImageView) {
                            requestFocusView = focus;
                            FocusData = ((HomeBackImageView) focus)
                                    .getBackImageData();
                        }
                    }
                    // The pick depends on child order: maxLeft rises with every card whose left is
                    // not smaller, but maxTop drops only when a card is taken. With cards (left,
                    // top) A(0,0), B(4,2), C(4,0) in that order, A is taken, B raises maxLeft to 4
                    // but is rejected because 2 > 0, and C is taken. With only A and B, A stays
                    // chosen.
                    View first = null;
                    int maxLeft = -50000;
                    int maxTop = 50000;
                    int viewCount = mView.getChildCount();
                    for (int i = 0; i < viewCount; i++) {
                        View child = mView.getChildAt(i);
                        if (child == null) {
                            return;
                        }
                        // The casts assume every child is a MetroItemView whose first child is a
                        // BaseMetroItemView holding a HomeItemHandler; any other view makes the
                        // cast throw.
                        child = ((MetroItemView) child).getChildAt(0);
                        if (child == null) {
                            return;
                        }
                        HomeItemHandler itemView = (HomeItemHandler) ((BaseMetroItemView) child)
                                .getBaseItemData();
                        if (itemView == null) {
                            return;
                        }
                        if (itemView.item.left >= maxLeft) {
                            maxLeft = itemView.item.left;
                            if (maxTop >= itemView.item.top) {
                                maxTop = itemView.item.top;
                                Rightitemdata = itemView;
                                first = child;
                            }
                        }
                    }
                    if (first != null) {
                        // new Handler() binds to this thread's looper, and a zero delay still
                        // queues ScreenFocusRunnable behind the current message, so it runs after
                        // the requestFocus below and after this method returns.
                        new Handler().postDelayed(new ScreenFocusRunnable(this), 0);
                        first.requestFocus();
                    }
                }
            }

        }

    }

    /**
     * Acts only while the tab strip has focus. The chosen page is scrolled to its start, and the
     * page before it, when getItemView returns one, is scrolled to an x equal to its own width.
     */
    @Override
    public void onChange(int index) {
        if (mTabView.hasFocus()) {
            mGallery.scrollToPage(index);
            mGallery.getItemView(index).getScrollView()
                    .smoothScrollTo(0, 0);
            HomeGalleryItemView homeitemData = mGallery.getItemView(index - 1);
            if (homeitemData != null) {
                homeitemData.getScrollView().smoothScrollTo(
                        homeitemData.getScrollView().getWidth(), 0);
            }
        }
    }

    public void resume() {
        mTabView.autoFocusStart();
    }

    public void pause() {
        mTabView.autoFocusStop();
    }

    /** 按键按下 **/
    public boolean keypush(int keyCode, KeyEvent event) {
        // L1 and R1 always return true, so the key counts as handled even when the index is at a
        // bound and nothing moves; any other key falls back to View.onKeyUp and returns its
        // result.
        boolean keyState = true;
        switch (keyCode) {
            // The L1 and R1 gamepad buttons move one page left or right.
            case KeyEvent.KEYCODE_BUTTON_L1:
                if (mTabIndex > 0) {
                    mTabIndex--;
                    onLRTap(mTabIndex);
                }
                break;
            case KeyEvent.KEYCODE_BUTTON_R1:
                if (mTabIndex <= mTabView.getChildCount()) {
                    mTabIndex++;
                    onLRTap(mTabIndex);
                }
                break;
            default:
                keyState = super.onKeyUp(keyCode, event);
                break;
        }
        return keyState;
    }

    /** Menu按下 **/
    public boolean onMenuPush(int keyCode, KeyEvent event) {
        // Menu goes to the gallery and is always reported as handled; other keys are passed to
        // View.onKeyUp.
        boolean keyState = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                mGallery.pushMenu();
                break;
            default:
                keyState = super.onKeyUp(keyCode, event);
                break;
        }
        return keyState;
    }

    /**
     * Acts only while the gallery holds focus. It selects the tab and page at pendingCount,
     * focuses a card picked from its on-screen position, then records pendingCount in
     * mLastPagerIndex. A null wrapper or inner view ends the method before that index is recorded.
     */
    public void onLRTap(int pendingCount) {
        if (mGallery.hasFocus()) {
            mTabView.tabSelected(pendingCount);
            GameApplication.selectedIndex = pendingCount;
            HomeGalleryItemView homeitemData = mGallery.getItemView(pendingCount);
            if (homeitemData != null) {
                HomePageScrollView scroll = homeitemData.getScrollView();
                if (scroll != null) {
                    HomeMetroView mView = scroll.getMetroView();
                    if (mView != null) {
                        View leftRecommend = null;
                        int left = 50000;
                        int top = 50000;
                        int viewCount = mView.getChildCount();
                        for (int i = 0; i < viewCount; i++) {
                            View child = mView.getChildAt(i);
                            if (child == null) {
                                return;
                            }
                            child = ((MetroItemView) child).getChildAt(0);
                            if (child == null) {
                                return;
                            }
                            int[] lo = new int[2];
                            child.getLocationOnScreen(lo);
                            // left shrinks with every strictly smaller x, but top shrinks only
                            // when a card is taken. For screen positions (100,50), (100,20),
                            // (40,80) in child order, the first is taken and the second fails 100
                            // < 100. The third lowers left to 40 but is rejected because 80 is not
                            // above 50, so the first stays chosen.
                            if (lo[0] < left) {

                                left = lo[0];
                                if (top > lo[1]) {
                                    top = lo[1];
                                    leftRecommend = child;
                                }
                            }
                            // requestFocus runs inside the loop, once per child after a candidate
                            // exists, so focus can move several times before it rests on the final
                            // choice.
                            if (leftRecommend != null) {
                                leftRecommend.requestFocus();

                            }
                        }
                        mLastPagerIndex = pendingCount;

                    }
                }

            }
        }
    }

    public void FindFocus() {
    }

    public void reloadDownloading() {
        mGallery.refreshDownloading();
    }

    public void reloadDownload() {
        loadManageDatas();
        loadInstallDatas();
        loadThirdInstallDatas();
        mGallery.updateFirstItemView(MyGamegridViewdata);
        onItemChanged(0);
    }

    public void setScore() {
        mGallery.updateScore();
    }

    /**
     * mGallery is set only in onFinishInflate, so calling this before inflation finishes does
     * nothing.
     */
    public void destroy() {
        if (mGallery != null) {
            mGallery.empty();
        }
    }

    public void EnterLongPress() {
        mGallery.enterLongPress();
    }

    /**
     * The factory keeps the position set here; loadSecondPage reads page 1 through this method.
     */
    private ArrayList getFromDb(int index) {
        mLocalFactory.setPosition(index);
        return (mLocalFactory.queryByPosition(index));
    }

    /**
     * Fills the featured page 1: on a first start from the bundled first_load.json, with the guide
     * shown over home; otherwise from the copy stored in home_store. Then the catalog is fetched,
     * and after it the recommendations.
     */
    final void loadSecondPage() {
        if (misFirstStart) {
            mFirstLoadFactory.load();
            getContext().startActivity(new Intent(getContext(), HelpActivity.class));
        } else {
            ArrayList stored = getFromDb(1);
            if (stored.size() > 0) {
                mGallery.updateSecondItemView(stored);
            }
        }
        // Each call replaces the earlier CatalogParser with a new one, whose results arrive
        // through a new HomeCatalogDataHandler.
        mGameCatalogFactory = new CatalogParser();
        mGameCatalogFactory.setCallback(new HomeCatalogDataHandler(this));
        mGameCatalogFactory.load();
    }

    /**
     * Each call builds a new RecommendLoader, whose results go to the shared homeHandler.
     */
    final void loadRecommend() {
        mHomeFactory = new RecommendLoader();
        mHomeFactory.setCallback(homeHandler);
        mHomeFactory.load();
    }

    /**
     * setPosition must come before replaceAll, since the factory writes to the position it holds;
     * getFromDb reads back with the same index.
     */
    final void insertToDb(ArrayList data, int position) {
        mLocalFactory.setPosition(position);
        mLocalFactory.replaceAll(data);
    }

    /**
     * Returns false for a null name. Otherwise it fetches the full installed-package list on every
     * call and compares each entry's application package name; a null entry ends the search with
     * false even if a match might follow.
     */
    public boolean isInstalledApp(String packageName) {
        boolean isIntalled = false;
        if (packageName != null) {
            PackageManager pckMan = getContext().getPackageManager();
            List<PackageInfo> packageInfos = pckMan.getInstalledPackages(0);
            for (int j = 0; j < packageInfos.size(); j++) {
                PackageInfo packageInfo = packageInfos.get(j);
                if (packageInfo == null) {
                    return isIntalled;
                }
                String thisName = packageInfo.applicationInfo.packageName;
                if (packageName.equals(thisName)) {
                    isIntalled = true;
                    break;
                }
            }
        }
        return isIntalled;
    }

    /**
     * Moving to a lower index than mLastPagerIndex focuses a card chosen as in ChangeToScreen and
     * posts PageFocusRunnable; an equal or higher index takes a card with the smallest left
     * instead. mLastPagerIndex is updated only when the page's metro view is found and no early
     * return happens.
     */
    @Override
    public void onItemChanged(int index) {
        // mFocusViewUpdate stops a second call while one is running, since tabSelected and
        // requestFocus can trigger onItemChanged again. It is reset on every way out, early
        // returns included.
        if (mGallery.hasFocus() && mFocusViewUpdate == false) {
            mFocusViewUpdate = true;
            try {
            mTabView.tabSelected(index);
            GameApplication.selectedIndex = index;
            HomeGalleryItemView homeitemData = mGallery
                    .getItemView(index);
            if (homeitemData != null) {
                HomePageScrollView scroll = homeitemData.getScrollView();
                if (scroll != null) {
                    final HomeMetroView mView = scroll.getMetroView();
                    if (mView != null) {
                        View focus = mView.getFocusedChild();
                        if (focus instanceof MetroItemView) {
                            focus = ((MetroItemView) focus).getChildAt(0);
                            if (focus == null) {
                                return;
                            }
                            focus = ((BaseMetroItemView) focus)
                                    .getChildAt(0);
                            if (focus instanceof HomeBackImageView) {
                                requestFocusView = focus;
                                FocusData = ((HomeBackImageView) focus)
                                        .getBackImageData();
                            }
                        }
                        View first = null;
                        int maxLeft = -50000;
                        int maxTop = 50000;
                        int viewCount = mView.getChildCount();
                        if (index < mLastPagerIndex) {
                            for (int i = 0; i < viewCount; i++) {
                                View child = mView.getChildAt(i);
                                if (child == null) {
                                    return;
                                }
                                child = ((MetroItemView) child).getChildAt(0);
                                if (child == null) {
                                    return;
                                }
                                HomeItemHandler itemView = (HomeItemHandler) ((BaseMetroItemView) child)
                                        .getBaseItemData();
                                if (itemView == null) {
                                    return;
                                }
                                if (itemView.item.left >= maxLeft) {
                                    maxLeft = itemView.item.left;
                                    if (maxTop >= itemView.item.top) {
                                        maxTop = itemView.item.top;
                                        Rightitemdata = itemView;
                                        first = child;
                                    }
                                }
                            }
                            if (first != null) {
                                // As in ChangeToScreen, the zero-delay post runs PageFocusRunnable
                                // after this call and the requestFocus below have finished.
                                new Handler().postDelayed(new PageFocusRunnable(this), 0);
                                first.requestFocus();
                            }
                        } else {
                            // minLeft falls with every card whose left is not larger, but maxTop
                            // falls only when a card is taken. For cards A(2,0), B(0,3), C(0,0), A
                            // is taken, B lowers minLeft to 0 but is rejected because 3 > 0, and C
                            // passes both tests and is chosen. Rightitemdata is not changed on
                            // this path.
                            int minLeft = 50000;
                            for (int i = 0; i < viewCount; i++) {
                                View child = mView.getChildAt(i);
                                if (child == null) {
                                    return;
                                }
                                child = ((MetroItemView) child).getChildAt(0);
                                if (child == null) {
                                    return;
                                }
                                HomeItemHandler itemView = (HomeItemHandler) ((BaseMetroItemView) child)
                                        .getBaseItemData();
                                if (itemView == null) {
                                    return;
                                }
                                if (itemView.item.left <= minLeft) {
                                    minLeft = itemView.item.left;
                                    if (maxTop >= itemView.item.top) {
                                        maxTop = itemView.item.top;
                                        first = child;
                                    }
                                }
                            }
                            if (first != null) {
                                first.requestFocus();
                            }
                        }
                        mLastPagerIndex = index;
                        mFocusViewUpdate = false;
                    }
                }

            }
            } finally {
                mFocusViewUpdate = false;
            }
        }
    }
}
