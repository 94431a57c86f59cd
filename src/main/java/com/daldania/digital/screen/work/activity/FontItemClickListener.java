/*
 * Applies a clicked font to the selected text frame of EditMaterialActivity, downloading the font
 * first when no local copy exists. Fonts are stored in the font folder under
 * Constant.BASE_FILE_DIR, named by id, name and URL extension, so a later click on the same font
 * loads the stored file directly. Downloads run on a new thread and post progress through
 * EventBus. They are wrapped in showProgressDialog and dismissProgressDialog, so the shared
 * counter stays balanced on both success and failure.
 */
package com.daldania.digital.screen.work.activity;

import android.graphics.Typeface;
import android.util.Log;

import com.daldania.digital.screen.event.UpdateProgressEvent;
import com.daldania.digital.screen.utils.DownloadUtils;
import com.daldania.digital.screen.utils.ToastUtil;
import com.daldania.digital.screen.work.adapter.IFontItemClickListener;
import com.daldania.digital.screen.work.constant.Constant;
import com.daldania.digital.screen.work.imageframe.AddWordFrame;
import com.daldania.digital.screen.work.model.FontStyleItem;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class FontItemClickListener implements IFontItemClickListener {
    final EditMaterialActivity activity;

    FontItemClickListener(EditMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontItemClick(FontStyleItem entity) {
        // An index of -1 means no frame is selected, so there is nothing to restyle.
        if (this.activity.selectedFrameIndex == -1) {
            return;
        }
        
        // Only frames of type 0 take a font; clicks for other frame types do nothing.
        if (this.activity.addFrameHolders.get(this.activity.selectedFrameIndex).getAddWordFrame().getFrameType() == 0) {
            String url = entity.getFont_file();
            if (!url.contains(".")) return;
            
            // The suffix keeps its dot. For example, a URL ending in a.ttf with id 5 and name Song
            // gives 5_Song.ttf.
            String suffix = url.substring(url.lastIndexOf("."));
            String fileName = entity.getId() + "_" + entity.getName() + suffix;
            String downLoadFilePath = Constant.BASE_FILE_DIR + "/font";
            
            File mediaDir = new File(downLoadFilePath);
            if (!mediaDir.exists()) mediaDir.mkdirs();
            
            String path = downLoadFilePath + "/" + fileName;
            File file = new File(downLoadFilePath, fileName);

            // A stored file is applied at once, and ajustAddWord runs after the typeface changes.
            if (file.exists()) {
                Typeface face = Typeface.createFromFile(path);
                this.activity.addFrameHolders.get(this.activity.selectedFrameIndex)
                        .getAddWordFrame().getLayout().setTypeFace(face);
                this.activity.ajustAddWord();
            } else {
                // The font goes to the frame clicked for, even if the selection changes meanwhile.
                AddWordFrame frame = this.activity.addFrameHolders.get(this.activity.selectedFrameIndex)
                        .getAddWordFrame();
                // The download is counted before the thread starts, so the matching dismiss on
                // either outcome brings the count back to its earlier value.
                this.activity.showProgressDialog();
                new Thread(() -> {
                    DownloadUtils.get().download(entity.getFont_file(), downLoadFilePath, fileName, 
                        new DownloadUtils.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            // Typeface and view changes must happen on the UI thread.
                            activity.runOnUiThread(() -> {
                                activity.dismissProgressDialog();
                                Typeface face = Typeface.createFromFile(path);
                                frame.getLayout().setTypeFace(face);
                                activity.ajustAddWord();
                            });
                        }

                        @Override
                        public void onDownloading(int progress) {
                            Log.d(activity.TAG, "onDownloading progress=" + progress);
                            // Each report carries the font id, the current download count and the
                            // progress as a Float.
                            EventBus.getDefault().post(new UpdateProgressEvent(
                                    entity.getId(), activity.mDownloadCount, Float.valueOf(progress)));
                        }

                        @Override
                        public void onDownloadFailed() {
                            Log.d(activity.TAG, "onDownloadFailed");
                            activity.runOnUiThread(() -> {
                                activity.dismissProgressDialog();
                                ToastUtil.showLongToast("字体下载失败!");
                            });
                        }
                    });
                }).start();
            }
        }
    }
}
