package com.raltaria.common.data.info;

import com.raltaria.common.data.status.InternalStatus;
import com.raltaria.common.data.status.LiveStatus;

/** App-wide state that the home screen and the recommendation requests read. */
public final class HomeState {

    /** The UMENG_CHANNEL of the manifest. */
    public static String channel;

    /**
     * Every field is null, false or 0 until start-up code assigns it; no access is synchronized.
     */
    public static String appVersion;

    public static boolean showVirtualChannel;

    public static int userLevel;

    public static LiveStatus liveStatus;

    /** First letter, lower case, of the front-end config's ppi. */
    public static String ppiPrefix;

    /** The internal status read from config.xml. */
    public static InternalStatus recommend;

    private HomeState() {
    }

    public static void setRecommend(final InternalStatus status) {
        // recommend may also be assigned directly; this method does nothing more.
        recommend = status;
    }
}
