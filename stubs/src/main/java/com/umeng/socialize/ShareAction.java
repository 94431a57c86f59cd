// Stand-in for Umeng share (com.umeng.umsdk:share-core/share-board), which is not served; sharing
// to outside apps cannot happen here, so shares report that they are not available.
// The share board is an AlertDialog listing the given platforms, then the added buttons.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers board entries and callbacks through chained setters, shows the board as a dialog whose
 * taps reach the board listener, and fails each share.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> board = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private AlertDialog boardDialog;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        board.clear();
        for (SHARE_MEDIA p : platforms) {
            board.add(new SnsPlatform(p.label, p));
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        // Keyword and icons are dropped; the entry keeps only its word.
        board.add(new SnsPlatform(showWord, null));
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /**
     * The media is ignored.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        callback.onError(platform, new UnsupportedOperationException(
                "Sharing to " + platform + " is not available here (Umeng share stand-in)"));
    }

    public void open() {
        String[] words = new String[board.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = board.get(i).mShowWord;
        }
        boardDialog = new AlertDialog.Builder(activity)
                .setItems(words, (dialog, which) ->
                        boardListener.onclick(board.get(which), board.get(which).mPlatform))
                .create();
        boardDialog.show();
    }

    public void close() {
        if (boardDialog != null) {
            boardDialog.dismiss();
        }
    }
}
