/*
 * Builds a RecommendList from the recommendation XML through BaseXmlParser callbacks.
 * onStartElement opens a fresh list at "items" and a fresh GameItem at "item", keeping both in
 * fields that the callbacks share. onElementValue fills the current item, adds it under "item",
 * and hands the list to the result under "items". Each element's start must arrive before its
 * values.
 */
package com.raltaria.common.data.d.detail;

import com.raltaria.common.data.BaseXmlParser;
import com.raltaria.common.data.d.catalog.GameItem;
import com.raltaria.common.data.info.HomeState;
import com.raltaria.common.data.util.StringChecker;

import java.util.ArrayList;

/** 推荐游戏列表 XML解析 */
public final class RecommendParser extends BaseXmlParser {

    /** 结果 列表 */
    private ArrayList items;

    /** 当前 项 */
    private GameItem current;

    /** {@inheritDoc} */
    @Override
    protected void onStartElement(final String tagName) {
        if ("items".equals(tagName)) {
            items = new ArrayList();
        } else if ("item".equals(tagName)) {
            current = new GameItem();
        }
    }

    /** {@inheritDoc} */
    @Override
    protected void onElementValue(final String name, final String value, final Object result) {
        final RecommendList r = (RecommendList) result;
        if ("id".equals(name)) {
            // Requires an earlier "item" start so that current is set; StringChecker.parseInt
            // converts the text.
            current.gid = StringChecker.parseInt(value);
        } else if ("title".equals(name)) {
            current.gname = value;
        } else if ("coverPic".equals(name)) {
            // The coverPic text is appended to a fixed image host.
            current.poster = "http://img.gamestore.example/" + value;
        } else if ("item".equals(name)) {
            items.add(current);
        } else if ("items".equals(name)) {
            r.setItems(items);
        }
    }

    /** {@inheritDoc} */
    @Override
    protected Object createResult() {
        return new RecommendList();
    }

    /** {@inheritDoc} */
    @Override
    protected String buildUrl(final Object... args) {
        // args[0] fills the video parameter, and the remaining values are read from HomeState's
        // static fields at call time; num=4 is fixed.
        return String.format(
                "http://recommend.gamestore.example/api/1.0/recommend?video=%s&canal="
                        + "%s&appver=%s&num=4&src=34&caller=detail_page&includePay=0&contype=0&coolUser=0"
                        + "&showVirtualChannel=%s&userLevel=%s", args[0], HomeState.channel, HomeState.appVersion,
                HomeState.showVirtualChannel, HomeState.userLevel);
    }

}
