package com.lorbenix.animation.video.download;

import com.lorbenix.animation.app.App;

import java.io.File;
import java.io.IOException;

/**
 * One URL saved to downloadDir/fileName. State starts as DEFAULT.
 */
public class SingleFileTask implements Task {


    //下载的那个url
    private String url;//下载文件的url

    //本地存储名
    private String fileName;

    //辅助类
    private Downloader downloader;


    //下载位置
    private File downloadDir;

    //当前状态 (volatile, so the download thread sees a pause set from another thread)
    private volatile STATE state;

    
    public STATE getState(){
    	return state;
    }
    
    public void setState(STATE state){
    	this.state = state;
    }
    
    
    /**
     * The directory comes from App when the task is built. setDownloadDir can replace it.
     */
    public SingleFileTask(){
        downloadDir = App.instance.getVideoDownloadDir();
        state = STATE.DEFAULT;
    }

    public void onAttachedToDownloadManager(DownloadManager downloadManager){

    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }


    /**
     * Ignores the listener. M3U8Task overrides this method to keep it.
     */
    public void setDownloaderListener(Downloader.DownloadListener downloaderListener){
    }

    public void start(){
        setState(STATE.DOWNLOADING);
    }

    public void pause(){
    	setState(STATE.PAUSE);
    }

    public String getUrl(){
        return url;
    }

    public String getFileName(){
        return fileName;
    }

    public void setDownloader(Downloader downloader){
        this.downloader = downloader;
    }

    public Downloader getDownloader(){
        return downloader;
    }

    /**
     * A single file always reports 0 progress and 0 size.
     */
    public double getProgress(){
        return 0;
    }

    public long getTotalSize(){
        return 0;
    }

    public void setDownloadDir(File downloadDir){
        this.downloadDir = downloadDir;
    }

    public File getDownloadDir(){
        return downloadDir;
    }

    /**
     * Failures (an IOException, also for a status other than 200) are swallowed, so callers must
     * check for COMPLETE state to know it succeeded.
     */
    public void run(){
        try {
            downloader.download(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
