/*
 * Two hooks, one named for work on a worker thread and one for the UI thread.
 */
package com.norvolix.downloader.jarvis.core;

public interface ThreadCallBack {

    void runOnThread();

    void runOnUiThread();

}
