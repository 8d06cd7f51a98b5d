/*
 * Contract for a runnable download unit. DownloadManager queues it, gives it a downloader and a
 * listener, runs it on its own thread, and reads its state and URL to track it.
 */
package com.lorbenix.animation.video.download;

import java.io.File;

/**
 * 任务类
 * 并非线程安全
 */
public interface Task extends Runnable {


    /**
     * 生命周期
     */
    public static enum STATE{
        /**
         * 未知,默认
         */
        DEFAULT,
        PREVIOUS_DOWNLOADING,//之前的下载记录,可以再次下载
        /**
         * Set by M3U8Task.run when it starts.
         */
        DOWNLOADING,
        PAUSE,
        /**
         * Set by DownloadManager.addTask when the task is queued.
         */
        WAIT,
        COMPLETE,//下载完成
    }

    /**
     * 当前状态
     */
    public STATE getState();

    public void setState(STATE state);


    /**
     * 任务加入download管理
     */
    public void onAttachedToDownloadManager(DownloadManager downloadManager);

    /**
     * 下载的Url
     */
    public String getUrl();

    /**
     * 下载文件的本地名称
     */
    public String getFileName();
    
    /**
     * 被下载的文件位置
     */
    public File getDownloadDir();

    /**
     * 设置下载器
     */
    public void setDownloader(Downloader downloader);

    /**
     * 下载的下载器
     */
    public Downloader getDownloader();

    /**
     * 设置下载监听器
     */
    public void setDownloaderListener(Downloader.DownloadListener downloaderListener);


    public void start();

    /**
     * Only sets PAUSE; the running code polls the state and stops at its next check.
     */
    public void pause();

    /**
     * 获得进度
     */
    public double getProgress();

    /**
     * 获得大小
     */
    public long getTotalSize();
    
}
