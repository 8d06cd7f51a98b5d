/*
 * loadFromServer sends a GET through App.request. When a parsed VideoConfigurationEntity with a
 * rule arrives, it builds a new map from the rule's four site origins to their rule objects and
 * swaps it in whole. getVideoConsMap returns whichever map is current. Until the first good load,
 * and after any failed or empty one, the previous map stays, and it starts out empty. Callers that
 * hold on to a returned map keep reading the old one after a swap.
 */
package com.lorbenix.animation.util;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.model.VideoConfigurationEntity;
import com.lorbenix.animation.model.VideoConfigureRule;
import com.meldarex.android.common.http.GsonHandler;
import com.meldarex.android.common.http.Method;
import com.meldarex.android.common.http.RequestInfo;
import com.meldarex.android.common.http.ResponseHandler;
import com.meldarex.android.common.http.ResponseListener;
import com.meldarex.android.common.http.exception.RequestError;

import java.util.HashMap;
import java.util.Map;

/**
 * The per-site rules (user agent and JS commands) that M3u8WebView uses to find a video page's
 * stream. They come from the content server's /app/video/configurations, a
 * VideoConfigurationEntity, and are kept by site origin ("http://m.letv.com" ...), which
 * M3u8WebView looks for in the page URL.
 */
public class LoadVideoConfigurations {

    private static final String URL = "http://api.animation-host.example/app/video/configurations";

    /**
     * Replaced rather than changed in place, so a reader on the main thread never sees a
     * half-filled map.
     */
    private static Map<String, Object> mVideoConsMap = new HashMap<String, Object>();

    public static Map<String, Object> getVideoConsMap() {
        return mVideoConsMap;
    }

    public static void loadFromServer() {
        RequestInfo info = new RequestInfo.Builder()
                .method(Method.GET)
                .url(URL)
                .build();
        App.request.request(info, new GsonHandler<VideoConfigurationEntity>(VideoConfigurationEntity.class), new ResponseListener<VideoConfigurationEntity>() {

            @Override
            public void onCacheResponse(String rawData) {

            }

            @Override
            public void onResponse(String rawData) {

            }

            @Override
            public void onHandlerComplete(ResponseHandler handler, VideoConfigurationEntity result) {
                // LorbenixRequest's failure path calls this with a null result, so this check also
                // covers network, server and parse errors.
                if (result == null || result.getResult() == null || result.getResult().getRule() == null) {
                    return;
                }
                VideoConfigureRule rule = result.getResult().getRule();
                Map<String, Object> map = new HashMap<String, Object>();
                put(map, rule.getLetvUrl(), rule.getLetv());
                put(map, rule.getYoukuUrl(), rule.getYouku());
                put(map, rule.getSohuUrl(), rule.getSohu());
                put(map, rule.getTudouUrl(), rule.getTudou());
                mVideoConsMap = map;
            }

            @Override
            public void onError(RequestError requestError) {

            }
        });
    }

    /**
     * A site with no rule gets no key at all instead of a key mapped to null; if two sites report
     * the same origin, the later put wins, tudou over sohu for example.
     */
    private static void put(Map<String, Object> map, String origin, Object entity) {
        if (entity != null) {
            map.put(origin, entity);
        }
    }
}
