/*
 * Downloads an HLS video described by a VideoEntity in two phases. run marks the task
 * PREVIOUS_DOWNLOADING and posts a request that registers the task on the event bus and asks
 * DownloadService to resolve the playlist address. When a matching M8U8COMPLETE notification
 * arrives, a new thread fetches the playlist into a folder named by the page URL's hash code and
 * parses it. Only after that does it hand off to the inherited M3U8Task run to fetch segments.
 * Progress reported by the parent is turned into a percentage and pushed back through
 * DownloadService.
 */
package com.lorbenix.animation.video.download;

import com.meldarex.android.common.http.utils.IOUtils;
import com.meldarex.android.common.utils.FileUtils;
import com.google.gson.Gson;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.BusProvider;
import com.lorbenix.animation.model.M3u8;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.service.DownloadService;
import com.squareup.otto.Subscribe;

import java.io.File;

public class UrlM3U8Task extends M3U8Task {
    private VideoEntity videoEntity;

    public UrlM3U8Task(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    @Override
    public String getUrl() {
        return videoEntity.getUrl();
    }

    @Override
    public void onAttachedToDownloadManager(DownloadManager downloadManager) {
        //将视频信息写入文件
        Gson gson = new Gson();
        String jsonVideo = gson.toJson(videoEntity);
        // The folder is named by the page URL's hashCode, the same key downloadM3u8 uses for the
        // playlist file name and the task name, so changing it in one place means changing it in
        // all three.
        FileUtils.writeFile(getDownloadDir() + File.separator + videoEntity.getUrl().hashCode() + File.separator + "info", jsonVideo);
    }


    public VideoEntity getVideoEntity() {
        return videoEntity;
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        this.videoEntity = videoEntity;
    }

    /**
     * Passes an already parsed playlist straight to the parent; this constructor does not set
     * videoEntity.
     */
    public UrlM3U8Task(M3u8 m3u8) {
        super(m3u8);
    }

    /**
     * Fetches the playlist synchronously on the calling thread with a SingleFileTask that shares
     * this task's downloader, then reads the file back and installs it with setM3u8. On an
     * incomplete fetch it pauses and returns false, and the caller then skips segment downloading.
     */
    private boolean downloadM3u8() {
        String m3u8url = videoEntity.getM3u8();
        SingleFileTask fileDownload = new SingleFileTask();

        fileDownload.setUrl(m3u8url);
        fileDownload.setFileName(videoEntity.getUrl().hashCode() + File.separator + "m3u8");
        setName(videoEntity.getUrl().hashCode() + "");
        fileDownload.setDownloader(getDownloader());
        fileDownload.run();
        // A playlist that did not arrive whole pauses the task, as a failed segment does.
        if (fileDownload.getState() != STATE.COMPLETE) {
            setState(STATE.PAUSE);
            if (listener != null) listener.onPause(this);
            return false;
        }
        // The path is rebuilt from the SingleFileTask's own directory and file name, so it points
        // at exactly what the fetch wrote.
        M3u8 m3u8 = M3u8.readFrom(IOUtils.readFromFile(fileDownload.getDownloadDir() + File.separator + fileDownload.getFileName()));
        setM3u8(m3u8);
        return true;
    }

    @Override
    public void run() {
        // run returns at once; the download resumes in action when the service answers over the
        // bus.
        setState(STATE.PREVIOUS_DOWNLOADING);
        obtainM3u8Url();
    }

    @Subscribe
    public void action(DownloadNotification notifi) {
        DownloadNotification.ACTION action = notifi.getAction();
        if (!(notifi.getContent() instanceof VideoEntity)) {
            return;
        }
        VideoEntity video = (VideoEntity) notifi.getContent();
        if (video.getUrl() == null || !video.getUrl().equals(getVideoEntity().getUrl())) {
            return;
        }
        this.setVideoEntity(video);
        if (action == DownloadNotification.ACTION.M8U8COMPLETE) {
            // Only a task still in PREVIOUS_DOWNLOADING starts a download, so a task that has
            // moved to another state is not restarted by a late notice.
            if (getState() == STATE.PREVIOUS_DOWNLOADING) {
                // The playlist fetch and the segment loop are blocking, so both run on a new
                // thread instead of the thread that delivered the notification.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (downloadM3u8()) {
                            // The qualified super call reaches M3U8Task.run rather than this
                            // class's override, which would start the address lookup again.
                            UrlM3U8Task.super.run();
                        }
                    }
                }.start();
            }
            // Unregistering on both completion and error means each lookup is answered once; a
            // later run registers again through obtainM3u8Url.
            BusProvider.getInstance().unregister(this);
        } else if (action == DownloadNotification.ACTION.M8U8ERROR) {
            BusProvider.getInstance().unregister(this);
        }
    }

    private void obtainM3u8Url() {
        // Registration and the service request are posted together, so the task is on the bus
        // before the request is made.
        App.post(new Runnable() {

            @Override
            public void run() {
                BusProvider.getInstance().register(UrlM3U8Task.this);
                DownloadService.obtainM3u8url(videoEntity);
            }
        });
    }

    @Override
    public void progressUpdate(double m3u8Progress) {
        super.progressUpdate(m3u8Progress);
        // Multiplying by 100.0 forces floating-point division, e.g. a progress of 30 against a
        // total size of 120 gives 25.0.
        double percentage = getProgress() * 100.0 / getTotalSize();
        videoEntity.setProgress(percentage);
        DownloadService.progressUpdate(videoEntity);
    }


}
