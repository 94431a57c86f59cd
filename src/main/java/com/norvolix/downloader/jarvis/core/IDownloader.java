/*
 * Controls one download: start, pause, resume or delete it, or remove its cache file.
 */
package com.norvolix.downloader.jarvis.core;

public interface IDownloader {

    void download();

    void pause();

    void recovery();

    void delete();

    boolean deleteCacheFile();

}
