/*
 * Runs one upload-and-configure pass on a background thread. It reads per-user integer counters
 * from the "way_preference" store and builds one JSON object per user. It encrypts the resulting
 * array, posts it with a time and an MD5 check value, and clears that whole store once the post
 * returns. It then calls fetchConfig, which sends the encrypted username and device id and decodes
 * the encrypted reply into a WayGetObj, and keeps the first lower-cased letter of its ppi in
 * HomeState. Last, it hooks a LogoutListener, shared through WayHepler, onto the login preferences
 * so that a logout change runs fetchConfig again.
 */
package com.raltaria.common.data.way;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltaria.common.data.login.UserInfo;
import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.util.CipherUtils;
import com.raltaria.common.data.info.HomeState;
import com.raltaria.common.data.util.HttpUtils;
import com.raltaria.common.data.util.Md5Utils;
import com.raltaria.common.data.util.StringUtils;
import com.raltaria.common.data.local.UserInfoFactory;
import com.raltaria.common.data.way.payload.NamePostObj;
import com.raltaria.common.data.way.payload.UuidPostObj;
import com.raltaria.common.data.way.payload.WayGetObj;
import com.raltaria.common.data.way.payload.WayPostObj;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class WayThread extends Thread {
    /**
     * Used for every preference lookup, both in run and in fetchConfig when LogoutRefreshThread
     * calls it later.
     */
    private Context context;

    public WayThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            // 读取要提交的数据
            String[] keys = {"stime", "feedbacknum", "dtime", "mvv", "mtime", "nightvv", "ctime", "matime", "svv",
                    "dvv", "catime", "datime", "cvv", "satime", "holidayvv", "sharenum", "maxlivetime", "livebacknum",
                    "seeknum", "downloadnum", "viewdownloadnum"};
            List<WayPostObj> userDatas = new ArrayList<>();
            // Each stored user is compared with the device id to choose its payload type.
            String uuid = AccountInfo.getUuid();
            Set<String> users = context.getSharedPreferences("way_preference", Context.MODE_PRIVATE)
                    .getStringSet("way_users", null);
            SharedPreferences prefs = context.getSharedPreferences("way_preference", Context.MODE_PRIVATE);
            // With no stored user set, userDatas stays empty, nothing is posted and the store is
            // not cleared.
            if (users != null && users.size() > 0) {
                for (String user : users) {
                    WayPostObj postObj;
                    // An entry equal to the device id becomes a UuidPostObj keyed by devicecode;
                    // any other entry becomes a NamePostObj keyed by username.
                    if (uuid.equals(user)) {
                        postObj = new UuidPostObj();
                        ((UuidPostObj) postObj).setDevicecode(user);
                    } else {
                        postObj = new NamePostObj();
                        ((NamePostObj) postObj).setUsername(user);
                    }
                    userDatas.add(postObj);
                    // Each counter is stored under the user string followed by the key name, so
                    // user "u1" and keys[0] read "u1stime", and a missing entry reads as 0. Each
                    // keys index must stay matched to the setter on its line.
                    postObj.setStime(prefs.getInt(user + keys[0], 0));
                    postObj.setFeedbacknum(prefs.getInt(user + keys[1], 0));
                    postObj.setDtime(prefs.getInt(user + keys[2], 0));
                    postObj.setMvv(prefs.getInt(user + keys[3], 0));
                    postObj.setMtime(prefs.getInt(user + keys[4], 0));
                    postObj.setNightvv(prefs.getInt(user + keys[5], 0));
                    postObj.setCtime(prefs.getInt(user + keys[6], 0));
                    postObj.setMatime(prefs.getInt(user + keys[7], 0));
                    postObj.setSvv(prefs.getInt(user + keys[8], 0));
                    postObj.setDvv(prefs.getInt(user + keys[9], 0));
                    postObj.setCatime(prefs.getInt(user + keys[10], 0));
                    postObj.setDatime(prefs.getInt(user + keys[11], 0));
                    postObj.setCvv(prefs.getInt(user + keys[12], 0));
                    postObj.setSatime(prefs.getInt(user + keys[13], 0));
                    postObj.setHolidayvv(prefs.getInt(user + keys[14], 0));
                    postObj.setSharenum(prefs.getInt(user + keys[15], 0));
                    postObj.setMaxlivetime(prefs.getInt(user + keys[16], 0));
                    postObj.setLivebacknum(prefs.getInt(user + keys[17], 0));
                    postObj.setSeeknum(prefs.getInt(user + keys[18], 0));
                    postObj.setDownloadnum(prefs.getInt(user + keys[19], 0));
                    postObj.setViewdownloadnum(prefs.getInt(user + keys[20], 0));
                }
            }
            String userDatasLog = " doPost userDatas-->" + userDatas;

            // 1.1提交数据
            boolean post = false;
            if (userDatas.size() > 0) {
                Bundle bundle = new Bundle();
                // nextInt(10) yields 0 to 9, so index runs from 1 to 10; it is sent as "index"
                // next to the data it encrypted.
                int index = new Random().nextInt(10) + 1;
                // 拼装data
                StringBuilder dataBuilder = new StringBuilder("[");
                int size = userDatas.size();
                // Joins the objects into a JSON array: for two objects a and b the loop appends
                // "a," and then "b]", giving "[a,b]". The size check above means this loop never
                // runs on an empty list.
                for (int i = 0; i < size; i++) {
                    WayPostObj postObj = userDatas.get(i);
                    if (i == size - 1) {
                        dataBuilder.append(postObj.toJson()).append("]");
                    } else {
                        dataBuilder.append(postObj.toJson()).append(",");
                    }
                }
                String dataLog = " doPost data-->" + dataBuilder;

                // The MD5 below is taken over this encrypted text, not over the plain JSON.
                String data = CipherUtils.encrypt(dataBuilder.toString(), index);
                bundle.putString("data", data);
                // 拼装time
                SharedPreferences sp = context.getSharedPreferences("way_preference", Context.MODE_PRIVATE);
                long gettime = sp.getLong("Key_get_prefixtime", 0);
                String gettimeLog = " doPost gettime:" + gettime;

                long timeOffset = sp.getLong("time_offset", 0);
                String timeOffsetLog = " doPost timeOffset:" + timeOffset;

                // The time sent is the stored fetch time plus the stored offset, each 0 when
                // absent; for example, 1000 + 50 is sent as "1050".
                long time = gettime + timeOffset;
                bundle.putString("time", time + "");
                // 拼装md5
                String decodeStr = time + "YOUR_MD5_SALT";
                // The hash covers the encrypted data followed by the time and a fixed suffix, so
                // data, time and md5 only match when they are sent together unchanged.
                String md5 = Md5Utils.md5(data + decodeStr);
                bundle.putString("md5", md5);
                // 拼装index
                bundle.putString("index", "" + index);

                // 提交
                HttpUtils.doPost("http://api.example/post/atv", bundle);

                // post is set only after doPost returns without throwing; any exception jumps to
                // the catch and skips the clear, the fetch and the listener setup.
                post = true;
            }

            // 1.2清除保存的数据
            if (post) {
                // clear() removes every key in "way_preference", so the user set, all counters and
                // both time values are reset; commit() writes synchronously on this thread.
                context.getSharedPreferences("way_preference", Context.MODE_PRIVATE).edit().clear().commit();
            }

            // 2.1获取提交配置
            WayGetObj obj = fetchConfig();

            // 2.2配置生效
            WayHepler.lastFetchTime = System.currentTimeMillis();
            // lastFetchTime above is stamped even when obj is null. Only a non-empty ppi changes
            // HomeState, which keeps its first character lower-cased ("Xyz" becomes "x"); no event
            // is posted here, unlike in LogoutRefreshThread.
            if (obj != null) {
                String ppi = obj.getPpi();
                if (ppi != null && ppi.length() > 0) {
                    HomeState.ppiPrefix = ppi.toLowerCase().substring(0, 1);
                }
            }

            // 3.注册监听取消登录
            if (WayHepler.listener == null) {
                // Created once and kept in WayHepler, so later runs reuse the listener built by
                // the first run, along with that run's WayThread and Context.
                WayHepler.listener = new LogoutListener(this);
            }
            // Registration is repeated on each run with the same listener object.
            new UserInfoFactory(context).getPreferences().registerOnSharedPreferenceChangeListener(WayHepler.listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取配置
     * 
     * @throws UnsupportedEncodingException
     * @throws JSONException
     */
    final WayGetObj fetchConfig() throws UnsupportedEncodingException, JSONException {
        // Returns null when the reply is empty or decrypts to empty text; a reply missing a
        // required key throws JSONException to the caller.
        WayGetObj wayGetObj = null;
        Bundle paramsBundle = new Bundle();
        // A fresh index from 1 to 10 is drawn for each call; it encrypts both ids, is sent as
        // "index", and decrypts the reply.
        int lastindex = new Random().nextInt(10) + 1;
        UserInfo userInfo = new UserInfoFactory(context).getUserInfo();

        // With no stored user info, username stays empty and ustr is left out of the request.
        String username = "";
        if (userInfo != null) {
            username = userInfo.username;
        }

        String uuid = AccountInfo.getUuid();
        String uuidLog = "alice name-->" + username + " uuid-->" + uuid;
        String ustr = "";
        if (!TextUtils.isEmpty(username)) {
            // Each id is URL-encoded as UTF-8 before it is encrypted.
            ustr = URLEncoder.encode(username, "UTF-8");
            ustr = CipherUtils.encrypt(ustr, lastindex);
            paramsBundle.putString("ustr", ustr);
        }

        String dstr = "";
        if (!TextUtils.isEmpty(uuid)) {
            dstr = URLEncoder.encode(uuid, "UTF-8");
            dstr = CipherUtils.encrypt(dstr, lastindex);
            paramsBundle.putString("dstr", dstr);
        }

        // An empty part adds nothing to the hash: with ustr "" and dstr "d", the MD5 covers "d"
        // followed by the fixed suffix.
        String md5 = Md5Utils.md5(ustr + dstr + "YOUR_MD5_SALT");

        paramsBundle.putString("md5", md5);
        paramsBundle.putString("index", lastindex + "");
        String result = HttpUtils.doGet("http://api.example/get/atv",
                HttpUtils.encodeParams(paramsBundle));
        if (!TextUtils.isEmpty(result)) {
            result = CipherUtils.decrypt(result, lastindex);
            String resultLog = " respone-->" + result;
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                wayGetObj = new WayGetObj();
                wayGetObj.setIscool(json.getInt("iscool"));
                // localcode and usertype are optional and default to "" and 1; iscool, time,
                // daytype, nightbeg, nightend, dctime and ppi are read with get calls that throw
                // when the key is missing.
                if (json.has("localcode")) {
                    wayGetObj.setLocalcode(json.getString("localcode"));
                } else {
                    wayGetObj.setLocalcode("");
                }
                wayGetObj.setTime(json.getLong("time"));
                wayGetObj.setDaytype(json.getInt("daytype"));
                wayGetObj.setNightbeg(json.getInt("nightbeg"));
                wayGetObj.setNightend(json.getInt("nightend"));
                wayGetObj.setDctime(json.getLong("dctime"));

                if (json.has("usertype")) {
                    wayGetObj.setUsertype(json.getInt("usertype"));
                } else {
                    wayGetObj.setUsertype(1);
                }

                // ppi is passed through StringUtils.decode before it is stored.
                wayGetObj.setPpi(StringUtils.decode(json.getString("ppi")));
                String getObjLog = " getObj-->" + wayGetObj.toString();
            }
        }
        return wayGetObj;
    }
}
