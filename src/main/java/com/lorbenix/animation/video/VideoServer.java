/*
 * Serves downloaded HLS videos from the download directory through a NanoHTTPD server on a fixed
 * local port, so a player can stream them. Each request URI is treated as a path under that
 * directory. Playlist requests ending in "m3u8" are read and rewritten by M3u8.getLocal to point
 * back at this server. Requests ending in ".j" stream the segment file as is. Anything else, any
 * path outside the directory, and any file that fails to open all get 404.
 */
package com.lorbenix.animation.video;

import com.meldarex.android.common.http.utils.IOUtils;
import com.lorbenix.animation.app.App;
import com.lorbenix.animation.model.M3u8;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用于本地下载的m3u8播放的server
 */
public class VideoServer extends NanoHTTPD {

    public static final int LOCAL_VIDEO_PORT = 44444;


    public VideoServer() {
        super(LOCAL_VIDEO_PORT);
    }

    @Override public Response serve(IHTTPSession session) {
        return m3u8File(session);
    }


    private Response m3u8File(IHTTPSession session){

        Response response = null;

        String url = session.getUri();
        InputStream is = null;
        try {

            File downloadDir = App.instance.getVideoDownloadDir();
            // The URI is appended to the directory path, so "/12345/m3u8" becomes
            // "<dir>/12345/m3u8".
            File file = new File(downloadDir.getPath() + url);
            if(!isInsideDir(downloadDir, file)){
                throw new FileNotFoundException(url);
            }
            is = new FileInputStream(file);
            if(session.getUri().endsWith("m3u8")){
                String m3u8Str = IOUtils.readInStream(is);

                // For "/12345/m3u8" the base passed on is "/12345".
                m3u8Str = M3u8.getLocal(m3u8Str,url.replace("/m3u8",""),"127.0.0.1",LOCAL_VIDEO_PORT);

                response = new Response(Response.Status.OK,
                        "",
                        m3u8Str);
            }else if(session.getUri().endsWith(".j")){
                response = new Response(Response.Status.OK,
                        "",
                        is);
            }else{
                is.close();
                response = new Response(Response.Status.NOT_FOUND,
                        "",
                        "");
            }
        }  catch (IOException e) {
            e.printStackTrace();
            response = new Response(Response.Status.NOT_FOUND,
                    "",
                    "");
        }

        return response;

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. The added separator stops a sibling such as "/data/dl2/x" from passing for the base
     * "/data/dl"; the base directory itself also fails.
     */
    private static boolean isInsideDir(File baseDir, File file){
        try {
            String basePath = baseDir.getCanonicalPath();
            if(!basePath.endsWith(File.separator)){
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

}
