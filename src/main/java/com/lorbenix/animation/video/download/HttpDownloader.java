/*
 * Downloads one URL over HttpURLConnection into the task's file under its download directory,
 * following redirects and copying 1 KB chunks. The task's state is polled between reads, so a
 * pause set from another thread stops the copy. The listener, if one is set, hears about
 * completion, pause and byte progress.
 */
package com.lorbenix.animation.video.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader implements Downloader {

    private DownloadListener listener;


    public void setDownloadListener(DownloadListener listener){
        this.listener = listener;
    }

    @Override
    public void download(Task task) throws IOException{


        int progress = 0;


        InputStream is = getInputStream(task.getUrl());

        byte[] buf = new byte[1024];

        // The file name may include a subdirectory, such as "<name>/1.j.temp", so missing parents
        // are created first.
        File f = new File(task.getDownloadDir().getPath() + File.separator + task.getFileName());
        File fParent = f.getParentFile();
        if(!fParent.exists()) fParent.mkdirs();

        FileOutputStream fos = new FileOutputStream(f);
        try {
            while(true){
                int count = is.read(buf);
                if(count == -1){
                    // At end of stream the listener is told before the state becomes COMPLETE.
                    // Callers such as M3U8Task check that state to detect success.
                    if(listener != null) listener.onComplete(task);
                    task.setState(Task.STATE.COMPLETE);
                    break;
                }

                // The check comes after a read, so the chunk just read is dropped and the partial
                // file stays on disk.
                if(task.getState() == Task.STATE.PAUSE){
                    if(listener != null) listener.onPause(task);
                    break;
                }

                fos.write(buf,0,count);
                progress += count;
                if(listener != null){
                    // Progress is the cumulative byte count, reported with no task and a zero
                    // total.
                    listener.onProgressUpdate(null,progress,0);
                }
            }
        } finally {
            // Closed however the loop ends: complete, paused or failed.
            fos.close();
            is.close();
        }

    }

    /**
     * Follows any 3xx status up to 5 times. Throws IOException unless the final status is exactly
     * 200.
     */
    protected InputStream getInputStream(String url) throws IOException{


        HttpURLConnection conn = createConnection(url);
        int redirectTimes = 0;
        // Any 3xx status is followed through its Location header. For example, 301 then 302 then
        // 200 takes two rounds. After five redirects the loop ends, and a remaining 3xx makes the
        // status check below throw.
        while(conn.getResponseCode()/100 == 3 && redirectTimes < 5){
            conn = createConnection(conn.getHeaderField("Location"));
            redirectTimes ++;
        }

        InputStream is = null;
        if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
            try {
                is = conn.getInputStream();
            } catch (IOException e) {
                throw e;
            }
        }else{
            throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
        }
        return is;
    }

    protected HttpURLConnection createConnection(String urlStr) throws IOException {
        HttpURLConnection conn;
        URL url = new URL(urlStr);
        conn = (HttpURLConnection) url.openConnection();

        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (iPad; CPU OS 7_0 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Version/7.0 Mobile/11A465 Safari/9537.53");
        conn.setRequestProperty("Connection", "Keep-Alive");

        conn.setRequestMethod("GET");
        // A connect over 5 seconds or a read stalled over 20 seconds throws, which fails the
        // download.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(20000);
        return conn;
    }
}
