/*
 * Shows one poster's material: it reads the poster id and title from the launching Intent, asks
 * MaterialDetailPresenter for the detail and the user's box list, and gets answers back through
 * the IMaterialDetailData callbacks. When the detail arrives, the text, collect icon and cover
 * image are filled in, and a non-empty poster_mp4 is downloaded into the app's external files
 * directory and played in AutoPlayVideoView. The bottom bar opens the share board, the editor, or
 * either the box-binding dialog or the put screen, depending on whether the box list is empty.
 * mMp4Path, mMaterialDetail and mBoxList are set by the callbacks and read later by onResume and
 * the click handlers.
 */
package com.daldania.digital.screen.work.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.bean.MaterialDetailData;
import com.daldania.digital.screen.event.UpdateProgressEvent;
import com.daldania.digital.screen.interfaces.IMaterialDetailData;
import com.daldania.digital.screen.utils.DownloadUtils;
import com.daldania.digital.screen.utils.FileTool;
import com.daldania.digital.screen.utils.FileUtils;
import com.daldania.digital.screen.utils.StatusBarUtil;
import com.daldania.digital.screen.utils.ToastUtil;
import com.daldania.digital.screen.work.adapter.IBoxItemClickListener;
import com.daldania.digital.screen.work.constant.Constant;
import com.daldania.digital.screen.work.constant.Defaultcontent;
import com.daldania.digital.screen.work.model.BoxBindAdItem;
import com.daldania.digital.screen.work.model.BoxItem;
import com.daldania.digital.screen.work.presenter.MaterialDetailPresenter;
import com.daldania.digital.screen.work.view.AutoPlayVideoView;
import com.daldania.digital.screen.work.view.BindBoxDialog;
import com.daldania.digital.screen.work.view.IBoxSelectListener;
import com.daldania.digital.screen.work.view.dialog.LoadingProgressDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:素材
 */
public class MaterialDetailActivity extends AppCompatActivity implements IMaterialDetailData, IBoxItemClickListener {
    private static final String TAG = "MaterialDetail==";
    public static String EXTRA_TITLE = "extra_title";
    public static String EXTRA_POSTER_ID = "extra_poster_id";
    /**
     * Assigned in initVideoView, so it stays null until the first onResume has run.
     */
    ImageView mCoverIv;
    /**
     * Absolute path of the downloaded video, built from the material id; null until a detail with
     * a non-empty poster_mp4 arrives, so onResume plays nothing before then.
     */
    String mMp4Path;

    /**
     * Set to -1 when the Intent has no EXTRA_POSTER_ID, and that -1 is still passed to the
     * presenter.
     */
    private int mPosterId;
    private ShareAction mShareAction;
    private MaterialDetailData mMaterialDetail;
    private MaterialDetailPresenter mPresenter;
    private String mTitle;

