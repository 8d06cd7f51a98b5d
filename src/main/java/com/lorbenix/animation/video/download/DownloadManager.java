/*
 * Queues download tasks and runs them one at a time. addTask queues a task, and downloadNext
 * starts the head of the queue on a new thread only when no task is running. The started task gets
 * a fresh HttpDownloader and this manager as its listener. The task's callbacks free the running
 * slot, start the next task, post state changes to the event bus through the handler, and forward
 * progress and completion to DownloadService. The current task stays referenced after it finishes,
 * so getState still reports it.
 */
package com.lorbenix.animation.video.download;

import android.os.Handler;

import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.BusProvider;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.service.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理器
 */
public class DownloadManager implements Runnable ,Downloader.DownloadListener{

    /**
     * 线程池大小
     */
    private static final int MAX_DOWNLOAD_COUNT = 2;

    /**
     * 单例
     */
    private static DownloadManager instance;
    public static DownloadManager getInstance(){
        if(instance == null){
            synchronized (DownloadManager.class){
                if(instance == null){
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private File downloadDir;

    public File getDownloadDir(){
        return downloadDir;
    }

    public void setDownloadDir(File downloadDir){
        this.downloadDir = downloadDir;
    }

    /**
     * Number of running tasks. downloadNext starts one only at 0, and each onPause, onComplete or
     * onError takes one off.
     */
    private int downloadCount = 0;


    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have one; without a Looper the constructor throws.
     */
    private Handler handler = new Handler();//用于在UI线程上发出消息

    private Task currentTask = null;

    private DownloadManager() {
    }

    ExecutorService pool = Executors.newFixedThreadPool(MAX_DOWNLOAD_COUNT);

    private List<Task> queue = new ArrayList<>();

    /**
     * Duplicates are rejected by equals. A task is marked WAIT before it is queued. This and the
     * other methods that change the queue, the counter or currentTask are synchronized, as the
     * UI thread and the task threads call them.
     */
    public synchronized void addTask(Task task){
       if(!queue.contains(task)){
           task.onAttachedToDownloadManager(this);
           task.setState(Task.STATE.WAIT);
           queue.add(task);
           downloadNext();
       }
    }

    /**
     * Callers hold the lock. The started task is removed from the queue, so from then on it is
     * found only through currentTask.
     */
    private void downloadNext(){


        if(downloadCount <= 0 &&  queue.size() != 0){

                currentTask = queue.remove(0);
                if(currentTask != null) {
                    downloadCount ++;
                    Downloader downloader = new HttpDownloader();
                    currentTask.setDownloader(downloader);
                    // The task receives the downloader and this manager as listener; the
                    // downloader itself is given no listener here.
                    currentTask.setDownloaderListener(this);

                    new Thread(currentTask).start();
                }
        }
    }

    /**
     * Returns null when url matches neither the current task nor any queued one.
     */
    public synchronized Task.STATE getState(String url){

        //当前任务
        if(currentTask != null && currentTask.getUrl().equals(url)){
            return currentTask.getState();
        }
        //在队列当中
        for(Task task : queue){
            if(task.getUrl().equals(url)){
                return task.getState();
            }
        }
        return null;
    }

    /**
     * 移除任务
     */
    public synchronized void removeTask(Task task){
        // Flags PAUSE and takes a waiting task out of the queue, so downloadNext does not start it.
        // The running download notices it after its next read and calls onPause, which frees the slot;
        // a task still resolving its page has no such loop, so its slot is freed here.
        if (task.getState() == Task.STATE.PREVIOUS_DOWNLOADING) onPause(task);
        task.pause();
        queue.remove(task);
        DownloadNotification notifi = new DownloadNotification();
        notifi.setAction(DownloadNotification.ACTION.ONPAUSE);
        // This ONPAUSE event is posted directly on the caller's thread, not through the handler.
        BusProvider.getInstance().post(notifi);
    }

    /**
     * 移除任务
     */
    public synchronized void removeTask(String url){
        // The current task is checked first. Otherwise only the first queued task with that URL is
        // removed.
        if(currentTask != null && url.equals(currentTask.getUrl())){
            removeTask(currentTask);
        }
        else {
            //在队列当中
            for(Task task : queue){
                if(url.equals(task.getUrl())){
                    removeTask(task);
                    break;
                }
            }
        }
    }

    private boolean isFull(){
        //根据数据进行运算，展示出是否需要执行下载
        return false;
    }

    @Override
    public void run() {
    }

    @Override
    public void onStart(Task task) {
        notifyStateChange(task, DownloadNotification.ACTION.ONSTART);
    }

    @Override
    public synchronized void onError(Task task) {
        downloadCount--;
        queue.remove(task);
        downloadNext();
    }

    /**
     * Carries the given task, posted on the handler thread.
     */
    private void notifyStateChange(final Task task, final DownloadNotification.ACTION action){
        // Posting through the handler makes the bus event fire on the handler's thread, even when
        // the callback came from a download thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadNotification notifiContent = new DownloadNotification();
                notifiContent.setContent(task);
                notifiContent.setAction(action);
                BusProvider.getInstance().post(notifiContent);

            }
        });
    }

    @Override
    public synchronized void onPause(Task task) {
        queue.remove(task);
        notifyStateChange(task, DownloadNotification.ACTION.ONPAUSE);
        downloadCount--;
        downloadNext();
    }

    @Override
    public synchronized void onComplete(final Task task) {
        queue.remove(task);
        downloadCount--;
        downloadNext();
        App.post(new Runnable() {
            @Override
            public void run() {
                UrlM3U8Task urlTask = (UrlM3U8Task) task;
                DownloadService.downloadComplete(urlTask.getVideoEntity());
            }
        });
        notifyStateChange(task, DownloadNotification.ACTION.COMPLETE);
    }

    @Override
    public void onProgressUpdate(final Task task, double progress, double total) {
        // Only UrlM3U8Task progress is forwarded, and calls with a null task are ignored. Percent
        // is 100 * progress / total, so 3 of 12 segments gives 25.0.
        if(task != null && task instanceof UrlM3U8Task){


            UrlM3U8Task urlM3U8Task = (UrlM3U8Task) task;
            VideoEntity videoEntity = urlM3U8Task.getVideoEntity();

            videoEntity.setProgress(100 * progress / total);
            DownloadService.progressUpdate(videoEntity);
        }
    }

}
