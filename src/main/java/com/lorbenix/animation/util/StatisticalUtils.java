/*
 * Builds one key/value map per app event for statistics, covering device details, screen opens,
 * navigation, messages, tabs, favourites, downloads, playback, search and topic views. Every
 * method starts its map with DeviceID, read from the shared static deviceId at call time. It then
 * adds fields taken from the event's arguments or from fixed literals. The methods keep no state
 * apart from deviceId, so they can be called in any order, and each map holds whatever deviceId
 * was at the moment of its call.
 */
package com.lorbenix.animation.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class StatisticalUtils {

    /**
     * Shared by all methods and read afresh on every call, so it should be assigned before events
     * are recorded; reassigning it affects only maps built afterwards.
     */
    public static String deviceId = "";

    /**
     * 上报设备信息
     *
     * @param mContext
     * @param regdate
     * @param equipment
     */
    public static void deviceDetail(Context mContext, String regdate,
                                    String equipment) {
        // Keys are capitalised field names; HashMap accepts null values, so a null regdate or
        // equipment is stored under its key rather than skipped.
        Map<String, String> map = new HashMap<String, String>();
        map.put("DeviceID", deviceId);
        map.put("RegDate", regdate);
        map.put("Equipment", equipment);
    }

    /**
     * 开屏
     *
     * @param mContext
     * @param time
     */
    public static void openApplication(Context mContext, String time) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("DeviceID", deviceId);
        // Time is stored exactly as the caller passes it, with no formatting or validation here.
        map.put("Time", time);

    }

    /**
     * 启航页
     *
     * @param mContext
     * @param position
     */
    public static void navigation(Context mContext, String position) {
        // navigation and message build identical maps for the same position argument.
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", position);

    }

    /**
     * 消息Icon
     *
     * @param mContext
     * @param position
     */
    public static void message(Context mContext, String position) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", position);

    }

    /**
     * 底导航Tab
     *
     * @param mContext
     * @param position
     * @param type
     */
    public static void navTab(Context mContext, String position, String type) {
        // Type is the only field that sets this map apart from mainFocus and editButton, which
        // record DeviceID and Position alone.
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", position);
        nav.put("Type", type);

    }

    /**
     * 消息进入详情页
     *
     * @param mContext
     * @param position
     * @param url
     */
    public static void messageDetail(Context mContext, String position,
                                     String url, String locations) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", position);
        // The locations parameter goes under Location and url under URL; a null argument is still
        // stored, as a null value, under its key.
        nav.put("Location", locations);
        nav.put("URL", url);

    }

    /**
     * 主场Tab
     *
     * @param mContext
     * @param Position
     */
    public static void mainFocus(Context mContext, String Position) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", Position);

    }

    /**
     * 主场轮播元素
     *
     * @param mContext
     * @param position
     * @param containcell
     */
    public static void rudder(Context mContext, String position,
                              String containcell) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", position);
        // The containcell argument is recorded under the key Count, not under a key named after
        // the parameter.
        nav.put("Count", containcell);

    }

    public static void cartoon(Context mContext) {
        // Only DeviceID is recorded for this event, and the same holds for wiki and specialTopics
        // below.
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
    }

    public static void wiki(Context mContext) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
    }

    public static void specialTopics(Context mContext) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
    }

    /**
     * 已看
     */
    public static void myWatched(Context mContext, String source) {
        Map<String, String> nav = new HashMap<String, String>();
        // myWatched, myFavourite and myDownload each record DeviceID plus the caller's Source, so
        // for the same argument their maps are identical.
        nav.put("DeviceID", deviceId);
        nav.put("Source", source);
    }

    /**
     * 收藏
     */
    public static void myFavourite(Context mContext, String source) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Source", source);
    }

    /**
     * 下载
     */
    public static void myDownload(Context mContext, String source) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Source", source);
    }

    /**
     * 已看详情
     */
    public static void watchedDetail(Context mContext, String location,
                                     String source, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        // watchedDetail, favouriteDetail, downloaded and downloading share this key set of
        // DeviceID, Source, Location and URL, and their arguments arrive in the order location,
        // source, URL.
        nav.put("DeviceID", deviceId);
        nav.put("Source", source);
        nav.put("Location", location);
        nav.put("URL", URL);
    }

    /**
     * 收藏详情
     */
    public static void favouriteDetail(Context mContext, String location,
                                       String source, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Source", source);
        nav.put("Location", location);
        nav.put("URL", URL);
    }

    /**
     * 已下载
     */
    public static void downloaded(Context mContext, String location,
                                  String source, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Source", source);
        nav.put("Location", location);
        nav.put("URL", URL);
    }

    /**
     * 正在下载
     */
    public static void downloading(Context mContext, String location,
                                   String source, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Source", source);
        nav.put("Location", location);
        nav.put("URL", URL);
    }

    /**
     * 返回键
     */
    public static void backkey(Context mContext, String position, String source) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", position);
        // Unlike the other methods, a null source leaves URL out of the map entirely instead of
        // storing a null value; for example backkey(ctx, "Home", null) yields only DeviceID and
        // Position.
        if (source != null) {
            nav.put("URL", source);
        }
    }

    /**
     * 编辑按钮
     */
    public static void editButton(Context mContext, String Position) {
        Map<String, String> nav = new HashMap<String, String>();
        // editButton records the same keys as mainFocus and addFavourite: DeviceID and the
        // caller's Position.
        nav.put("DeviceID", deviceId);
        nav.put("Position", Position);
    }

    /**
     * 转发
     */
    public static void forward(Context mContext, String Position, String type,
                               String source) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", Position);
        nav.put("Type", type);
        // The source argument is recorded under URL, alongside the caller's Position and Type.
        nav.put("URL", source);
    }

    /**
     * 已看开关按钮
     */
    public static void towatched(Context mContext) {
        Map<String, String> nav = new HashMap<String, String>();
        // towatched and toMovie build identical maps, DeviceID plus Position fixed to Cartoon,
        // with no caller-supplied field.
        nav.put("DeviceID", deviceId);
        nav.put("Position", "Cartoon");
    }

    /**
     * 各种筛选规则进入
     */
    public static void sort(Context mContext) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", "Cartoon");
        // sort differs from towatched only by the added fixed Type value Sorted.
        nav.put("Type", "Sorted");
    }

    /**
     * 接续播放直接进入
     */
    public static void toMovie(Context mContext) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", "Cartoon");
    }

    /**
     * 点击播放
     */
    public static void chapter(Context mContext, String Location, String type,
                               String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        // Position is fixed to Cartoon while Location, Type and URL come from the caller.
        nav.put("Position", "Cartoon");
        nav.put("Location", Location);
        nav.put("Type", type);
        nav.put("URL", URL);
    }

    /**
     * 播放
     */
    public static void playCartoon(Context mContext, String Position,
                                   String Location, String type, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        // playCartoon takes Position as an argument, so passing Cartoon gives the same map that
        // chapter builds from the other three arguments.
        nav.put("DeviceID", deviceId);
        nav.put("Position", Position);
        nav.put("Location", Location);
        nav.put("Type", type);
        nav.put("URL", URL);
    }

    /**
     * 添加收藏
     */
    public static void addFavourite(Context mContext, String Position) {
        Map<String, String> nav = new HashMap<String, String>();
        // addFavourite and addDownloaded produce identical maps for the same Position argument.
        nav.put("DeviceID", deviceId);
        nav.put("Position", Position);
    }

    /**
     * 添加下载
     */
    public static void addDownloaded(Context mContext, String Position) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", Position);
    }

    /**
     * 添加收藏详情
     */
    public static void addFavouriteDetail(Context mContext, String Location,
                                          String type, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        // Position is a fixed literal rather than a caller value; only Location, Type and URL vary
        // per call.
        nav.put("Position", "AddFavourate");
        nav.put("Location", Location);
        nav.put("Type", type);
        nav.put("URL", URL);
    }

    /**
     * 添加下载详情
     */
    public static void addDownloadDetail(Context mContext, String Location,
                                         String type, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        // Position is fixed to AddDownload, in the same way as addFavouriteDetail.
        nav.put("Position", "AddDownload");
        nav.put("Location", Location);
        nav.put("Type", type);
        nav.put("URL", URL);
    }

    /**
     * 搜索
     */
    public static void search(Context mContext, String source) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        // The argument named source is stored under Type, while Position is fixed to WIKI.
        nav.put("Position", "WIKI");
        nav.put("Type", source);
    }

    /**
     * 百科详情
     */
    public static void wikiDetail(Context mContext, String Location,
                                  String type, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        // Unlike topicDetail and topicDetaillist, no Position key is added, so this map holds four
        // keys.
        nav.put("DeviceID", deviceId);
        nav.put("Location", Location);
        nav.put("Type", type);
        nav.put("URL", URL);
    }

    /**
     * topic
     */
    public static void topicDetail(Context mContext, String Location,
                                   String type, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        // topicDetail and topicDetaillist build identical maps for identical arguments, and both
        // fix Position to SepcialTopics.
        nav.put("Position", "SepcialTopics");
        nav.put("Location", Location);
        nav.put("Type", type);
        nav.put("URL", URL);
    }

    /**
     * topicDetaillist
     */
    public static void topicDetaillist(Context mContext, String Location,
                                       String type, String URL) {
        Map<String, String> nav = new HashMap<String, String>();
        nav.put("DeviceID", deviceId);
        nav.put("Position", "SepcialTopics");
        nav.put("Location", Location);
        nav.put("Type", type);
        nav.put("URL", URL);
    }

}
