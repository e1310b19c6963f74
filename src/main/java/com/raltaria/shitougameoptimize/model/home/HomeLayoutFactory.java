/*
 * Builds home-page layouts and their cell handlers from three sources: a bundled JSON asset parsed
 * into HomeLayout lists, CMS HomeItem records, and installed-game AppItem lists. Cells sit on a
 * grid by their left, top, right and bottom edges, and a handler's weight and ratio are the cell's
 * width and height in grid units. Game cells are placed by advanceGroup, whose cursor lives in
 * static fields shared by createFromGame, fillLayout and replaceLayoutItems. A batch of count
 * games must be fed in order without another batch interleaving, and the cursor resets itself
 * after the count-th item.
 */
package com.raltaria.shitougameoptimize.model.home;

import android.content.Context;
import android.util.JsonReader;

import com.raltaria.common.data.AssertJsonFactoryBase;
import com.raltaria.common.data.cms.home.HomeBlockType;
import com.raltaria.common.data.cms.home.HomeItem;
import com.raltaria.common.data.d.catalog.CatalogItem;
import com.raltaria.common.data.db.game.AppItem;

import java.io.IOException;
import java.util.ArrayList;

public class HomeLayoutFactory extends AssertJsonFactoryBase
{
    public HomeLayoutFactory(Context context)
    {
        super(context);
    }

    /**
     * Turns one CMS record into a handler; home.position must hold four Integer edges in the order
     * left, top, right, bottom. Types 0 and 10 become back-image cells, 1 a person-common cell and
     * 2 a text-common cell. item.type is mapped separately through HomeItemType.fromType, so type
     * 1 gives TEXTITEM, 2 gives CATEGORY and 10 gives SPECIAL.
     */
    public static HomeItemHandler createFromCms(HomeItem home)
    {
        HomeItemHandler handler = null;

        if (home.type == 0) {
            handler = new HomeBackImageItem();
        }
        else if (1 == home.type) {
            handler = new HomePersonCommonItem();
        }
        else if (2 == home.type) {
            handler = new HomeTextCommonItem();
        }
        else if (10 == home.type) {
            handler = new HomeBackImageItem();
        }

        // Height is bottom minus top and width is right minus left; for the default cell at [14,
        // 0, 15, 1] both come out as 1.
        double ratio = ((Integer) home.position.get(3)).doubleValue() - ((Integer) home.position.get(1)).doubleValue();
        double weight = ((Integer) home.position.get(2)).doubleValue() - ((Integer) home.position.get(0)).doubleValue();

        handler.sortOrder = home.id;
        handler.item = new HomeItemInfo();
        handler.item.id = home.id;
        // The record's game id and game type land in item.sortOrder and item.viewId, while the
        // handler's own sortOrder takes the record id.
        handler.item.sortOrder = home.gameId;
        handler.item.viewId = home.gameType;
        handler.item.background = home.img;
        handler.item.title = home.title;
        handler.item.left = (Integer) home.position.get(0);
        handler.item.top = (Integer) home.position.get(1);
        handler.item.right = (Integer) home.position.get(2);
        handler.item.bottom = (Integer) home.position.get(3);
        handler.item.height = ratio;
        handler.item.width = weight;
        handler.item.type = HomeItemType.fromType(home.type);

        handler.ratio = ratio;
        handler.weight = weight;

        // Type 1 cells get the fixed joypad icon and drawable background, replacing whatever img
        // the record carried.
        if (home.type == 1) {
            handler.item.icon = "assets://icon/ico_joypad.png";
            handler.item.background = "drawable/home_handle_itemview_bg";
        }

        return handler;
    }

