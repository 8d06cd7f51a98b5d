/*
 * Downloads every segment of an HLS playlist as numbered files "<name>/<n>.j" under the download
 * directory. Segments are fetched one SingleFileTask at a time, all sharing this task's
 * downloader. Each segment is written to a ".temp" file and renamed only after it completes.
 * Segments whose final file already exists are counted without refetching, so a paused or failed
 * task resumes where it stopped. Progress is counted in segments, and the listener gets start,
 * per-segment progress, pause and completion callbacks.
 */
package com.lorbenix.animation.video.download;

import com.lorbenix.animation.model.M3u8;

import java.io.File;
import java.util.List;

public class M3U8Task extends MultiFileTask {


    private String name;//任务名称
    private M3u8 m3u8;//m3u8
    private int total = 0;//total
    private int progress = 0;
    protected Downloader.DownloadListener listener = null;

    public M3U8Task(){
    }


    public M3U8Task(M3u8 m3u8){
        this.m3u8 = m3u8;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public M3u8 getM3u8(){
        return m3u8;
    }

    public void setM3u8(M3u8 m3u8){
        this.m3u8 = m3u8;
    }

    public void setDownloaderListener(Downloader.DownloadListener downloaderListener){
    	this.listener = downloaderListener;
    }

    @Override
    public double getProgress(){
        return progress;
    }

    @Override
    public long getTotalSize(){
        return total;
    }

    @Override
    public void run(){
    	// run needs m3u8 and name set beforehand; total becomes the playlist's segment count.
    	setState(STATE.DOWNLOADING);
        List<String> exs = m3u8.getExtinfs();
        progress = 0;
        total = exs.size();
        if(listener != null) listener.onStart(this);
        int count = 0;
        for(String s : exs){
        	// A pause set on this task is seen only here, between segments; the segment in
        	// progress still runs to its end.
        	if(getState() != STATE.PAUSE){
        		count ++;
        		SingleFileTask singleFileTask = new SingleFileTask();
        		singleFileTask.setDownloader(getDownloader());
        		// Segment numbers start at 1 and follow playlist order, matching the ".j" files
        		// LocalVideoManager counts.
        		String localTempPath = getName() + File.separator+count+".j" + ".temp";
        		String localPath = getName() + File.separator+count+".j" ;
        		singleFileTask.setFileName(localTempPath);
        		singleFileTask.setUrl(s);

                File fTemp = new File(singleFileTask.getDownloadDir() + File.separator + localTempPath);
                File f = new File(singleFileTask.getDownloadDir() + File.separator + localPath);
                if(!f.exists()){
                    singleFileTask.run();
                    if(singleFileTask.getState() != STATE.COMPLETE){
                        //不成功，就return,不更改进度
                        setState(STATE.PAUSE);
                        if(listener != null) listener.onPause(this);
                        return;
                    }else{
                        // Example: with 12 segments and 3 already on disk, the first three rounds
                        // report 1, 2 and 3 of 12, then segment 4 is fetched.
                        progress ++;
                        fTemp.renameTo(f);
                    }
                }
                else
                    progress ++;


                progressUpdate(progress);
        	}
        	else{
        		if(listener != null) listener.onPause(this);
        		return;
        	}


        }

        if(listener != null) listener.onComplete(this);

    }

    public void progressUpdate(double progress){
        // The listener receives segments done and the segment count.
        if(listener != null) listener.onProgressUpdate(this,getProgress(),getTotalSize());
    }
}
