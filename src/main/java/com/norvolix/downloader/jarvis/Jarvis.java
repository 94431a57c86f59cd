/*
 * Holds one static history store set by init, which must come before any download or delete, and
 * hands out a Downloader per URL. download runs transfer on a new thread: a one-byte range probe
 * sizes a .tmp cache file, and one worker per byte range resumes from positions saved in the
 * history. A main-thread tick reports progress until the workers join. The shared volatile state
 * is the stop signal: pause turns START into PAUSE, a failing worker sets FAIL, and read loops end
 * once it leaves START. The result reaches the listener on the main thread.
 */
package com.norvolix.downloader.jarvis;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.norvolix.downloader.jarvis.core.DownloadListener;
import com.norvolix.downloader.jarvis.core.DownloadState;
import com.norvolix.downloader.jarvis.core.IDownloader;
import com.norvolix.downloader.jarvis.core.ThreadCallBack;
import com.norvolix.downloader.jarvis.core.UrlException;
import com.norvolix.downloader.jarvis.db.DefaultDownloadHistoryDBHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Multi-thread resumable downloader: init once with a history store, then
 * with(context).withUrl(url)...download().
 */
public class Jarvis {

    private static DefaultDownloadHistoryDBHelper history;
    private final Context context;

    private Jarvis(Context context) {
        this.context = context;
    }

    public static void init(DefaultDownloadHistoryDBHelper helper) {
        history = helper;
    }

    public static Jarvis with(Context context) {
        return new Jarvis(context);
    }

    public Downloader withUrl(String url) {
        return new Downloader(context, url);
    }

    /**
     * Downloads into filePath/fileName through a ".tmp" cache file, in threadCount byte ranges at
     * once when the server serves ranges (else in one piece). Listener calls come on the main
     * thread, progress every refreshTime ms.
     */
    public static class Downloader implements IDownloader {

        private final Handler handler;
        private final String url;
        private boolean allowBackgroundDownload;
        private int threadCount = 1;
        private String filePath;
        private String fileName;
        private long refreshTime = 1000;
        private DownloadListener listener;
        /**
         * Written by the caller, the download thread and every worker; volatile so each read loop
         * sees a pause or failure.
         */
        private volatile DownloadState state;
        /**
         * Cleared on the main thread just before the result callback, so recovery called from
         * onPause can start again.
         */
        private volatile boolean running;
        /**
         * Bytes present for the whole file, resumed ones included; read by the progress tick.
         */
        private final AtomicLong current = new AtomicLong();

        Downloader(Context context, String url) {
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
                throw new UrlException("Not an http(s) url: " + url);
            }
            this.handler = new Handler(context.getMainLooper());
            this.url = url;
        }

        /**
         * When false, the download pauses once the app is no longer visible.
         */
        public Downloader allowBackgroundDownload(boolean allow) {
            allowBackgroundDownload = allow;
            return this;
        }

        public Downloader threadCount(int count) {
            threadCount = Math.max(1, count);
            return this;
        }

        public Downloader filePath(String path) {
            filePath = path;
            return this;
        }

        public Downloader fileName(String name) {
            fileName = name;
            return this;
        }

        public Downloader refreshTime(long millis) {
            refreshTime = millis;
            return this;
        }

        public Downloader setDownloadListener(DownloadListener downloadListener) {
            listener = downloadListener;
            return this;
        }

        @Override
        public void download() {
            // A call while a transfer is in flight is ignored.
            if (running) {
                return;
            }
            running = true;
            state = DownloadState.START;
            handler.post(listener::onStart);
            ThreadCallBack callBack = new ThreadCallBack() {
                private File result;

                @Override
                public void runOnThread() {
                    result = transfer();
                }

                @Override
                public void runOnUiThread() {
                    running = false;
                    // A file means success, else the state decides; pause only changes START, so a
                    // run that already failed reports onFail.
                    if (result != null) {
                        listener.onSuccess(result);
                    } else if (state == DownloadState.PAUSE) {
                        listener.onPause();
                    } else {
                        listener.onFail();
                    }
                }
            };
            new Thread(() -> {
                callBack.runOnThread();
                // Posted only after transfer has returned, so result is set before the main thread
                // reads it.
                handler.post(callBack::runOnUiThread);
            }).start();
        }

        @Override
        public void pause() {
            // Workers notice at their next loop check and save their positions as they leave.
            if (state == DownloadState.START) {
                state = DownloadState.PAUSE;
            }
        }

        @Override
        public void recovery() {
            if (state == DownloadState.PAUSE) {
                download();
            }
        }

        @Override
        public void delete() {
            pause();
            // The non-short-circuit | deletes both files; deleted is true if either went.
            boolean deleted = deleteCacheFile() | new File(filePath, fileName).delete();
            handler.post(() -> listener.onDelete(deleted));
        }