    /**
     * Wraps one installed game as a 2x2 MYGAME back-image cell. count is the total number of games
     * in the batch and must be the same on every call of that batch, because it seeds the starting
     * column and decides when the shared cursor resets.
     */
    public static HomeItemHandler createFromGame(AppItem app, int count)
    {
        HomeItemHandler handler = new HomeBackImageItem();

        handler.sortOrder = app.gameId;
        handler.item = new HomeItemInfo();
        handler.item.id = app.gameId;
        handler.item.sortOrder = app.gameId;
        handler.item.viewId = app.id;
        handler.item.background = app.posterSmall;
        handler.item.title = app.gameName;
        // The cursor moves before it is read, so the first call of a batch gets the top cell of
        // the rightmost column.
        advanceGroup(count);
        handler.item.left = groupBase;
        handler.item.top = groupOffset;
        handler.item.right = groupEnd;
        handler.item.bottom = groupSize;
        handler.item.height = 2;
        handler.item.width = 2;
        handler.item.type = HomeItemType.MYGAME;

        handler.ratio = 2;
        handler.weight = 2;

        handler.item.drawable = app.icon;
        handler.item.subtitle = app.name;
        handler.spanCount = 100;

        // slotIndex counts the items placed in this batch. After the count-th item, all cursor
        // fields return to -1 and slotIndex to 1, so the next batch starts fresh. With count 5,
        // calls one to four raise slotIndex to 5, and the fifth call resets.
        if (slotIndex < count) {
            ++slotIndex;
        }
        else {
            groupBase = -1;
            groupOffset = -1;
            groupEnd = -1;
            groupSize = -1;
            slotIndex = 1;
        }

        return handler;
    }

    /**
     * Attaches info and copies its stored width and height into weight and ratio, so those fields
     * must already be filled; parse fills them, but fillLayout does not.
     */
    private static HomeItemHandler bindItem(HomeItemHandler item, HomeItemInfo info) {
        item.item = info;
        item.weight = info.width;
        item.ratio = info.height;
        return item;
    }

    /**
     * Picks a handler class from info.type; DOWNLOAD and STORED match no branch, so the method
     * returns null for them.
     */
    public static HomeItemHandler createItem(HomeItemInfo info)
    {
        HomeItemHandler handler = null;
        if (info.type.equals(HomeItemType.COMMON)) {
            handler = bindItem(new HomeCommonItem(), info);
        }
        else if (info.type.equals(HomeItemType.PERSIONCOMMON) || info.type.equals(HomeItemType.CLEAN) ||
                info.type.equals(HomeItemType.MESSAGE)) {
            // PERSIONCOMMON, CLEAN and MESSAGE share the person-common view and take their size
            // from the stored width and height through bindItem.
            handler = bindItem(new HomePersonCommonItem(), info);
        }
        else if (info.type.equals(HomeItemType.BACKIMAGE)|info.type.equals(HomeItemType.TEXTITEM)|
                 info.type.equals(HomeItemType.SPECIAL)|info.type.equals(HomeItemType.MYGAME)) {
            // These types take weight and ratio from the edges rather than from stored width and
            // height, so cells built by fillLayout, which never sets width and height, still come
            // out 2 by 2.
            if (info.type.equals(HomeItemType.BACKIMAGE)) {
                handler = new HomeBackImageItem();
            }
            else if (info.type.equals(HomeItemType.TEXTITEM)) {
                handler = new HomePersonCommonItem();
            }
            else if (info.type.equals(HomeItemType.SPECIAL)) {
                handler = new HomeBackImageItem();
            }
            else if (info.type.equals(HomeItemType.MYGAME)) {
                handler = new HomeBackImageItem();
            }
            else if (info.type.equals(HomeItemType.COMMON)) {
                handler = new HomeTextCommonItem();
            }

            handler.item = info;
            handler.sortOrder = info.id;

            handler.ratio = info.bottom - info.top;
            handler.weight = info.right - info.left;

            // TEXTITEM cells get the fixed joypad icon and background, matching what createFromCms
            // does for CMS type 1.
            if (HomeItemType.TEXTITEM == info.type) {
                handler.item.icon = "assets://icon/ico_joypad.png";
                handler.item.background = "drawable/home_handle_itemview_bg";
            }
        }
        else if (info.type.equals(HomeItemType.CATEGORY)) {
            handler = new HomeTextCommonItem();
            handler.item = info;
            handler.weight = info.right - info.left;
            handler.ratio = info.bottom - info.top;
        }

        return handler;
    }

