/*
 * Static helpers for the game app: an image cache folder, fitting a detail string into one of two
 * templates, a back-press handler and a network-failure toast. The back-press handler keeps the
 * last press time in a static field. A first press shows a toast. A second press within two
 * seconds copies every downloaded game into the downloading table and finishes all activities.
 */
package com.raltaria.shitougameoptimize.utils;

import android.content.Context;
import android.text.TextUtils;

import com.raltaria.common.data.db.game.DownloadingEntry;
import com.raltaria.common.data.d.detail.GameRecord;
import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.util.StringChecker;
import com.raltaria.shitougameoptimize.R;
import com.raltaria.shitougameoptimize.model.ActivityStack;
import com.raltaria.shitougameoptimize.model.GameApplication;
import com.raltaria.shitougameoptimize.model.detail.GameDbHelper;

import java.io.File;

public final class GameUtils {

    /**
     * Starts at 0, so the first press is always far outside the two-second window; only
     * saveGamesOnBack reads and sets it.
     */
    private static long lastBackPressTime = 0;

    public static File getCacheDir(){
        File image = new File(StoragePaths.imagesDir);
        // mkdir creates only the last folder, so the parent of the images path must already exist;
        // its result is not checked.
        if(!image.exists()){
            image.mkdir();
        }
        return image;
    }

    /**
     * Null or empty text returns null. Text that passes StringChecker goes into the detail_all
     * template when junction is 3 and detail_update otherwise. Any other text comes back
     * unchanged.
     */
    public static String formatDetailText(int junction,String detailText,Context context){
       boolean detailTextUsefulness =!TextUtils.isEmpty(detailText);
       boolean useFulCheck =StringChecker.isValid(detailText);
       
       if(!detailTextUsefulness){
           detailText=null;
           return detailText;
       }
       
       if(useFulCheck){
           if(3 == junction){
               detailText =String.format(context.getString(R.string.detail_all), detailText);
           }else{
               detailText =String.format(context.getString(R.string.detail_update), detailText);
           }
       }
       
       return detailText;
    }

    // A second back press within two seconds saves the downloaded games and quits
    public static void saveGamesOnBack(Context context){
        // After a toast at 8,500 ms, a press at 10,000 ms gives 1,500, which quits; one at 11,000
        // ms gives 2,500, which shows the toast again.
        if(System.currentTimeMillis() - lastBackPressTime <= 2000){
            // One entry object is refilled for each game before it is saved.
            DownloadingEntry entry = new DownloadingEntry();
            for(int i = 0 ; i < GameApplication.downloadedGames.size();i++){
            
            GameDbHelper.getInstance(AccountInfo.appContext);
            // Any stored downloading row with this game's id is deleted before the new one is
            // saved.
            if(GameDbHelper.hasDownloading("id", String.valueOf(((GameRecord) GameApplication.downloadedGames.get(i)).gameId))){
                GameDbHelper.getInstance(AccountInfo.appContext).deleteDownloading(((GameRecord) GameApplication.downloadedGames.get(i)).gameId);
                
            }

            entry.description = ((GameRecord) GameApplication.downloadedGames.get(i)).description;
            entry.updateTime = ((GameRecord) GameApplication.downloadedGames.get(i)).updateTime;
            entry.packageName = ((GameRecord) GameApplication.downloadedGames.get(i)).packageName;
            entry.grade = ((GameRecord) GameApplication.downloadedGames.get(i)).grade;
            entry.versionCode = ((GameRecord) GameApplication.downloadedGames.get(i)).versionCode;
            entry.downloadTimes = ((GameRecord) GameApplication.downloadedGames.get(i)).downloadTimes;
            entry.version = ((GameRecord) GameApplication.downloadedGames.get(i)).version;
            entry.percent = ((GameRecord) GameApplication.downloadedGames.get(i)).rank;
            entry.gameId = ((GameRecord) GameApplication.downloadedGames.get(i)).gameId;
            entry.downloadUrl = ((GameRecord) GameApplication.downloadedGames.get(i)).downloadUrl;
            entry.posterSmall = ((GameRecord) GameApplication.downloadedGames.get(i)).posterSmall;
            entry.gameName = ((GameRecord) GameApplication.downloadedGames.get(i)).gameName;
            entry.size = ((GameRecord) GameApplication.downloadedGames.get(i)).size;
            entry.filePath = ((GameRecord) GameApplication.downloadedGames.get(i)).filePath;
            entry.gameType = ((GameRecord) GameApplication.downloadedGames.get(i)).gameType;
            entry.status = ((GameRecord) GameApplication.downloadedGames.get(i)).status;
            // The status copied above is replaced, so every game is stored with status 2.
            entry.status = 2;
            entry.controlType = ((GameRecord) GameApplication.downloadedGames.get(i)).controlType;
            GameDbHelper.getInstance(AccountInfo.appContext).saveDownloading(entry);
            }
            
            ActivityStack.finishAll();
        }else{
            // Here the press is the first or came too late: the toast asks for another press, and
            // this time opens the two-second window.
            CommonUtils.showToast(context,context.getString(R.string.infomation_notice) ,context.getString(R.string.back_quit));
            lastBackPressTime = System.currentTimeMillis();
        }
    }
    
    public static void showHttpFailNotice(Context context) {
        CommonUtils.showToast(context, context.getString(R.string.infomation_notice), context.getString(R.string.http_fail));
    }
}
