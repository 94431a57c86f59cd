/*
 * Finishes one material download for EditMaterialActivity, carrying the file name, local path, id,
 * frame type, position and layer for the result. On success, work moves to the UI thread. Zip
 * archives are unpacked into a folder named after the id and added as an image frame, png files
 * are added directly, and mp4 files become the background video at the bottom of the frame layout.
 * Each outcome ends with dismissProgressDialog, which keeps the activity's download counter
 * balanced.
 */
package com.daldania.digital.screen.work.activity;

import android.util.Log;
import android.widget.FrameLayout;

import com.daldania.digital.screen.event.UpdateProgressEvent;
import com.daldania.digital.screen.utils.DownloadUtils;
import com.daldania.digital.screen.utils.FileTool;
import com.daldania.digital.screen.utils.ToastUtil;
import com.daldania.digital.screen.utils.ZipUtils;
import com.daldania.digital.screen.work.constant.Constant;
import com.daldania.digital.screen.work.view.AutoPlayVideoView;
import com.daldania.digital.screen.work.view.BackgroundImageView;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

class MaterialDownloadListener implements DownloadUtils.OnDownloadListener {
    final EditMaterialActivity activity;
    final String fileName;
    final String localPath;
    final int id;
    final int frameType;
    final int x;
    final int y;
    final int layerIndex;

    MaterialDownloadListener(EditMaterialActivity activity, String fileName, String localPath, int id, 
                            int frameType, int x, int y, int layerIndex) {
        this.activity = activity;
        this.fileName = fileName;
        this.localPath = localPath;
        this.id = id;
        this.frameType = frameType;
        this.x = x;
        this.y = y;
        this.layerIndex = layerIndex;
    }

    @Override
    public void onDownloadSuccess() {
        Log.d(activity.TAG, "onDownloadSuccess");
        activity.runOnUiThread(() -> {
            // The kind of file is chosen from the end of the file name: zip, png or mp4. Any other
            // ending adds nothing but still closes the progress dialog.
            if (fileName.endsWith("zip")) {
                try {
                    File zipFile = new File(localPath);
                    File upZipFile = new File(Constant.BASE_FILE_DIR + "/" + id);
                    // An existing target is deleted with its files and recreated before unzipping
                    // into it.
                    if (upZipFile.exists()) {
                        FileTool.deleteDirectory(upZipFile.getPath());
                        upZipFile.mkdirs();
                    }
                    Log.d(activity.TAG, "zipFile =" + zipFile.toString() + "  upZipFile=" + upZipFile.toString() + 
                            "  thread=" + Thread.currentThread().getName());
                    ZipUtils.unzipFile(zipFile, upZipFile);
                    // The frame is named by the unzip folder, which is the id; for example, id 12
                    // gives folder 12 under BASE_FILE_DIR.
                    activity.addImageViewFrame(frameType, upZipFile.getName(), x, y, layerIndex);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("解压失败!");
                }
            } else if (fileName.endsWith("png")) {
                activity.addImageViewFrame(frameType, fileName, x, y, layerIndex);
            } else if (fileName.endsWith("mp4")) {
                // The loop keeps the highest index of any BackgroundImageView, and only that view
                // is removed so the video can take the background place.
                int index = -1;
                for (int i = 0; i < activity.mFrameLayout.getChildCount(); i++) {
                    if (activity.mFrameLayout.getChildAt(i) instanceof BackgroundImageView) {
                        index = i;
                    }
                }
                if (index != -1) {
                    activity.mFrameLayout.removeViewAt(index);
                }
                // An existing video view at position 0 is reused, and playback restarts only when
                // the path differs from mLastBgPath.
                if (activity.mFrameLayout.getChildAt(0) instanceof AutoPlayVideoView) {
                    AutoPlayVideoView videoview = (AutoPlayVideoView) activity.mFrameLayout.getChildAt(0);
                    if (!activity.mLastBgPath.equals(localPath)) {
                        videoview.autoPlay(localPath);
                        activity.mLastBgPath = localPath;
                    }
                } else {
                    // Otherwise a full-size video view is inserted at index 0, so it is drawn
                    // beneath the other children. mLastBgPath is updated even when playback is
                    // skipped.
                    AutoPlayVideoView videoview = new AutoPlayVideoView(activity);
                    activity.mFrameLayout.addView(videoview, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    if (!activity.mLastBgPath.equals(localPath)) {
                        videoview.autoPlay(localPath);
                    }
                    activity.mLastBgPath = localPath;
                }
            }
            activity.dismissProgressDialog();
        });
    }

    @Override
    public void onDownloading(int progress) {
        Log.d(activity.TAG, "onDownloading progress=" + progress);
        // Each report carries the material id, the current download count and the progress as a
        // Float.
        EventBus.getDefault().post(new UpdateProgressEvent(id, activity.mDownloadCount, Float.valueOf(progress)));
    }

    @Override
    public void onDownloadFailed() {
        Log.d(activity.TAG, "onDownloadFailed");
        activity.runOnUiThread(() -> {
            activity.dismissProgressDialog();
            ToastUtil.showLongToast("下载失败!");
        });
    }
}
