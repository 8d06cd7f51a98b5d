/*
 * Extracts m3u8 stream URLs from an HTML page's video markup and hands them to a statically
 * registered callback. analyseM3U8 first takes the matched video tag text. It then splits that
 * text on commas and cuts an http link out of each piece that mentions m3u8. Each link goes, with
 * the VideoEntity, to the delegate's playVideo. setDelegate must be called before any link is
 * found, because play calls the delegate directly.
 */
package com.lorbenix.animation.util;

import com.lorbenix.animation.model.VideoEntity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternMatcher{

    //视频地址
    private static final String PATTERN_VIDEO_SOURCE_SRC = "<video[^>]+?>.*?<source[^>]+?src=\"(.*?)\"";
    private static final String PATTERN_VIDEO_SRC = "<video[^>]+?src=\"(.*?)\"";

    /**
     * Shared across all callers; the last setDelegate call wins.
     */
    private static PlayVideoInterface mPlayVideoInterface;

    public static void analyseM3U8(String htmlStr, VideoEntity videoEntity){
        String tagStr = getVideoTagString(htmlStr);
        fetchM3U8FromUrl(tagStr, videoEntity);
    }

    /**
     * Each loop keeps only its last match, and a source-element match replaces a video-src match.
     * group() returns the whole matched text up to the closing quote, not only the URL. The result
     * is an empty string when neither pattern matches.
     */
    public static String getVideoTagString(String htmlStr){
        Pattern srcPattern = Pattern.compile(PATTERN_VIDEO_SRC);
        // DOTALL lets the source element sit on a later line than the opening video tag.
        Pattern sourcePattern = Pattern.compile(PATTERN_VIDEO_SOURCE_SRC, Pattern.DOTALL);
        Matcher srcMatcher = srcPattern.matcher(htmlStr);
        Matcher sourceMatcher = sourcePattern.matcher(htmlStr);
        String matcherString = "";
        while (srcMatcher.find()){
            matcherString = srcMatcher.group().replace("&amp;", "&");
        }
        while (sourceMatcher.find()){
            matcherString = sourceMatcher.group().replace("&amp;", "&");
        }
        return matcherString;
    }

    /**
     * Empty input is skipped. Because the text is split on commas, each piece that holds a link
     * triggers its own play call.
     */
    private static void fetchM3U8FromUrl(String urlStr, VideoEntity videoEntity){
        if(urlStr.compareTo("")!=0){
            String separator = ",";
            String[] sets = splitUrlByIndicator(urlStr,separator);
            for (int i = 0; i < sets.length; i++) {
                System.out.println(""+sets[i]);
                if(sets[i].contains("http")&&sets[i].contains("m3u8")){
                    // The URL is taken from the last src attribute holding one, so an earlier
                    // URL such as a poster image's is skipped.
                    int startPoint = sets[i].indexOf("http", sets[i].lastIndexOf("src=\"http"));
                    // The URL runs from its start to the next double quote.
                    int endPoint = sets[i].indexOf("\"",startPoint);
                    String m3u8Url = sets[i].substring(startPoint,endPoint);
                    System.out.println("final m3u8 is "+m3u8Url);
                    play(m3u8Url,videoEntity);
                }
            }
        }
    }

    private static String[] splitUrlByIndicator(String url,String indicator){
        return url.split(indicator);
    }

    private PatternMatcher(){}
/*
 * 设置代理
 * */
    public static void setDelegate(PlayVideoInterface delegate){
        mPlayVideoInterface=delegate;
    }
/*
 * 播放视频接口,及抛异常
 * */

    public interface PlayVideoInterface{
        void playVideo(String url, VideoEntity videoEntity);
        void onError(String urlStr, VideoEntity videoEntity);
    }

    public static void play(String src, VideoEntity videoEntity){

        mPlayVideoInterface.playVideo(src, videoEntity);
    }

}
