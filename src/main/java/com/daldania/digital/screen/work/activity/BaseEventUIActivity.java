package com.daldania.digital.screen.work.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.daldania.digital.screen.R;
import com.daldania.digital.screen.interfaces.IBeforeExitSaveConfirmListener;
import com.daldania.digital.screen.interfaces.IEditProductNameCallback;
import com.daldania.digital.screen.work.view.dialog.BeforeExitSaveDialog;
import com.daldania.digital.screen.work.view.dialog.LoadingProgressDialog;
import com.daldania.digital.screen.work.view.dialog.SaveEditDialog;

/**
 * Shared dialog and download-progress handling for editing screens; subclasses supply the view
 * used by the edit dialog.
 */
abstract class BaseEventUIActivity extends BaseEventActivity {
    private SaveEditDialog mEditTextDialog;
    private LoadingProgressDialog mProgressDialog;
    protected Handler mHandler = null;
    /**
     * Number of downloads in flight; the progress dialog stays up while this is above zero.
     */
    protected int mDownloadCount = 0;
    protected String mLastBgPath = "";
    protected boolean mIsViewLoadFinish = false;
    private LoadingProgressDialog mLoadingDialog = null;
    private BeforeExitSaveDialog mBeforeExitSaveDialog = null;

    public abstract View getFrameLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and cleared in onDestroy, so delayed callbacks must not run after the
        // activity is destroyed.
        this.mHandler = new Handler();
        // With no download under way, the view counts as loaded after the same second.
        this.mHandler.postDelayed(() -> {
            if (this.mDownloadCount == 0) this.mIsViewLoadFinish = true;
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending load-finished flag so it cannot fire on a destroyed activity.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler = null;
    }

    /**
     * Only the first concurrent download shows the dialog; later calls just raise the count. A
     * reused dialog is reset to zero progress.
     */
    protected void showProgressDialog() {
        int count = this.mDownloadCount;
        if (count == 0) {
            LoadingProgressDialog loadingProgressDialog = this.mProgressDialog;
            if (loadingProgressDialog == null) {
                this.mProgressDialog = new LoadingProgressDialog(this, R.style.compose_dialog, "下载中...", false, false);
            } else {
                loadingProgressDialog.setProgress(0.0f);
            }
            this.mProgressDialog.show();
        }
        this.mDownloadCount++;
    }

    /**
     * Must be called exactly once per showProgressDialog, on success or failure; an unmatched call
     * drives the count below zero and the dialog never closes again.
     */
    protected void dismissProgressDialog() {
        this.mDownloadCount--;
        LoadingProgressDialog loadingProgressDialog = this.mProgressDialog;
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && this.mDownloadCount == 0) {
            this.mProgressDialog.dismiss();
            // The view counts as loaded one second after the last download finishes, not at
            // dismissal.
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseEventUIActivity.this.mIsViewLoadFinish = true;
                }
            }, 1000L);
        }
    }

    protected boolean isViewLoadFinish() {
        return this.mIsViewLoadFinish;
    }

    protected void showEditTextDialog(IEditProductNameCallback callback) {
        this.mEditTextDialog = new SaveEditDialog(getFrameLayout(), this, R.style.compose_dialog, callback);
        this.mEditTextDialog.show();
    }

    /**
     * Any previous loading dialog is closed and replaced, so only one is ever shown; the message
     * is drawn in red.
     */
    protected void showLoading(String msg, boolean cancelable) {
        LoadingProgressDialog loadingProgressDialog = this.mLoadingDialog;
        if (loadingProgressDialog != null) {
            loadingProgressDialog.dismiss();
        }
        LoadingProgressDialog loadingProgressDialog2 = new LoadingProgressDialog(this, R.style.compose_dialog, msg, true, cancelable);
        this.mLoadingDialog = loadingProgressDialog2;
        if (loadingProgressDialog2 != null && !loadingProgressDialog2.isShowing()) {
            this.mLoadingDialog.setContent(msg);
            this.mLoadingDialog.setContentColor(Color.parseColor("#FF0000"));
            this.mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        LoadingProgressDialog loadingProgressDialog = this.mLoadingDialog;
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
            this.mLoadingDialog.dismiss();
        }
    }

    /**
     * Replaces any open exit dialog so repeated calls do not stack dialogs.
     */
    protected void showBeforeExitSaveDialog(IBeforeExitSaveConfirmListener listener) {
        BeforeExitSaveDialog beforeExitSaveDialog = this.mBeforeExitSaveDialog;
        if (beforeExitSaveDialog != null) {
            beforeExitSaveDialog.dismiss();
        }
        BeforeExitSaveDialog beforeExitSaveDialog2 = new BeforeExitSaveDialog(this, listener);
        this.mBeforeExitSaveDialog = beforeExitSaveDialog2;
        if (beforeExitSaveDialog2 != null && !beforeExitSaveDialog2.isShowing()) {
            this.mBeforeExitSaveDialog.show();
        }
    }

    protected void hideBeforeExitSaveDialog() {
        BeforeExitSaveDialog beforeExitSaveDialog = this.mBeforeExitSaveDialog;
        if (beforeExitSaveDialog != null && beforeExitSaveDialog.isShowing()) {
            this.mBeforeExitSaveDialog.dismiss();
        }
    }
}
