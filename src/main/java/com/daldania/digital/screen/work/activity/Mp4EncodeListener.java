/*
 * Reacts to MP4 encoding. onStart shows a loading dialog that cannot be cancelled. onFinish
 * uploads the encoded file under the product name and replaces that dialog with a cancelable
 * result message, which also happens when the file is missing.
 */
package com.daldania.digital.screen.work.activity;

import com.daldania.digital.screen.interfaces.IUploadFileCallback;
import com.daldania.digital.screen.work.mp4.IEncodeListener;

import java.io.File;

class Mp4EncodeListener implements IEncodeListener {
    final EditMaterialActivity activity;
    final String mp4Path;
    final String productName;

    Mp4EncodeListener(EditMaterialActivity activity, String mp4Path, String productName) {
        this.activity = activity;
        this.mp4Path = mp4Path;
        this.productName = productName;
    }

    @Override
    public void onFinish() {
        File uploadFile = new File(mp4Path);
        if (uploadFile.exists()) {
            activity.mPresenter.uploadFile(uploadFile, productName, new IUploadFileCallback() {
                @Override
                public void onUploadFileSuccess() {
                    activity.showLoading("投放成功!", true);
                }

                @Override
                public void onUploadFileFail() {
                    activity.showLoading("投放失败!", true);
                }
            });
            // Returning here stops the missing-file message from replacing the upload result
            // dialog.
            return;
        }
        activity.showLoading("本地作品不存在，投放失败!", true);
    }

    @Override
    public void onStart() {
        activity.showLoading("正在投放作品 ...", false);
    }
}