        @Override
        public boolean deleteCacheFile() {
            File cache = new File(filePath, fileName + ".tmp");
            history.delete(cache.getPath());
            return cache.delete();
        }

        /**
         * The downloaded file, or null when paused or failed.
         */
        private File transfer() {
            File cache = new File(filePath, fileName + ".tmp");
            String key = cache.getPath();
            Runnable tick = null;
            try {
                HttpURLConnection probe = (HttpURLConnection) new URL(url).openConnection();
                // A 206 with Content-Range means ranges are served, and the total follows the
                // slash, e.g. "bytes 0-0/5000" gives 5000.
                probe.setRequestProperty("Range", "bytes=0-0");
                String range = probe.getHeaderField("Content-Range");
                boolean ranged = probe.getResponseCode() == HttpURLConnection.HTTP_PARTIAL && range != null;
                // Without ranges this is Content-Length, -1 when unknown, in which case progress
                // reports a fraction of 0.
                long total = ranged ? Long.parseLong(range.substring(range.lastIndexOf('/') + 1)) : probe.getContentLengthLong();
                probe.disconnect();
                // Without a cache file any saved positions are dropped, so every range starts from
                // its beginning.
                if (!cache.exists()) {
                    history.delete(key);
                }
                try (RandomAccessFile file = new RandomAccessFile(cache, "rw")) {
                    // Ranged downloads preallocate the full length so each thread can seek to its
                    // own offset; otherwise the file is emptied.
                    file.setLength(ranged ? total : 0);
                }
                // Threads never outnumber bytes. E.g. total 10 with 4 threads gives block 2 and
                // ranges 0-1, 2-3, 4-5 and 6-9, the last taking the remainder.
                int count = ranged ? (int) Math.min(threadCount, total) : 1;
                long block = ranged ? total / count : 0;
                current.set(0);
                Thread[] workers = new Thread[count];
                for (int i = 0; i < count; i++) {
                    int id = i;
                    long start = ranged ? history.getPosition(key, i, i * block) : 0;
                    long end = !ranged ? -1 : i == count - 1 ? total - 1 : (i + 1) * block - 1;
                    // Adds what this range already holds, e.g. a saved position 1500 in a range
                    // starting at 1000 adds 500.
                    current.addAndGet(start - i * block);
                    workers[i] = new Thread(() -> {
                        try {
                            fetch(cache, key, id, start, end);
                        } catch (Exception e) {
                            // A failure here makes the other workers stop at their next check and
                            // makes transfer return null.
                            state = DownloadState.FAIL;
                        }
                    });
                    workers[i].start();
                }
                tick = new Runnable() {
                    @Override
                    public void run() {
                        // Checked each tick, so with background downloads off, leaving the
                        // foreground pauses within refreshTime ms.
                        if (!allowBackgroundDownload && !inForeground()) {
                            pause();
                        }
                        listener.onProgress(current.get(), total > 0 ? (float) current.get() / total : 0);
                        handler.postDelayed(this, refreshTime);
                    }
                };
                handler.postDelayed(tick, refreshTime);
                for (Thread worker : workers) {
                    worker.join();
                }
                // A pause or failure leaves the cache file and saved positions in place for a
                // later run.
                if (state != DownloadState.START) {
                    return null;
                }
                File target = new File(filePath, fileName);
                target.delete();
                if (!cache.renameTo(target)) {
                    throw new IOException("Cannot rename " + cache);
                }
                history.delete(key);
                state = DownloadState.FINISH;
                return target;
            } catch (IOException | InterruptedException e) {
                state = DownloadState.FAIL;
                return null;
            } finally {
                // The tick is stopped on every exit: success, pause or error.
                if (tick != null) {
                    handler.removeCallbacks(tick);
                }
            }
        }

        /**
         * Writes bytes from position on (to end, or to the end of the stream when end is -1) into
         * the cache file while the download runs, keeping how far it got for a ranged thread.
         */
        private void fetch(File cache, String key, int id, long position, long end) throws IOException {
            // A range finished in an earlier run is skipped without a request.
            if (end >= 0 && position > end) {
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (end >= 0) {
                connection.setRequestProperty("Range", "bytes=" + position + "-" + end);
            }
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(cache, "rw")) {
                out.seek(position);
                byte[] buffer = new byte[8192];
                int len;
                // State is checked before each read, so a pause stops the loop without reading
                // more.
                while (state == DownloadState.START && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    position += len;
                    current.addAndGet(len);
                }
            } finally {
                if (end >= 0) {
                    // Saved in finally, so the position reached is kept whether the loop ended by
                    // pause, end of range or an exception.
                    history.savePosition(key, id, position);
                }
                connection.disconnect();
            }
        }

        private static boolean inForeground() {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // Visible or more important counts as foreground, as lower importance values rank
            // higher.
            return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
        }
    }
}
