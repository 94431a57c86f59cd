/*
 * Shows a material's preview video or cover image and puts the poster onto a box, in replace or
 * append mode. The user picks one box from a five-column grid and, in replace mode, one ad bound
 * to that box. Data arrives in a chain: initData asks the presenter for boxes, onGetBoxList stores
 * them and asks for ads, and onGetBoxAdList stores each box's ads and filters them to the selected
 * box. The click handlers and callbacks share mCurSelectBox and mCurSelectAd. A successful put
 * reloads the boxes, which starts the chain again.
 */
package com.daldania.digital.screen.work.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.bean.MaterialDetailData;
import com.daldania.digital.screen.interfaces.IDialogPutSettingListener;
import com.daldania.digital.screen.interfaces.IMaterialDetailData;
import com.daldania.digital.screen.utils.FileUtils;
import com.daldania.digital.screen.utils.StatusBarUtil;
import com.daldania.digital.screen.utils.ToastUtil;
import com.daldania.digital.screen.work.adapter.AdItemViewBinder;
import com.daldania.digital.screen.work.adapter.BoxItemViewBinder;
import com.daldania.digital.screen.work.adapter.IAdItemClickListener;
import com.daldania.digital.screen.work.adapter.IBoxItemClickListener;
import com.daldania.digital.screen.work.model.AdItem;
import com.daldania.digital.screen.work.model.BoxBindAdItem;
import com.daldania.digital.screen.work.model.BoxItem;
import com.daldania.digital.screen.work.presenter.MaterialDetailPresenter;
import com.daldania.digital.screen.work.view.AutoPlayVideoView;
import com.daldania.digital.screen.work.view.dialog.PutSettingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class MaterialPutDetailActivity extends AppCompatActivity implements IMaterialDetailData, IBoxItemClickListener, IAdItemClickListener {
    private static final String TAG = "MaterialDetail==";
    public static String EXTRA_TITLE = "extra_title";
    public static String EXTRA_POSTER_ID = "extra_poster_id";
    public static String EXTRA_MATERIAL_INFO = "extra_material_info";

    /**
     * True means append mode and false means replace mode; initSetting sets replace mode again
     * through switchSetting(true).
     */
    private boolean mIsAdd = false;


    /**
     * Holds -1 when the intent has no poster id; it is used for both collecting and putting.
     */
    private int mPosterId;

    private MaterialDetailPresenter mPresenter;
    private ImageView mCoverIv;
    /**
     * Built from the external files dir and the material id, for example id 42 gives "<files
     * dir>/42.mp4"; it stays null when no material info was passed.
     */
    private String mMp4Path;

    private MaterialDetailData mMaterialDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setTransparent(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_material_put_detail);

        // initView runs first so both adapters exist before the presenter is first asked for
        // boxes.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen replays the video or reloads the cover.
        initVideoView();
    }

    private void initData() {
        mPosterId = getIntent().getIntExtra(EXTRA_POSTER_ID, -1);
        mPresenter = new MaterialDetailPresenter();
        mPresenter.init(this);
        mPresenter.getBoxList();

        mMaterialDetail = (MaterialDetailData) getIntent().getSerializableExtra(EXTRA_MATERIAL_INFO);
        if (mMaterialDetail != null) {
            ((TextView) findViewById(R.id.tv_poster_name)).setText(mMaterialDetail.getPoster_name());
            mMp4Path = MyApplication.getInstance().getExternalFilesDir(null).toString() + "/" + mMaterialDetail.getId() + ".mp4";

            // Plays only a file already on disk; an empty path or a missing file leaves the view
            // alone here.
            if (mMp4Path != null && !mMp4Path.isEmpty() && new File(mMp4Path).exists()) {
                AutoPlayVideoView videoview = findViewById(R.id.videoview);
                videoview.autoPlay(mMp4Path);
            }
        }

    }


    private void initView() {
        initTitleView();

        initBoxRecycler();
        initAdRecycler();

        initBottomOperate();

        initSetting();
    }

    private void initSetting() {
        // Replace is the starting mode; the dialog's two choices switch between the modes.
        switchSetting(true);
        findViewById(R.id.setttingView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PutSettingDialog(MaterialPutDetailActivity.this, new IDialogPutSettingListener() {
                    @Override
                    public void onSelectAdd() {
                        //添加
                        switchSetting(false);
                    }

                    @Override
                    public void onSelectReplace() {
                        //替换
                        switchSetting(true);
                    }
                }).show();
            }
        });
    }

    private void switchSetting(boolean isReplace) {

        // Replace and append are exclusive, so one boolean holds the mode and the labels follow
        // it.
        mIsAdd = !isReplace;

        TextView tvType = findViewById(R.id.tv_type);
        TextView tvTips = findViewById(R.id.tv_tips);
        if (isReplace) {
            tvType.setText("替换");
            tvTips.setText("替换指定盒子的播放列表");
        } else {
            tvType.setText("追加");
            tvTips.setText("将以上内容追加到指定盒子的播放列表中");
        }

    }

    private void initTitleView() {

        String title = getIntent().getStringExtra(EXTRA_TITLE);

        ((TextView) findViewById(R.id.tv_title)).setText(title);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.rl_collect).setOnClickListener(v -> {
            // The collect state comes back through onCollect, which swaps the icon.
            mPresenter.collect(mPosterId);
        });


    }

    private MultiTypeAdapter mBoxAdapter;
    /**
     * Typed as Object for the multi-type adapter; only BoxItem is registered, and
     * tackleBoxListData checks each element's type.
     */
    private ArrayList<Object> mBoxList = new ArrayList<>();

    private void initBoxRecycler() {


        RecyclerView recyclerView = findViewById(R.id.rv_box);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);

        mBoxAdapter = new MultiTypeAdapter();
        mBoxAdapter.register(BoxItem.class, new BoxItemViewBinder(this));
        // The adapter keeps this list, so callbacks change it in place and call
        // notifyDataSetChanged rather than setting new items.
        mBoxAdapter.setItems(mBoxList);

        recyclerView.setAdapter(mBoxAdapter);
    }

    private MultiTypeAdapter mAdAdapter;
    private ArrayList<AdItem> mAdList = new ArrayList<>();

    private void initAdRecycler() {
        RecyclerView recyclerView = findViewById(R.id.rv_ad);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        mAdAdapter = new MultiTypeAdapter();
        mAdAdapter.register(AdItem.class, new AdItemViewBinder(this));
        mAdAdapter.setItems(mAdList);
        recyclerView.setAdapter(mAdAdapter);
    }

    private void initVideoView() {

        String materialPath = MyApplication.getInstance().getExternalFilesDir(null).toString();
        // Makes sure the external files dir exists before the mp4 path under it is checked.
        FileUtils.createOrExistsDir(new File(materialPath));

        AutoPlayVideoView videoview = findViewById(R.id.videoview);

        if (mMp4Path != null && !mMp4Path.isEmpty() && new File(mMp4Path).exists()) {
            videoview.autoPlay(mMp4Path);
        } else {

            // Fallback when no local video exists: Glide loads the poster title image into the
            // cover. With no material info or an empty image URL, nothing is shown.
            mCoverIv = findViewById(R.id.iv_cover);

            if (mMaterialDetail != null) {
                if (mMaterialDetail.getPoster_title_image() != null && !mMaterialDetail.getPoster_title_image().isEmpty()) {

                    Glide.with(this).load(mMaterialDetail.getPoster_title_image()).into(mCoverIv);

                }
            }
        }


    }

    private void initBottomOperate() {
        findViewById(R.id.projectionView).setOnClickListener(v -> {
            // A box is required in both modes.
            if (mCurSelectBox == null) {
                ToastUtil.showToast("请选择投放的盒子");
                return;
            }
            // Replace mode also needs an ad, because that ad's id is sent with the put.
            if (mIsAdd == false) {
                if (mCurSelectBox == null || mCurSelectAd == null) {
                    ToastUtil.showToast("替换模式需选择对应的盒子和广告！");
                    return;
                }
            }
            // The box and poster ids are sent as strings, then the mode code (2 for append, 1 for
            // replace). The ad id goes only in replace mode. For example, append with box 7 and
            // poster 12 sends ("7", "12", 2, 1, "", "").
            mPresenter.posterPut(String.valueOf(mCurSelectBox.getId()), String.valueOf(mPosterId), mIsAdd ? 2 : 1, 1, mIsAdd ? "" : mCurSelectAd.getId().toString(), "");
        });
    }


    //回调
    @Override
    public void onGetDataSuccess(MaterialDetailData materialItems) {
    }

    @Override
    public void onCollect(boolean isCollect) {
        ((ImageView) findViewById(R.id.iv_collect)).setImageResource(isCollect ? R.drawable.ic_collect : R.drawable.ic_uncollect);
    }

    @Override
    public void onGetBoxList(List<BoxItem> boxList) {
        // The box list is replaced in place, and only then are the ads requested, so ad bindings
        // always follow a fresh box list.
        mBoxList.clear();
        mBoxList.addAll(boxList);
        mBoxAdapter.notifyDataSetChanged();
        mPresenter.getAdList();
    }

    private List<BoxBindAdItem> mBoxAdList = new ArrayList<>();

    @Override
    public void onGetBoxAdList(List<BoxBindAdItem> boxAdList) {
        // Applies the selection by id to the newly loaded BoxItem objects, so mCurSelectBox moves
        // to the new instance. If that id is gone, every box is shown unselected and the old
        // object stays selected.
        if (mCurSelectBox != null) {
            tackleBoxListData(mCurSelectBox);
        }
        // The bindings are stored before filtering so that tackleAdListData reads the new data.
        mBoxAdList.clear();
        mBoxAdList.addAll(boxAdList);
        tackleAdListData();
    }

    @Override
    public void onPosterPutSuccess() {
        ToastUtil.showToast("物料投放成功!");
        // Reloads the boxes, which also refetches and refilters the ads.
        mPresenter.getBoxList();
    }


    /**
     * Both fields stay null until the user taps an item. A box reload reassigns mCurSelectBox, but
     * mCurSelectAd keeps pointing at the old AdItem; a tap on a box drops the chosen ad.
     */
    private BoxItem mCurSelectBox = null;
    private AdItem mCurSelectAd = null;

    @Override
    public void onBoxItemClick(BoxItem entity) {
        //选择盒子
        if (mCurSelectAd != null) mCurSelectAd.setSelect(false);
        // Changing box drops the chosen ad, so replace mode needs a new ad pick that belongs to
        // the new box.
        mCurSelectAd = null;
        // The box is selected first so that tackleAdListData filters by the new box.
        tackleBoxListData(entity);
        tackleAdListData();
    }

    /**
     * Marks the item whose id equals the given one as selected and the rest as unselected, and
     * stores the matching instance. Any AdItem in the list is deselected too.
     */
    private void tackleBoxListData(BoxItem entity) {
        for (int i = 0; i < mBoxList.size(); i++) {
            if (mBoxList.get(i) instanceof BoxItem) {
                BoxItem boxItem = (BoxItem) mBoxList.get(i);
                if (boxItem.getId().equals(entity.getId())) {
                    mCurSelectBox = boxItem;
                    boxItem.setSelect(true);
                } else {
                    boxItem.setSelect(false);
                }
            } else if (mBoxList.get(i) instanceof AdItem) {
                ((AdItem) mBoxList.get(i)).setSelect(false);
            }
        }
        mBoxAdapter.notifyDataSetChanged();
    }


    /**
     * With no box selected it returns at once and leaves the ad list as it is. Otherwise it
     * rebuilds the list from each binding whose id equals the box id and whose data is non-empty.
     * Several matching bindings are joined in order.
     */
    private void tackleAdListData() {
        if (mCurSelectBox == null) {
            return;
        }
        mAdList.clear();
        for (int i = 0; i < mBoxAdList.size(); i++) {
            BoxBindAdItem boxAd = mBoxAdList.get(i);
            if (boxAd.getData() != null && !boxAd.getData().isEmpty()) {
                if (mCurSelectBox.getId().equals(boxAd.getId())) {
                    mAdList.addAll(boxAd.getData());
                }
            }
        }
        mAdAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdItemClick(AdItem entity) {
        //选择广告
        for (int i = 0; i < mAdList.size(); i++) {
            AdItem adItem = mAdList.get(i);
            if (adItem.getId().equals(entity.getId())) {
                adItem.setSelect(true);
                mCurSelectAd = adItem;
            } else {
                adItem.setSelect(false);
            }
        }
        mAdAdapter.notifyDataSetChanged();
    }
}
