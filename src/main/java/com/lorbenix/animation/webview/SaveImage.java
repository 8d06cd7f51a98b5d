/*
 * Saves an image from a web page to external storage. onSaveImage shows a progress dialog and
 * loads the URL through the app's image loader with disk caching. On success, saveImage2SDCard
 * copies the cached file into a folder under the SD card path, named from the app name and the
 * image folder string. The file name is the caller's, or else the decoded last segment of the URL,
 * and it must resolve inside that folder. After copying, the media scanner is told about the file
 * so that it appears in the gallery.
 */
package com.lorbenix.animation.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.meldarex.android.common.http.utils.IOUtils;
import com.meldarex.android.common.utils.StringUtils;
import com.meldarex.android.common.utils.ToastUtil;
import com.meldarex.android.common.webview.SaveImageHandler;
import com.meldarex.android.common.webview.annotation.JsHandler;
import com.lorbenix.animation.R;
import com.lorbenix.animation.app.App;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@JsHandler
public class SaveImage implements SaveImageHandler.SaveImageHandlerListener {

    /**
     * Disk caching must stay on: saveImage2SDCard reads the image back from the loader's disk
     * cache and never uses the decoded Bitmap.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();

    @Override
    public void onSaveImage(WebView webView, String src, final String name, String format) {
        final Context context = webView.getContext();
        final String url = src;

        // Posted to the WebView's UI thread so the progress dialog is created there.
        webView.post(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog progressDialog = ProgressDialog.show(context, "", "正在保存图片", true);
                App.imageLoader.loadImage(url, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Each terminal callback (failed, complete, cancelled) dismisses the
                        // dialog before anything else happens.
                        progressDialog.dismiss();
                        ToastUtil.show(context, R.string.loading_img, Toast.LENGTH_LONG);

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressDialog.dismiss();
                        saveImage2SDCard(context, url, name);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressDialog.dismiss();

                    }
                });
            }
        });
    }

    private void saveImage2SDCard(Context context, String url, String name) {

        if (context != null) {
            if (!App.instance.existSDCard()) {
                ToastUtil.show(context, R.string.sdcard_unavailable, Toast.LENGTH_LONG);
            } else {
                // The cached copy is found by joining App's image cache path with the name the
                // library's default generator gives this URL; if no file exists there, the save
                // fails with a toast.
                File sourceFile = new File(App.instance.getImageCachePath() + File.separator + DefaultConfigurationFactory.createFileNameGenerator().generate(url));
                if (!sourceFile.exists()) {
                    ToastUtil.show(context, R.string.save_img_fail, Toast.LENGTH_LONG);
                } else {
                    try {
                        File destDir = new File(App.getSDCardPath() + File.separator + context.getString(R.string.app_name) + File.separator + context.getString(R.string.img_save_folder));
                        if (TextUtils.isEmpty(name)) {
                            // With no name given, the decoded last path segment is used, e.g. a
                            // URL ending in "/a%20b.jpg" gives "a b.jpg".
                            name = getNameByUrl(url);
                        }
                        // Rejects names that escape destDir; for example, "../x.jpg" canonicalises
                        // outside the folder and the save fails.
                        if (!isInsideDir(destDir, name)) {
                            ToastUtil.show(context, R.string.save_img_fail, Toast.LENGTH_LONG);
                            return;
                        }
                        IOUtils.copy(sourceFile, destDir, name);
                        ToastUtil.show(context, context.getString(R.string.img_save_to, destDir + File.separator + name), Toast.LENGTH_LONG);
                        scanFileAsync(context, destDir + File.separator + name);
                    } catch (IOException e) {
                        ToastUtil.show(context, R.string.save_img_fail, Toast.LENGTH_LONG);
                    }
                }
            }
        }

    }

    private static boolean isInsideDir(File dir, String name) throws IOException {
        String base = dir.getCanonicalPath();
        String target = new File(dir, name).getCanonicalPath();
        // Requiring the trailing separator stops a sibling such as "Images2" from passing as
        // inside "Images". A name that resolves to the folder itself, such as "" or ".", also
        // fails.
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Returns "" for a null or empty URL and when decoding fails. Otherwise it returns everything
     * after the last slash, percent-decoded as UTF-8, where a plus sign becomes a space.
     */
    public static String getNameByUrl(String url) {
        String attaName = "";
        if (!StringUtils.isEmpty(url)) {
            try {
                attaName = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return attaName;
    }

    /**
     * Triggers the Android media scanner to reveal the given file in the
     * phone gallery.
     *
     * @param ctx      context of application to perform operation on behalf of.
     * @param filePath full path to a file on disk or SDCard.
     */
    public void scanFileAsync(Context ctx, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // fromFile gives a file URI for the copied file, which the scanner broadcast carries as
        // its data.
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }

}
