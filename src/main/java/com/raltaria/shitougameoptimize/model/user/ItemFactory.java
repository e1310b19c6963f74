/*
 * Builds user-page cards from AppItem records, always as DownloadItem instances. Each call copies
 * the app's fields into a fresh ItemInfo and places the card on a grid according to its index. The
 * static bounds fields are shared across calls and keep only the most recent card's cell block.
 */
package com.raltaria.shitougameoptimize.model.user;

import com.raltaria.common.data.db.game.AppItem;

public final class ItemFactory {

    static int startX = 0;
    static int startY = 0;
    static int endX = 0;
    static int endY = 0;

    public static UserItem create(AppItem app, int curIndex, int id) {
        UserItem item = new DownloadItem();
        // sortOrder, gameId and gameKey all take the app's gameId.
        item.sortOrder = app.gameId;

        item.info = new ItemInfo();
        item.info.gameId = app.gameId;
        item.info.gameKey = app.gameId;
        item.info.gameType = app.gameType;
        item.info.scaleX = 2.0D;
        item.info.scaleY = 2.0D;
        item.info.posterSmall = app.posterSmall;
        item.info.gameName = app.gameName;

        item.info.id = id;

        // Each item covers a 2 x 2 cell block, three items per column.
        startX = (curIndex / 3) * 2;
        // For example, curIndex 4 gives column 1 and row 1, so left 2, top 2, right 4 and bottom
        // 4.
        startY = (curIndex % 3) * 2;
        endX = startX + 2;
        endY = startY + 2;

        item.info.left = startX;
        item.info.top = startY;

        item.info.right = endX;
        item.info.bottom = endY;

        item.info.name = app.name;
        item.info.size = app.size;
        item.info.downloadUrl = app.downloadUrl;
        item.info.poster = app.poster;
        item.info.grade = app.grade;
        item.info.version = app.version;
        item.info.md5Result = app.md5Result;
        item.info.description = app.description;
        item.info.image = app.icon;

        item.ratio = 2.0D;
        item.weight = 2.0D;

        // posX and posY hold the app's id and sort order, not grid coordinates; the grid bounds
        // live in info.
        item.posX = app.id;
        item.posY = app.sortOrder;

        return item;
    }
}