    /**
     * Rebuilds layout.items from the game list, giving each game a MYGAME cell placed by
     * advanceGroup with priority 100. If either argument is null, it returns null and leaves the
     * layout untouched.
     */
    public static HomeLayout fillLayout(HomeLayout layout, ArrayList<AppItem> items)
    {
        if (layout == null) {
            return null;
        }
        if (items == null) {
            return null;
        }
        // A fresh list replaces the old one, so any earlier reference to layout.items keeps its
        // previous contents.
        layout.items = new ArrayList<>();

        for (int loop = 0; loop< items.size(); loop++) {
            HomeItemInfo item = new HomeItemInfo();
            item.id = items.get(loop).gameId;
            item.sortOrder = items.get(loop).gameId;
            item.viewId = items.get(loop).id;
            item.title = items.get(loop).gameName;
            item.background = items.get(loop).posterSmall;
            item.type = HomeItemType.MYGAME;

            // items.size() seeds the grid; the cursor must be at -1 on entry, as a finished batch
            // leaves it, for the first cell to land in the rightmost column.
            advanceGroup(items.size());

            item.drawable = items.get(loop).icon;
            item.left = groupBase;
            item.top = groupOffset;
            item.right = groupEnd;
            item.bottom = groupSize;
            item.priority = 100;

            layout.items.add(item);

            if (slotIndex < items.size()) {
                ++slotIndex;
            }
            else {
                groupBase = -1;
                groupOffset = -1;
                groupEnd = -1;
                groupSize = -1;
                slotIndex = 1;
            }
        }
        return layout;
    }

    /**
     * Inserts five fixed category records after the first element of a CMS item list, changing the
     * list in place and returning it. Lists of zero or one element come back unchanged.
     */
    public static ArrayList addDefaultItems(ArrayList items)
    {
        if (items.size()  <= 1) {
            return items;
        }

        HomeItem defaults_item1 = new HomeItem();
        HomeItem defaults_item2 = new HomeItem();
        HomeItem defaults_item3 = new HomeItem();
        HomeItem defaults_item4 = new HomeItem();
        HomeItem defaults_item5 = new HomeItem();
        HomeItem defaults_item6 = new HomeItem();

        defaults_item1.id = 6;
        defaults_item1.type = 2;
        defaults_item1.title = "动作";
        defaults_item1.img = "drawable/home_other_itemview_bg";
        defaults_item1.gameId = 100;

        defaults_item2.id = 7;
        defaults_item2.type = 2;
        defaults_item2.title = "角色";
        defaults_item2.img = "drawable/home_other_itemview_bg";
        defaults_item2.gameId = 101;

        defaults_item3.id = 8;
        defaults_item3.type = 2;
        defaults_item3.title = "射击";
        defaults_item3.img = "drawable/home_other_itemview_bg";
        defaults_item3.gameId = 102;

        defaults_item4.id = 9;
        defaults_item4.type = 2;
        defaults_item4.title = "竞速";
        defaults_item4.img = "drawable/home_other_itemview_bg";
        defaults_item4.gameId = 103;

        defaults_item5.id = 10;
        defaults_item5.type = 2;
        defaults_item5.title = "益智";
        defaults_item5.img = "drawable/home_other_itemview_bg";
        defaults_item5.gameId = 104;

        // Each position reads left, top, right, bottom; the five cells fill the column from 14 to
        // 15, one row each, from rows 0-1 down to rows 4-5.
        ArrayList arr1 = new ArrayList(4);
        arr1.add(14);
        arr1.add(0);
        arr1.add(15);
        arr1.add(1);
        defaults_item1.position = arr1;

        ArrayList arr2 = new ArrayList(4);
        arr2.add(14);
        arr2.add(1);
        arr2.add(15);
        arr2.add(2);
        defaults_item2.position = arr2;

        ArrayList arr3 = new ArrayList(4);
        arr3.add(14);
        arr3.add(2);
        arr3.add(15);
        arr3.add(3);
        defaults_item3.position = arr3;

        ArrayList arr4 = new ArrayList(4);
        arr4.add(14);
        arr4.add(3);
        arr4.add(15);
        arr4.add(4);
        defaults_item4.position = arr4;

        ArrayList arr5 = new ArrayList(4);
        arr5.add(14);
        arr5.add(4);
        arr5.add(15);
        arr5.add(5);
        defaults_item5.position = arr5;

        // Every insert goes to index 1 and pushes the earlier ones back, so the list ends up as
        // the first element, then item5 down to item1, then the rest.
        items.add(1, defaults_item1);
        items.add(1, defaults_item2);
        items.add(1, defaults_item3);
        items.add(1, defaults_item4);
        items.add(1, defaults_item5);

        return items;
    }

