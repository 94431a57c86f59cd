/*
 * Wraps the Jarvis download library. init gives it a download history database helper.
 * startDownload creates the target folder if needed, configures a multi-threaded download and
 * starts it, so init is expected to have run before any startDownload call.
 */
package com.daldania.digital.screen.utils;

import android.content.Context;

import com.norvolix.downloader.jarvis.Jarvis;
import com.norvolix.downloader.jarvis.core.DownloadListener;
import com.norvolix.downloader.jarvis.db.DefaultDownloadHistoryDBHelper;

import java.io.File;

public class DownloadUtil {
    /**
     * Each startDownload call replaces this, so it refers only to the latest download.
     */
    private static Jarvis.Downloader mDownload;

    public static void init(Context application) {
        Jarvis.init(new DefaultDownloadHistoryDBHelper(application));
    }


    public static void startDownload(Context context, String url, String path, String filename, DownloadListener downloadListener) {

        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        mDownload = Jarvis.with(context)
                .withUrl(url)
                .allowBackgroundDownload(true)
                .threadCount(3)
                .filePath(path)
                .fileName(filename)
                .refreshTime(1000)
                .setDownloadListener(downloadListener);
        mDownload.deleteCacheFile();
        mDownload.download();
    }


}