    /**
     * Refilled by onGetBoxList; while it is empty, the projection button offers binding or buying
     * a box instead of opening the put screen.
     */
    private ArrayList<BoxItem> mBoxList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_material_detail);

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initVideoView runs on every resume, so coming back to this screen restarts the
        // downloaded video if mMp4Path is already set.
        initVideoView();
    }

    private void initData() {
        mPosterId = getIntent().getIntExtra(EXTRA_POSTER_ID, -1);

        mPresenter = new MaterialDetailPresenter();
        // init(this) must come before the two requests, because the presenter answers them through
        // this activity's IMaterialDetailData callbacks.
        mPresenter.init(this);
        mPresenter.getData(mPosterId);
        mPresenter.getBoxList();
    }

    private void initView() {
        initTitleView();
        initBottomOperate();
    }

    private void initTitleView() {
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.rl_collect).setOnClickListener(v -> {
            mPresenter.collect(mPosterId);
        });
    }

    private void initVideoView() {
        mCoverIv = findViewById(R.id.coverImageView);

        // Same directory that onGetDataSuccess downloads the video into; it is created here if it
        // does not exist yet.
        String dir = MyApplication.getInstance().getExternalFilesDir(null).toString();
        FileUtils.createOrExistsDir(new File(dir));

        AutoPlayVideoView videoview = findViewById(R.id.videoview);

        if (mMp4Path != null && !mMp4Path.isEmpty()) {
            videoview.autoPlay(mMp4Path);
        }
    }

    private void initBottomOperate() {
        findViewById(R.id.shareView).setOnClickListener(v -> {
            share();
        });

        findViewById(R.id.contentEditView).setOnClickListener(v -> {
            // The detail is still missing if the request has not answered or failed, so the tap is
            // ignored.
            if (mMaterialDetail == null) {
                return;
            }
            Intent intent = new Intent(this, EditMaterialActivity.class);
            intent.putExtra(EditMaterialActivity.EXTRA_SRC_POSITION,
                    mMaterialDetail.getPoster_image());
            startActivity(intent);
        });

        findViewById(R.id.projectionView).setOnClickListener(v -> {
            // The list is read as it stands when tapped; if onGetBoxList has not answered yet it
            // is still empty and the bind dialog appears.
            if (mBoxList.isEmpty()) {
                //弹出dialog
                new BindBoxDialog(this, R.style.compose_dialog,
                        new IBoxSelectListener() {
                            @Override
                            public void gotoBind() {
                                Intent intent = new Intent(MaterialDetailActivity.this,
                                        ManagerBoxActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void gotoBuy() {
                                Intent intent = new Intent(MaterialDetailActivity.this,
                                        CallCenterActivity.class);
                                startActivity(intent);
                            }
                        }).show();
            } else {
                if (mMaterialDetail == null) {
                    ToastUtil.showToast("网络异常，请重新进入页面");
                    return;
                }

                // The whole detail object goes to the put screen as an extra, together with the
                // title and poster id.
                Intent intent = new Intent(this, MaterialPutDetailActivity.class);
                intent.putExtra(MaterialPutDetailActivity.EXTRA_TITLE, mTitle);
                intent.putExtra(MaterialPutDetailActivity.EXTRA_POSTER_ID, mPosterId);
                intent.putExtra(MaterialPutDetailActivity.EXTRA_MATERIAL_INFO, mMaterialDetail);
                startActivity(intent);
            }
        });
    }

    private void share() {
        CustomShareListener mShareListener = new CustomShareListener(this);
        // The board lists the two platforms in setDisplayList plus two custom buttons; the click
        // callback tells the buttons apart by their display word, so those checks must match the
        // first argument of addButton.
        mShareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .addButton("复制文本", "复制文本", "umeng_socialize_copy", "umeng_socialize_copy")
                .addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("复制文本")) {
                            Toast.makeText(MaterialDetailActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("复制链接")) {
                            Toast.makeText(MaterialDetailActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else {
                            // Any board entry other than the two custom buttons shares a fixed web
                            // link with a fixed title, description and thumbnail to the chosen
                            // platform, reporting to mShareListener.
                            UMWeb web = new UMWeb(Defaultcontent.url);
                            web.setTitle("来自分享面板标题");    //标题
                            web.setDescription("来自分享面板内容"); //描述
                            UMImage thumb = new UMImage(MaterialDetailActivity.this, R.drawable.ic_launcher_background);
                            web.setThumb(thumb);  //缩略图
                            new ShareAction(MaterialDetailActivity.this)
                                    .withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();
                        }
                    }
                });
        mShareAction.open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it receives what the platform's own screens
        // return.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the activity declares it handles; when the new
        // orientation is portrait, an open share board is closed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mShareAction != null) {
                mShareAction.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's hold on this activity, then deletes Constant.BASE_FILE_DIR on a
        // separate thread so the file work does not block the main thread.
        UMShareAPI.get(this).release();

        new Thread(new Runnable() {
            @Override
            public void run() {
                FileTool.deleteDirectory(Constant.BASE_FILE_DIR);
            }
        }).start();
    }

    @Override
    public void onGetDataSuccess(MaterialDetailData materialItems) {
        // The field is set before posting, so click handlers see the detail even if the posted UI
        // update returns early.
        mMaterialDetail = materialItems;

        runOnUiThread(() -> {
            // The result can arrive after the user has left, so no views are touched on a
            // finishing or destroyed activity.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            ((TextView) findViewById(R.id.tv_statement)).setText(materialItems.getKey_word());
            ((TextView) findViewById(R.id.tv_detail)).setText(materialItems.getDetail());

            ((ImageView) findViewById(R.id.iv_collect)).setImageResource(materialItems.is_collection() == 1 ?
                    R.drawable.ic_collect : R.drawable.ic_uncollect);

            Glide.with(this)
                    .load(Constant.MEDIA_HOST + materialItems.getPoster_title_image())
                    .into(mCoverIv);


            // Only a non-empty poster_mp4 starts a download; the path becomes <external files
            // dir>/<id>.mp4, for example 12.mp4 for id 12.
            if (!materialItems.getPoster_mp4().isEmpty()) {
                mMp4Path = MyApplication.getInstance().getExternalFilesDir(null).toString() + "/"
                        + materialItems.getId() + ".mp4";
                File file = new File(mMp4Path);

                // Any file left over from an earlier visit is deleted first, so the exists check
                // after the download only sees the new file.
                if (file.exists()) {
                    file.delete();
                }
                String downUrl = Constant.MEDIA_HOST + materialItems.getPoster_mp4();

                showProgressDialog();

                // The download is started from a new thread rather than from the main thread that
                // runs this block.
                new Thread(() -> {
                    DownloadUtils.get().download(downUrl, MyApplication.getInstance().getExternalFilesDir(null).toString(),
                            materialItems.getId() + ".mp4", new DownloadUtils.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess() {
                                    Log.d(TAG, "onDownloadSuccess");
                                    runOnUiThread(() -> {
                                        // The video plays only if the file is really on disk, but
                                        // the cover is hidden and the dialog dismissed either way.
                                        if (new File(mMp4Path).exists()) {
                                            AutoPlayVideoView videoview = findViewById(R.id.videoview);
                                            videoview.autoPlay(mMp4Path);
                                        }

                                        mCoverIv.setVisibility(View.GONE);
                                        dismissProgressDialog();
                                    });
                                }

                                @Override
                                public void onDownloading(int progress) {
                                    Log.d(TAG, "onDownloading progress=" + progress);
                                    // Each progress step is posted on the default EventBus, tagged
                                    // with the material id, for any subscriber to show.
                                    EventBus.getDefault().post(new UpdateProgressEvent(materialItems.getId(),
                                            1, (float) progress));
                                }

                                @Override
                                public void onDownloadFailed() {
                                    Log.d(TAG, "onDownloadFailed");
                                    runOnUiThread(() -> {
                                        // On failure the dialog is closed and the cover image
                                        // stays visible.
                                        dismissProgressDialog();
                                        ToastUtil.showLongToast("下载失败！");
                                    });
                                }
                            });
                }).start();
            }
        });
    }

    @Override
    public void onCollect(boolean isCollect) {
        ((ImageView) findViewById(R.id.iv_collect)).setImageResource(isCollect ? R.drawable.ic_collect :
                R.drawable.ic_uncollect);
    }

    @Override
    public void onGetBoxList(List<BoxItem> boxList) {
        // Clearing before adding makes each answer replace the list instead of appending to it.
        mBoxList.clear();
        mBoxList.addAll(boxList);
    }

    @Override
    public void onPosterPutSuccess() {
        //投屏指令发送成功

    }

    @Override
    public void onBoxItemClick(BoxItem entity) {
    }

    @Override
    public void onGetBoxAdList(List<BoxBindAdItem> adList) {
    }

    /**
     * Static, and holding the activity only through a WeakReference, so the listener kept by the
     * share SDK does not keep a finished activity alive.
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<MaterialDetailActivity> mActivity;

        private CustomShareListener(MaterialDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Matched by enum name: a favorite result gets its own message, and every other
            // platform goes through the exclusion list below.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Platforms in this list get no success toast; all others show one.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult, so those platforms get no failure toast
            // either.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel shows a toast for every platform, with no exclusion list.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created on first use and reused for every later download.
     */
    private LoadingProgressDialog mProgressDialog;

    /**
     * 显示加载对话框
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingProgressDialog(this, R.style.compose_dialog, "下载中...", false, false);
        } else {
            // A reused dialog would still show the last download's progress, so it is reset to 0
            // before being shown again.
            mProgressDialog.setProgress(0f);
        }
        mProgressDialog.show();
    }

    /**
     * 取消对话框显示
     */
    final void dismissProgressDialog() {
        // The download callbacks can land after the user has left, so the dialog is dismissed only
        // while it is showing and the activity is neither finishing nor destroyed.
        if (mProgressDialog != null && mProgressDialog.isShowing() && isValidActivity()) {
            mProgressDialog.dismiss();
        }
    }

    private boolean isValidActivity() {
        return !isDestroyed() && !isFinishing();
    }
}
