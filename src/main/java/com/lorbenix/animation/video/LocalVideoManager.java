/*
 * Keeps in-memory lists of downloaded and still-downloading videos. It scans the video download
 * directory on a background AsyncTask, then notifies registered listeners on the main thread. A
 * scan starts when the singleton is built, on reload, and whenever a download start, pause or
 * completion notification arrives on the event bus. Each subdirectory's "info" JSON becomes a
 * VideoEntity. The entity's list and its percent progress come from comparing the playlist's
 * segment count with the number of finished ".j" segment files. Lookups by video id search only
 * the downloaded list.
 */
package com.lorbenix.animation.video;

import android.content.Context;
import android.os.AsyncTask;

import com.meldarex.android.common.utils.FileUtils;
import com.google.gson.Gson;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.app.BusProvider;
import com.lorbenix.animation.model.M3u8;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.video.download.DownloadNotification;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理类
 * 1. 管理下载状态
 * 2. 总的下载列表
 */
public class LocalVideoManager{

    /**
     * Otto handler: each of the three listed actions triggers a full rescan instead of editing the
     * lists in place. Any other action is ignored.
     */
    @Subscribe
    public void action(DownloadNotification downloadNotification){
        DownloadNotification.ACTION action = downloadNotification.getAction();
        if(action == DownloadNotification.ACTION.COMPLETE){
            //将下载好的添加到downloadedVideos列表中
            loadLocalVideos();
        }else if(action == DownloadNotification.ACTION.ONPAUSE){
            //从downloadingVideos中删除
            loadLocalVideos();
        }else if(action == DownloadNotification.ACTION.ONSTART){
            loadLocalVideos();
        }
    }
    
    //本地已经下载完成的
    private List<VideoEntity> downloadedVideos = new ArrayList<VideoEntity>();

    //正在下载的
    private List<VideoEntity> downloadingVideos;


    /**
     * Created on first registration. Because it is an ArrayList, a listener registered twice fires
     * twice per scan, and one unregister removes only one copy.
     */
    private List<OnLocalVideoChangedListener> localVideoChangedListeners;
    public void registerLocalVideoChangedListener(OnLocalVideoChangedListener localVideoChangedListener){
        if(localVideoChangedListeners == null){
            localVideoChangedListeners = new ArrayList<OnLocalVideoChangedListener>();
        }
        localVideoChangedListeners.add(localVideoChangedListener);
    }

    public void unregisterLocalVideoChangedListener(OnLocalVideoChangedListener localVideoChangedListener){
        if(localVideoChangedListeners != null){
            localVideoChangedListeners.remove(localVideoChangedListener);
        }
    }

    /**
     * Called from onPostExecute after every finished scan, including one that found no directory
     * and left the lists unchanged. Listeners should therefore re-read both getters rather than
     * assume something changed.
     */
    public static interface OnLocalVideoChangedListener{

        public void onChanged();

    }

    /**
     * The downloaded list is empty and the downloading one null until the first scan finishes.
     * Each rescan replaces the list with a new one, so a caller keeps a snapshot.
     */
    public List<VideoEntity> getDownloadedEntity(){
        return downloadedVideos;
    }

    public List<VideoEntity> getDownloadingEntity(){
        return downloadingVideos;
    }

    private void init(){

        loadLocalVideos();
    }

    /**
     * Kept from the first getInstance call only; later calls return the existing instance and
     * their context is ignored.
     */
    private Context context;
    private LocalVideoManager(Context context){
        this.context = context;
        BusProvider.getInstance().register(this);
        init();
    }

