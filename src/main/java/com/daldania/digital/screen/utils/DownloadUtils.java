package com.daldania.digital.screen.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to saveDir/fileName. Blocking: call it from a worker thread; the listener is
 * called on that thread.
 */
public class DownloadUtils {

    private static final DownloadUtils INSTANCE = new DownloadUtils();
    private final OkHttpClient mClient = new OkHttpClient();

    public static DownloadUtils get() {
        return INSTANCE;
    }

    public void download(String url, String saveDir, String fileName, OnDownloadListener listener) {
        File file = new File(saveDir, fileName);
        try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            FileUtils.createOrExistsDir(file.getParentFile());
            ResponseBody body = response.body();
            long total = body.contentLength();
            try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long sum = 0;
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    if (total > 0) {
                        listener.onDownloading((int) (sum * 100 / total));
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            listener.onDownloadFailed();
            return;
        }
        listener.onDownloadSuccess();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
