/*
 * Contract for fetching one task's URL into its local file. A DownloadListener receives the start,
 * error, pause, completion and progress callbacks.
 */
package com.lorbenix.animation.video.download;

import java.io.IOException;

/**
 * 下载器接口
 */
public interface Downloader{

    /**
     * Failures reach the caller as IOException.
     */
    public void download(Task task) throws IOException;

    public void setDownloadListener(DownloadListener listener);

    public interface DownloadListener{
        /*
        启动的时候
         */
        public void onStart(Task task);

        /**
         * 下载出错
         */
        public void onError(Task task);



        /**
         * 暂停下载
         */
        public void onPause(Task task);

        /**
         * 下载完成
         */
        public void onComplete(Task task);

        /**
         * 下载进度更新
         */
        public void onProgressUpdate(Task task,double progress,double total);

    }


}
