/*
 * The four states a download can be in: started, paused, finished or failed.
 */
package com.norvolix.downloader.jarvis.core;

/**
 * 下载状态
 */
public enum DownloadState {

    START, PAUSE, FINISH, FAIL

}