    /**
     * Refills the first layout in the list with MYGAME cells for the given games, like fillLayout,
     * but also sets subtitle from each game's name. layouts must be non-empty, and its first
     * layout must already have a non-null items list.
     */
    public static ArrayList replaceLayoutItems(ArrayList layouts, ArrayList<AppItem> items)
    {
        if (layouts == null) {
            return null;
        }

        HomeLayout layout = (HomeLayout)layouts.get(0);

        // The old cells are cleared before items is checked, so a null game list empties the first
        // layout and then returns null.
        if (layout.items.size() > 0) {
            layout.items.clear();
        }

        if (items == null) {
            return null;
        }

        for (int loop = 0; loop< items.size(); loop++) {
            HomeItemInfo item = new HomeItemInfo();
            item.id = items.get(loop).gameId;
            item.sortOrder = items.get(loop).gameId;
            item.viewId = items.get(loop).id;
            item.title = items.get(loop).gameName;
            item.background = items.get(loop).posterSmall;
            item.type = HomeItemType.MYGAME;

            advanceGroup(items.size());

            item.drawable = items.get(loop).icon;
            item.subtitle = items.get(loop).name;
            item.left = groupBase;
            item.top = groupOffset;
            item.right = groupEnd;
            item.bottom = groupSize;
            item.priority = 100;

            layout.items.add(item);

            if (slotIndex < items.size()) {
                ++slotIndex;
            }
            else {
                groupBase = -1;
                groupOffset = -1;
                groupEnd = -1;
                groupSize = -1;
                slotIndex = 1;
            }
        }
        return layouts;
    }

    /**
     * Grid cursor for game cells: groupBase and groupEnd are the current column's left and right
     * edges, and groupOffset and groupSize are its top and bottom. All four at -1 means no batch
     * is in progress.
     */
    private static int groupBase = -1;
    private static int groupOffset = -1;
    private static int groupEnd = -1;
    private static int groupSize = -1;

    /**
     * One-based position of the next item within the current batch.
     */
    private static int slotIndex = 1;

    /**
     * Advances the cursor by one 2x2 cell, moving down the current column until the bottom reaches
     * 6, then to the top of the column two units to the left. With count 5, the cells come out as
     * (2,0,4,2), (2,2,4,4), (2,4,4,6), (0,0,2,2) and (0,2,2,4).
     */
    private static void advanceGroup(int count)
    {
        if (groupBase == -1 && groupSize == -1) {
            // The starting left edge is two units for each column of three cells, rounded up,
            // minus one column. Count 5 gives (5/3)*2 = 2, count 6 gives (6/3-1)*2 = 2, and count
            // 3 gives 0, so the last column starts at 0.
            groupBase = count % 3 > 0 ? (count / 3) * 2 : (count / 3 - 1) * 2;
            groupOffset = 0;
            groupEnd = groupBase + 2;
            groupSize = 2;
        } else {
            // While the column has room below, the top moves down two and the bottom sits two
            // below the new top.
            if (groupSize < 6) {
                groupSize = (groupOffset += 2) + 2;
            } else {
                // Once the column is full at bottom 6, the cursor steps two units left and
                // restarts at the top.
                groupBase = groupBase - 2;
                groupEnd = groupBase + 2;
                groupOffset = 0;
                groupSize = 2;
            }
        }
    }