    private static volatile LocalVideoManager instance;
    /**
     * Double-checked locking on the volatile field builds exactly one instance even when threads
     * race. The constructor then subscribes to the bus and starts the first scan.
     */
    public static LocalVideoManager getInstance(Context context){
        if(instance == null){
            synchronized (LocalVideoManager.class) {
                if (instance == null) {
                    instance = new LocalVideoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Linear search of the downloaded list only, returning the first entity whose tvid matches, or
     * null. A video that is still downloading is not found.
     */
    public VideoEntity findVideoByID(int videoID){
        VideoEntity retEntity = null;
        for(VideoEntity localEntity : downloadedVideos){
            if(localEntity.getTvid() == videoID){
                retEntity = localEntity;
                break;
            }
        }
        return retEntity;
    }

    /**
     * 检测是否下载
     */
    public boolean checkExisted(int videoID){
        // Uses the same match as findVideoByID, so it is true exactly when findVideoByID would
        // return non-null.
        boolean isExisted = false;

        for(VideoEntity localVideo : downloadedVideos){
            if(localVideo.getTvid() == videoID){
                isExisted = true;
                break;
            }
        }

        return isExisted;
    }


    private void loadLocalVideos(){


            // Cancels an earlier scan still in flight. AsyncTask does not call onPostExecute for a
            // cancelled task, so an older, slower scan cannot overwrite the lists of a newer one.
            if(asyncTask != null && !asyncTask.isCancelled()){
                asyncTask.cancel(true);
            }
            asyncTask = new AsyncTask<Object,Object,List<VideoEntity>[]>(){

                @Override
                protected List<VideoEntity>[] doInBackground(Object... params) {
                    // Stays null when the directory is missing, is not a directory, or listing
                    // throws; onPostExecute then leaves both lists as they were.
                    List<VideoEntity>[] videoLists = null;
                    File downloadDir = App.instance.getVideoDownloadDir();
                    if(downloadDir != null && downloadDir.exists()){
                        if(downloadDir.isDirectory()){
                            try{
                                ArrayList<VideoEntity> downloading = new ArrayList<VideoEntity>();
                                ArrayList<VideoEntity> downloaded = new ArrayList<VideoEntity>();
                                File[] fs = downloadDir.listFiles();
                                // Each subdirectory is one video. Its segment count puts it in
                                // exactly one of the two lists, or in neither if its info can't be
                                // read. One whose playlist can't be read yet (queued) is listed as
                                // downloading at 0.
                                for(File f : fs){
                                    if(f.isDirectory()){
                                        VideoEntity downloadingentity = getDownloadingVideoEntity(f);
                                        if(downloadingentity != null){
                                            downloading.add(downloadingentity);
                                        }
                                        VideoEntity downloadedentity = getDownloadedVideoEntity(f);
                                        if(downloadedentity != null){
                                            downloaded.add(downloadedentity);
                                        }
                                    }
                                }
                                // Index 0 holds downloading and index 1 downloaded; onPostExecute
                                // reads them in that order.
                                videoLists = new List[]{downloading,downloaded};
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    return videoLists;
                }

                @Override
                protected void onPostExecute(List<VideoEntity>[] videoEntities) {
                    super.onPostExecute(videoEntities);
                    // Runs on the main thread and swaps in both new lists at once. Listeners are
                    // notified even when the scan produced nothing.
                    if(videoEntities != null){
                        downloadingVideos = videoEntities[0];
                        downloadedVideos = videoEntities[1];
                    }
                    if(localVideoChangedListeners != null){
                        for(OnLocalVideoChangedListener listener : localVideoChangedListeners){
                            listener.onChanged();
                        }
                    }
                }
            };
            asyncTask.execute("");

    }
    private AsyncTask asyncTask = null;


    public void reload(){
        loadLocalVideos();
    }

    /**
     * A video counts as downloading while fewer ".j" files exist than playlist segments. Files
     * still named ".j.temp" end in ".temp" and are not counted.
     */
    private VideoEntity getDownloadingVideoEntity(File f){

        VideoEntity videoEntity = null;
        try{
            //m3u8
            String jsonInfo = FileUtils.readFile(f.getPath() + File.separator + "info","utf-8").toString();
            videoEntity = new Gson().fromJson(jsonInfo, VideoEntity.class);

            String m3u8Str = FileUtils.readFile(f.getPath() + File.separator + "m3u8","utf-8").toString();
            M3u8 m3u8 = M3u8.readFrom(m3u8Str);


            // Example: 10 segments and 3 ".j" files leave size 7, so progress is (10 - 7) * 100 /
            // 10 = 30, using integer arithmetic.
            int size = m3u8.getExtinfs().size();
            File[] fs = f.listFiles();
            for(File td : fs){
                if(td.getPath().endsWith(".j")) size --;
            }

            // A size of 0 means every segment is on disk, so the entity is dropped here and the
            // downloaded scan takes it. Testing 0 first also avoids dividing by zero for an empty
            // playlist.
            if(size == 0) videoEntity = null;
            else
                videoEntity.setProgress((m3u8.getExtinfs().size() - size) * 100 / m3u8.getExtinfs().size());

        }catch(Exception e){
        }

        return videoEntity;

    }

    /**
     * Mirrors the downloading check: the entity is kept only when the ".j" count equals the
     * segment count. The info file is read only in that case, and any read or parse failure yields
     * null.
     */
    private VideoEntity getDownloadedVideoEntity(File f){
        VideoEntity videoEntity = null;
        try{
            //m3u8
            String m3u8Str = FileUtils.readFile(f.getPath() + File.separator + "m3u8","utf-8").toString();
            M3u8 m3u8 = M3u8.readFrom(m3u8Str);


            int size = m3u8.getExtinfs().size();
            File[] fs = f.listFiles();
            for(File td : fs){
                if(td.getPath().endsWith(".j")) size --;
            }

            if(size != 0) videoEntity = null;
            else{

                String jsonInfo = FileUtils.readFile(f.getPath() + File.separator + "info","utf-8").toString();
                videoEntity = new Gson().fromJson(jsonInfo, VideoEntity.class);
                // Playback goes through VideoServer. The address is the loopback server on
                // LOCAL_VIDEO_PORT with path "/<hash of the entity URL>/m3u8", which the server
                // resolves under the download directory.
                videoEntity.setM3u8("http://127.0.0.1:"+VideoServer.LOCAL_VIDEO_PORT+"/"+videoEntity.getUrl().hashCode()+"/m3u8");

            }

        }catch(Exception e){
            videoEntity = null;
        }

        return videoEntity;
    }


}
