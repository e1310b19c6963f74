/*
 * Parses the game detail JSON reply into one VideoDetail. The top-level "code" and "message" go
 * straight onto the result, and the "data" object is mapped key by key through the setters.
 * Besides copying values, it derives a small poster URL from "poster", splits the "screenshot"
 * string into plain and "-max" URL lists, and may replace the background with the fourth
 * screenshot. insertAt does both URL rewrites.
 */
package com.raltaria.common.data.d.detail;

import android.util.JsonReader;

import com.raltaria.common.data.BaseJsonParser;

import java.io.IOException;
import java.util.ArrayList;

/** 视频详细信息 JSON解析类 */
public final class DetailParser extends BaseJsonParser {

    /**
     * Insert string into string at specified index.
     * 
     * @param sou
     *            source
     * @param index
     *            index to insert
     * @param str
     *            string to insert
     */
    private static String insertAt(final String sou, final int index, final String str) {
        // index must lie between 0 and the string length or substring throws; for example
        // insertAt("a/b.jpg", 3, "-s") gives "a/b-s.jpg".
        String head = sou.substring(0, index);
        String tail = sou.substring(index);
        return head + str + tail;
    }

    /** {@inheritDoc} */
    @Override
    protected Object parse(final JsonReader reader) throws IOException {

        VideoDetail detail = new VideoDetail();
        // Start
        reader.beginObject();
        while (reader.hasNext()) {
            final String name = reader.nextName();
            if (name.equals("code")) {
                detail.setCode(reader.nextInt());
            } else if (name.equals("message")) {
                detail.setMessage(reader.nextString());
            } else if (name.equals("data")) {
                reader.beginObject();
                while (reader.hasNext()) {
                    final String n = reader.nextName();
                    if (n.equals("backgroud")) {
                        detail.setBackground(reader.nextString());
                    } else if (n.equals("updatetime")) {
                        detail.setUpdateTime(reader.nextString());
                    } else if (n.equals("language")) {
                        detail.setLanguage(reader.nextString());
                    } else if (n.equals("osversion")) {
                        detail.setOsVersion(reader.nextString());
                    } else if (n.equals("id")) {
                        detail.setId(reader.nextInt());
                    } else if (n.equals("versioncode")) {
                        detail.setVersionCode(reader.nextInt());
                    } else if (n.equals("md5")) {
                        detail.setMd5(reader.nextString());
                    } else if (n.equals("packagename")) {
                        detail.setPackageName(reader.nextString());
                    } else if (n.equals("gid")) {
                        detail.setGid(reader.nextInt());
                    } else if (n.equals("gname")) {
                        detail.setGname(reader.nextString());
                    } else if (n.equals("gamecatalog")) {
                        detail.setGameCatalog(reader.nextString());
                    } else if (n.equals("poster")) {
                        // 原海报
                        String poster = reader.nextString().trim();
                        detail.setPoster(poster);
                        // An empty poster leaves smallPoster null; otherwise "-s" goes before the
                        // last dot, so "p/x.png" becomes "p/x-s.png".
                        if (!"".equals(poster)) {
                            // 从原海报生成小海报
                            detail.setSmallPoster(insertAt(poster, poster.lastIndexOf("."), "-s"));
                        }
                    } else if (n.equals("downloadurl")) {
                        detail.setDownloadUrl(reader.nextString());
                    } else if (n.equals("grade")) {
                        detail.setGrade(reader.nextDouble());
                    } else if (n.equals("versionname")) {
                        detail.setVersionName(reader.nextString());
                    } else if (n.equals("size")) {
                        // nextLong is boxed into the Long that setSize expects.
                        detail.setSize(reader.nextLong());
                    } else if (n.equals("author")) {
                        detail.setAuthor(reader.nextString());
                    } else if (n.equals("downloadtimes")) {
                        detail.setDownloadTimes(reader.nextLong());
                    } else if (n.equals("gametype")) {
                        detail.setGameType(reader.nextInt());
                    } else if (n.equals("describe")) {
                        detail.setDescribe(reader.nextString());
                    } else if (n.equals("screenshot")) {
                        // 截图地址以字符串形式的数组给出，斜杠被转义为 \/
                        final ArrayList ss = new ArrayList();
                        // 原海报(max)
                        final ArrayList maxSS = new ArrayList();
                        // The value is one string holding an array of quoted URLs, e.g.
                        // ["a\/1.jpg","a\/2.jpg"], and it is split apart with string operations
                        // rather than with the reader.
                        String ssString = reader.nextString().trim();
                        // 去掉中括号
                        final String substring = ssString.substring(1, ssString.length() - 1).trim();
                        for (final String s : substring.split(",")) {
                            // A piece shorter than two characters cannot hold a quoted value, and
                            // substring(1, length - 1) on it would throw, so it is skipped.
                            if (s.length() < 2) {
                                continue;
                            }
                            // Stripping the quotes and turning each escaped \/ back into / gives
                            // "a/1.jpg"; the regex "\\\\/" matches one backslash followed by a
                            // slash.
                            final String url = s.substring(1, s.length() - 1).trim().replaceAll("\\\\/", "/");
                            if (!"".equals(url)) {
                                ss.add(url);
                                // Each kept URL gets a matching entry with "-max" before its last
                                // dot, so both lists keep the same length and order: "a/1.jpg"
                                // pairs with "a/1-max.jpg".
                                maxSS.add(insertAt(url, url.lastIndexOf("."), "-max"));
                            }
                        }
                        // 设置截图
                        detail.setScreenshots(ss);
                        // 设置原海报(max)
                        detail.setMaxScreenshots(maxSS);
                        // 第四张截图作为背景
                        if (ss.size() > 3) {
                            // With four or more screenshots the fourth replaces the background.
                            // Whichever of "backgroud" and "screenshot" comes later in the data
                            // object decides the final background.
                            detail.setBackground((String) ss.get(3));
                        }
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return detail;
    }

    /** {@inheritDoc} */
    @Override
    protected String buildUrl(final Object... args) {
        // args[0] goes through String.valueOf and Integer.parseInt, so an Integer or a numeric
        // string works and anything else throws NumberFormatException. The number is placed into
        // the path by %d.
        return String.format("http://api.gamestore.example/v1/detail/%d?version=1.0&&token=YOUR_API_TOKEN",
                Integer.parseInt(String.valueOf(args[0])));
    }

}
