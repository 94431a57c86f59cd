/*
 * Callbacks for the stages of a download: start, progress, pause, success with the downloaded
 * file, failure, and deletion.
 */
package com.norvolix.downloader.jarvis.core;

import java.io.File;

public interface DownloadListener {

    void onStart();

    /**
     * Passes both a long count and a float progress value on each update.
     */
    void onProgress(long current, float progress);

    void onPause();

    /***
     * 下载成功回调接口
     * @param downloaded 下载得到的文件
     */
    void onSuccess(File downloaded);

    /***
     * 下载失败回调接口
     */
    void onFail();

    /**
     * isSuccess tells whether the delete actually succeeded.
     */
    void onDelete(boolean isSuccess);

}
