/*
 * Gives editing screens shared dialogs and a download counter. showProgressDialog and
 * dismissProgressDialog work in pairs: the first start opens one shared progress dialog and the
 * last end closes it. One second after that, mIsViewLoadFinish turns true, which isViewLoadFinish
 * reports. The handler made in onCreate runs these delayed steps and is dropped in onDestroy. The
 * loading and exit-save dialogs each dismiss any earlier instance before a new one is shown.
 */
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

abstract class BaseEventUIActivity extends BaseEventActivity {
    private SaveEditDialog mSaveEditDialog;
    private LoadingProgressDialog mProgressDialog;
    protected Handler mHandler = null;
    /**
     * Counts downloads begun but not yet ended; download listeners also read it for progress
     * events.
     */
    protected int mDownloadCount = 0;
    /**
     * Holds the path of the background video now set, so download listeners can skip replaying the
     * same file.
     */
    protected String mLastBgPath = "";
    protected boolean mIsViewLoadFinish = false;
    private LoadingProgressDialog mLoadingDialog = null;
    private BeforeExitSaveDialog mBeforeExitSaveDialog = null;

    public abstract View getFrameLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mHandler = new Handler();
        // With no download under way, the view counts as loaded after the same second.
        this.mHandler.postDelayed(() -> {
            if (this.mDownloadCount == 0) this.mIsViewLoadFinish = true;
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the delayed load-finished steps from running after the
        // activity is gone.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler = null;
    }

    /**
     * Only the first of overlapping downloads shows the dialog, and a reused dialog has its
     * progress reset to 0 first. For example, two calls in a row take the count from 0 to 2 and
     * show the dialog once.
     */
    protected void showProgressDialog() {
        if (this.mDownloadCount == 0) {
            if (this.mProgressDialog == null) {
                this.mProgressDialog = new LoadingProgressDialog(this, R.style.compose_dialog, "下载中...", false, false);
            } else {
                this.mProgressDialog.setProgress(0.0f);
            }
            this.mProgressDialog.show();
        }
        this.mDownloadCount++;
    }

    /**
     * The dialog closes only when the count returns to 0. After two starts, the first call leaves
     * 1 and keeps the dialog open; the second reaches 0, closes it and marks the view loaded one
     * second later.
     */
    protected void dismissProgressDialog() {
        this.mDownloadCount--;
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing() && this.mDownloadCount == 0) {
            this.mProgressDialog.dismiss();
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
        this.mSaveEditDialog = new SaveEditDialog(getFrameLayout(), this, R.style.compose_dialog, callback);
        this.mSaveEditDialog.show();
    }

    /**
     * Any earlier loading dialog is dismissed and a new one is built with the message in red, so
     * the field holds only the latest one.
     */
    protected void showLoading(String msg, boolean cancelable) {
        if (this.mLoadingDialog != null) {
            this.mLoadingDialog.dismiss();
        }
        this.mLoadingDialog = new LoadingProgressDialog(this, R.style.compose_dialog, msg, true, cancelable);
        if (this.mLoadingDialog != null && !this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.setContent(msg);
            this.mLoadingDialog.setContentColor(Color.parseColor("#FF0000"));
            this.mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.dismiss();
        }
    }

    protected void showBeforeExitSaveDialog(IBeforeExitSaveConfirmListener listener) {
        if (this.mBeforeExitSaveDialog != null) {
            this.mBeforeExitSaveDialog.dismiss();
        }
        this.mBeforeExitSaveDialog = new BeforeExitSaveDialog(this, listener);
        if (this.mBeforeExitSaveDialog != null && !this.mBeforeExitSaveDialog.isShowing()) {
            this.mBeforeExitSaveDialog.show();
        }
    }

    protected void hideBeforeExitSaveDialog() {
        if (this.mBeforeExitSaveDialog != null && this.mBeforeExitSaveDialog.isShowing()) {
            this.mBeforeExitSaveDialog.dismiss();
        }
    }
}