    /**
     * Adds a text-common category record for each catalog entry whose rcid is 1 to 6, placed in
     * the column from 14 to 15 at row rcid-1. Other entries are skipped, and lists of zero or one
     * element are returned unchanged.
     */
    public static ArrayList addCategoryItems(ArrayList items, ArrayList<CatalogItem> categorys)
    {
        if (items.size() <= 1) {
            return items;
        }

        for (int loop = 0; loop < categorys.size(); loop++) {
            if (categorys.get(loop).rcid > 0 && categorys.get(loop).rcid <= 6) {
                HomeItem home_item = new HomeItem();
                home_item.id = categorys.get(loop).id;
                home_item.type = 2;
                home_item.title = categorys.get(loop).cname;
                home_item.img = "drawable/home_other_itemview_bg";

                // rcid 3, for example, gives position [14, 2, 15, 3], the same cell
                // addDefaultItems gives its third default record.
                ArrayList arr1 = new ArrayList(4);
                arr1.add(14);
                arr1.add(categorys.get(loop).rcid-1);
                arr1.add(15);
                arr1.add(categorys.get(loop).rcid);
                home_item.position = arr1;
                // Inserting at index 1 puts later catalog entries ahead of earlier ones, just
                // after the first element.
                items.add(1, home_item);
            }
        }

        return items;
    }

    /**
     * Reads the asset's top-level array of layout objects into a list of HomeLayout, with each
     * layout's items as HomeItemInfo marked LOCAL. Unknown keys are skipped at both levels, and a
     * layout without an items key keeps items null.
     */
    @Override
    protected final Object parse(JsonReader reader) throws IOException
    {
        ArrayList<HomeLayout> layouts = new ArrayList<HomeLayout>();

        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();

            HomeLayout layout = new HomeLayout();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // The layout's viewId key is stored in count.
                if ("viewId".equals(name)) {
                    layout.count = reader.nextInt();
                } else if ("title".equals(name)) {
                    layout.label = reader.nextString();
                } else if ("items".equals(name)) {
                    reader.beginArray();

                    layout.items = new ArrayList<HomeItemInfo>();

                    while (reader.hasNext()) {
                        reader.beginObject();

                        HomeItemInfo item = new HomeItemInfo();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            if (key.equals("type")) {
                                // Codes go through fromType, so unknown codes become COMMON; a
                                // missing type key leaves item.type null.
                                item.type = HomeItemType.fromType(reader.nextInt());
                            } else if (key.equals("id")) {
                                item.id = reader.nextInt();
                            } else if (key.equals("title")) {
                                item.title = reader.nextString();
                            } else if (key.equals("background")) {
                                item.background = reader.nextString();
                            } else if (key.equals("icon")) {
                                item.icon = reader.nextString();
                            } else if (key.equals("position")) {
                                // position must be an array of exactly four integers, in the order
                                // left, top, right, bottom; any other length makes the reader
                                // throw.
                                reader.beginArray();
                                item.left = reader.nextInt();
                                item.top = reader.nextInt();
                                item.right = reader.nextInt();
                                item.bottom = reader.nextInt();
                                reader.endArray();
                            } else {
                                reader.skipValue();
                            }
                        }
                        // Sizes are derived only after every key has been read, so key order
                        // inside the object does not matter; with no position key, all edges stay
                        // 0 and both sizes are 0.
                        item.height = item.bottom - item.top;
                        item.width = item.right - item.left;
                        item.dataSource = HomeBlockType.LOCAL;

                        layout.items.add(item);

                        reader.endObject();
                    }

                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }

            layouts.add(layout);

            reader.endObject();
        }
        reader.endArray();
        return layouts;
    }

    @Override
    protected final String getAssetFileName()
    {
        return "home_layout.json";
    }
}
