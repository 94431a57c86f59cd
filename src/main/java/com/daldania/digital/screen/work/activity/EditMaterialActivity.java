/*
 * Runs an editor where text and image layers are stacked on a SuperFrameLayout canvas and then
 * exported as an mp4. Each layer is an AddWordFrame kept in addFrameHolders together with an
 * AddWordFrameState hit box. Touches pick the topmost layer whose box holds the point, then drag,
 * scale, rotate or delete it by editing the shared addWordMatrix, and adjustLocation turns that
 * matrix back into corners and a new box. toggleUI switches the side panels: the layer list, three
 * module grids fed by EditMaterialPresenter or LocalMediaLoader, fonts, adjust and animation.
 * startDownload sends a picked item to a new layer or to the background slot at child 0,
 * downloading and unzipping it first when needed, and initData rebuilds layers from the intent's
 * JSON.
 */
package com.daldania.digital.screen.work.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvalia.addworddemo.util.BitmapUtils;
import com.melvalia.addworddemo.util.LogUtils;
import com.melvalia.addworddemo.util.StatusBarHeightUtil;
import com.melvalia.addworddemo.view.AddWordFrameState;
import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.bean.BaseFrameItem;
import com.daldania.digital.screen.bean.BaseModulePic;
import com.daldania.digital.screen.bean.LocalPictureItem;
import com.daldania.digital.screen.bean.MaterialItem;
import com.daldania.digital.screen.bean.ModuleCameraItem;
import com.daldania.digital.screen.bean.ModuleOpenFileItem;
import com.daldania.digital.screen.bean.ModulePhotoItem;
import com.daldania.digital.screen.bean.ModuleTabItem;
import com.daldania.digital.screen.bean.SrcPositionData;
import com.daldania.digital.screen.bean.TextViewInfoData;
import com.daldania.digital.screen.event.SelectTypeEvent;
import com.daldania.digital.screen.interfaces.IEditMaterialData;
import com.daldania.digital.screen.interfaces.IGetBitmapCallback;
import com.daldania.digital.screen.utils.AnimationUtil;
import com.daldania.digital.screen.utils.BitmapTool;
import com.daldania.digital.screen.utils.DensityUtil;
import com.daldania.digital.screen.utils.DownloadUtils;
import com.daldania.digital.screen.utils.GsonUtil;
import com.daldania.digital.screen.utils.LocalMediaLoader;
import com.daldania.digital.screen.utils.MyLogUtil;
import com.daldania.digital.screen.utils.StatusBarUtil;
import com.daldania.digital.screen.utils.ToastUtil;
import com.daldania.digital.screen.utils.ZipUtils;
import com.daldania.digital.screen.work.adapter.FontItemViewBinder;
import com.daldania.digital.screen.work.adapter.FrameBitmaplItemViewBinder;
import com.daldania.digital.screen.work.adapter.IFrameBitmapClickListener;
import com.daldania.digital.screen.work.adapter.IModulePictureClickListener;
import com.daldania.digital.screen.work.adapter.IModuleTabClickListener;
import com.daldania.digital.screen.work.adapter.ModuleTablItemViewBinder;
import com.daldania.digital.screen.work.adapter.ModulelItemViewBinder;
import com.daldania.digital.screen.work.constant.Constant;
import com.daldania.digital.screen.work.imageframe.AddFrameHolder;
import com.daldania.digital.screen.work.imageframe.AddImageOutsideLinearLayout;
import com.daldania.digital.screen.work.imageframe.AddWordFrame;
import com.daldania.digital.screen.work.imageframe.AddWordOutsideLinearLayout;
import com.daldania.digital.screen.work.model.FontStyleItem;
import com.daldania.digital.screen.work.model.event.ChangeTextColorEvent;
import com.daldania.digital.screen.work.model.event.ImageLoadSuccessEvent;
import com.daldania.digital.screen.work.mp4.VideoEncoderHelper;
import com.daldania.digital.screen.work.picture.LocalMedia;
import com.daldania.digital.screen.work.picture.LocalMediaFolder;
import com.daldania.digital.screen.work.presenter.EditMaterialPresenter;
import com.daldania.digital.screen.work.view.AddOperatePopup;
import com.daldania.digital.screen.work.view.AutoPlayVideoView;
import com.daldania.digital.screen.work.view.BackgroundImageView;
import com.daldania.digital.screen.work.view.BlankView;
import com.daldania.digital.screen.work.view.SuperFrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditMaterialActivity extends BaseEventUIActivity implements IEditMaterialData {

    /**
     * Assigned only at the end of initData, so the tab and panel code that calls it depends on
     * running after onCreate has finished.
     */
    EditMaterialPresenter mPresenter;
    //----------------------动态相关---------------------//
    private static final int MODULE_TYPE_MOTION_PICTURE = 2;
    private static final int MODULE_TYPE_VIDEO = 3;
    //静态图片
    private static final int MODULE_TYPE_STATIC_PICTURE = 1;

    /**
     * MODULE_TYPE values serve both as the AddWordFrame frame type and as the type sent to the
     * presenter and returned in onGetDataSuccess; a frame type of 0 marks a text layer.
     */
    private static final int MODULE_TYPE_BACKGROUND = 4;


    /**
     * Each module panel (static, background, motion) has a horizontal tab strip and a two-column
     * grid, each backed by an Items list and a MultiTypeAdapter; the lists are changed in place
     * and then notifyDataSetChanged is called.
     */
    private View mStaticpictureModuleView;
    private RecyclerView mStaticPictureTabRecycler;
    private RecyclerView mStaticPictureModuleRecycler;
    private Items mStaticPictureTabList;
    private Items mStaticPictureModuleList;
    private MultiTypeAdapter mStaticPictureTabAdapter;
    private MultiTypeAdapter mStaticPictureModuleAdapter;

    //背景素材
    private View mBackgroundModuleView;
    private RecyclerView mBackgroundTabRecycler;
    private RecyclerView mBackgroundModuleRecycler;
    private Items mBackgroundTabList;
    private Items mBackgroundModuleList;
    private MultiTypeAdapter mBackgroundTabAdapter;
    private MultiTypeAdapter mBackgroundModuleAdapter;

    //动态图片
    private View mMotionpictureModuleView;
    private RecyclerView mMotionPictureTabRecycler;
    private RecyclerView mMotionPictureModuleRecycler;
    private Items mMotionPictureTabList;
    private Items mMotionPictureModuleList;
    private MultiTypeAdapter mMotionPictureTabAdapter;
    private MultiTypeAdapter mMotionPictureModuleAdapter;


    //静态图片-->菜品图片
    private static final String MENU_PICTURE = "菜品图片";
    //本地图片
    private static final String LOCAL_PICTURE = "本地图片";
    //动态标题-->特效标题
    private static final String EFFECTS_TITLE = "特效标题";
    //动态标题-->装饰模块
    private static final String DECORATE_MODULE = "装饰模块";
    //动态标题-->装饰小元素
    private static final String DECORATE_LITTLE_ELEMENT = "装饰小元素";

    //背景素材
    private static final String LOCAL_VIDEO = "本地视频";
    /**
     * These titles are both the tab labels and the switch labels in the request methods; a title
     * with no matching case is sent to the presenter as the category.
     */
    private static final String BACKGROUND_MATERIAL = "背景素材";
    //--------------------END动态相关---------------------//

    //----------------------其他相关---------------------

    private View mToolView;
    /**
     * Tool bar and right-hand panel container, both made visible by every toggleUI call.
     */
    private View mRightContentView;
    /**
     * Copy, delete, up and down buttons; toggleUI re-enables them and resets their text to black
     * each time it runs.
     */
    private LinearLayout mCopyLl;
    private LinearLayout mDeleteLl;
    private LinearLayout mUpLl;
    private LinearLayout mDownLl;
    private TextView mCopyTv;
    private TextView mDeleteTv;
    private TextView mUpTv;
    private TextView mDownTv;
    /**
     * Tab labels whose text color shows the active panel: themeColor when active, black when
     * inactive, disenableColor when disabled in module mode.
     */
    private TextView mFrameTv;
    private TextView mReplaceTv;
    private TextView mNewAddTv;
    private TextView mAdjustTv;
    private TextView mAnimTv;

    /**
     * Panel bodies; each toggleUI branch makes one of these (or one module view) visible and hides
     * the rest.
     */
    private View mFrameView;
    private View mReplaceView;
    private View mAdjustView;
    private View mAnimationView;

    //编辑框
    private AddWordFrame addWordFrame;
       /**
        * Inner text layout of the text frame created last by addTextViewFrame.
        */
       private AddWordOutsideLinearLayout layout;
    private AddImageOutsideLinearLayout imageLayout;
    private RecyclerView mFrameRecycler;
    private MultiTypeAdapter mFrameAdapter;
    private Items mFrameList;

    /**
     * Snapshot and measured size of the last text frame; adjustLocation falls back to this width
     * and height on platform versions below API 18.
     */
    private Bitmap addWordBitmap;
    private int addWordWidth;
    private int addWordHeight;
    /**
     * Center point of the last text frame in the data's coordinates, taken from TextViewInfoData.
     */
    private int addWordx1;
    private int addWordy1;
    /**
     * Matrix being edited by the current gesture; it is replaced with the selected frame's matrix
     * on each touch-down, layer-list pick or text relayout.
     */
    private Matrix addWordMatrix = new Matrix();
    /**
     * Copy of addWordMatrix at the start of a gesture; each move resets to it and then applies the
     * full delta, so steps do not pile up.
     */
    private Matrix addWordSavedMatrix = new Matrix();
    /**
     * Current gesture mode, one of the NONE/DRAG/ZOOM/DOUBLE_ZOOM codes in AddWordMyOntouch; it is
     * shared by all frames because each listener writes this single field.
     */
    private int AddWordMode;


    // 被选择的框框节点
    int selectedFrameIndex = -1;


    /**
     * Hidden input field; its text watcher copies whatever is typed into the selected text layer.
     */
    private EditText etInputMethod;

    private RecyclerView mFontRecycler;
    private MultiTypeAdapter mFontAdapter;
    private Items mFontList;

    /**
     * Colors read once in initToolView so toggleUI can recolor tab labels without new resource
     * lookups.
     */
    private int disenableColor ;
    private int themeColor ;
    private int blackColor;

    /**
     * Layers in creation order; selectedFrameIndex holds an index into this list (-1 means none),
     * and hit tests walk it from the last entry down, so newer layers win over older ones.
     */
    List<AddFrameHolder> addFrameHolders;

    /**
     * Canvas size in pixels (427 by 240 dp), used to center the default text and to bound
     * single-finger drags.
     */
    private int width;
    private int height;

  /**
   * The canvas; child 0 is kept for the background image or video, and layers are added above it
   * or at the index from initData.
   */
  SuperFrameLayout mFrameLayout;


    /**
     * Intent key whose value is a JSON list of SrcPositionData that initData turns into layers.
     */
    public static final String EXTRA_SRC_POSITION = "extra_src_position";

    String TAG = "EditMaterial==";

    private String TAG2 = "EditMaterial====";

    /**
     * Set by edits once isViewLoadFinish() is true; the close button asks before exiting only when
     * it is set.
     */
    private boolean mHasAjust = false;

    /**
     * Seek bar value last applied, so each change rotates only by the difference; it is not reset
     * when the selected layer changes.
     */
    float curProgress = 0;


  /**
   * Time of the last touch-down on a text layer, used to spot a double tap within 500 ms; 0 means
   * no pending first tap.
   */
  private  Long curTime = 0L;

  /**
   * Device images shown in the local picture grid, replaced only by a first folder holding at
   * least as many entries.
   */
  private  List<LocalMedia> images = new ArrayList<>();
  private  List<LocalMediaFolder> foldersList = new ArrayList<>();
  /**
   * Created in requestStaticPictureModuleData; readLocalMedia uses it and so needs that call to
   * have happened first.
   */
  private  LocalMediaLoader mediaLoader;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The status bar is made transparent before super.onCreate and set to light mode after it,
    // then the layout is inflated.
    StatusBarUtil.setTransparent(this);
    super.onCreate(savedInstanceState);

    StatusBarUtil.setLightMode(this);
    setContentView(R.layout.activity_edit_material);
    // initView must run first: initData uses mFrameLayout, addFrameHolders and the width and
    // height that initView sets.
    initView();
    initData();
  }

  /**
   * Looks up views and wires every panel, then sets the canvas size, then builds the default text
   * from that size.
   */
  private void initView() {
    initOperateView();
    initToolView();
    initMainView();
    initFrame();
    initMotionPictureModule();
    initStaticPictureModule();
    initBackgroundModule();
    initAdjust();
    initReplace();
    initAnimation();
    initFrameTextView();

    // Built after initFrameTextView so width and height are already set; for example, a 427 dp
    // canvas puts the default text at x = dp2px(427)/2 with font size 60.
    mDefaultTextInfoData = new TextViewInfoData("双击进行修改", width / 2, height / 2, 60, "282D33", "横");
  }

  private void initFrameTextView(){
    width = DensityUtil.dp2px(427);
    height = DensityUtil.dp2px(240);
    addFrameHolders = new ArrayList<>();
  }

  /**
   * Adds a text layer centered at the data's point; index -1 appends it on top of the canvas, any
   * other value inserts it at that child position.
   */
  private void addTextViewFrame(TextViewInfoData textViewInfoData, int index){
    if ( isViewLoadFinish()){
      mHasAjust = true;
    }

    // Walks from the top and stops at the first selected frame, relying on at most one frame being
    // selected at a time.
    for (int i = addFrameHolders.size() - 1; i >= 0; i--) {
      final AddFrameHolder holder = addFrameHolders.get(i);
      AddWordFrame addWordFrame = holder.getAddWordFrame();
      if (addWordFrame.isSelect()) {
        addWordFrame.setSelect(false);
        break;
      }
    }

    AddWordFrameState addWordState;
    {
      // Frame type 0 with an empty file name marks this as a text frame; the new frame is selected
      // at once.
      addWordFrame = new AddWordFrame(this, 0,"", textViewInfoData, null, 0, 0);
      addWordFrame.setSelect(true);
      if (index == -1){
        mFrameLayout.addView(addWordFrame);
      }else{
        mFrameLayout.addView(addWordFrame, index);
      }

      layout = addWordFrame.getLayout();
      // The text layout is drawn to a bitmap only to learn its size; a null result returns before
      // a holder is recorded.
      Bitmap bitmap = BitmapUtils.convertViewToBitmap(layout);
      addWordBitmap = bitmap;

      if (bitmap == null) {
        return;
      }
      addWordWidth = bitmap.getWidth();
      addWordHeight = bitmap.getHeight();

      addWordx1 = textViewInfoData.getX();
      addWordy1 = textViewInfoData.getY();
      // Corners are the bitmap box centered on (x, y); for x=200, y=100 and a 120x40 bitmap,
      // leftTop is (140, 80) and rightBottom is (260, 120).
      addWordFrame.leftTop.set(addWordx1 - (addWordWidth) / 2, addWordy1 - (addWordHeight) / 2);
      addWordFrame.rightTop.set(addWordx1 - (addWordWidth) / 2 + (addWordWidth), addWordy1 - (addWordHeight) / 2);

      addWordFrame.leftBottom.set( addWordx1 - (addWordWidth) / 2, addWordy1 - (addWordHeight) / 2 + (addWordHeight));
      addWordFrame.rightBottom.set( addWordx1 - (addWordWidth) / 2 + (addWordWidth),addWordy1 - (addWordHeight) / 2 + (addWordHeight));
      addWordMatrix = new Matrix();
      // The draw matrix moves the layer's top-left to the center converted by transformRealdp,
      // minus half the bitmap size, while the corners stay in data units.
      addWordMatrix.postTranslate(DensityUtil.transformRealdp(addWordx1) - (addWordWidth) / 2,
          DensityUtil.transformRealdp(addWordy1) - (addWordHeight) / 2);
      addWordFrame.setMatrix(addWordMatrix);
      // The first hit box is the exact bitmap rectangle; adjustLocation later replaces it with a
      // box padded by 30 pixels.
      addWordState = new AddWordFrameState();
      addWordState.setLeft(addWordx1 - (addWordWidth) / 2);
      addWordState.setTop(addWordy1 - (addWordHeight) / 2);
      addWordState.setRight(addWordx1 - (addWordWidth) / 2 + (addWordWidth));
      addWordState.setBottom(addWordy1 - (addWordHeight) / 2 + (addWordHeight));

    }
    AddFrameHolder holder = new AddFrameHolder();
    holder.setAddWordFrame(addWordFrame);
    holder.setState(addWordState);
    addFrameHolders.add(holder);
    // Every frame gets its own listener instance, but they all write the activity's shared gesture
    // fields.
    addWordFrame.setOnTouchListener(new AddWordMyOntouch());
    // The new layer is last in addFrameHolders, so it becomes the selected index.
    selectedFrameIndex = addFrameHolders.size() - 1;
  }

  /**
   * Places the image with x and y both 0 before transformRealdp; used when copying a layer.
   */
  private void addImageViewFrame(int type, String url, int index){
      addImageViewFrame( type, url, 0,0,index);
  }

  /**
   * For a png URL, the size is read on a worker thread and the layer is added back on the UI
   * thread with no bitmap; any other value is a folder name under BASE_FILE_DIR whose first listed
   * file is decoded at once on the calling thread.
   */
  final void addImageViewFrame(int type, String url, int xLocation, int yLocation, int index){
    if ( isViewLoadFinish()){
      mHasAjust = true;
    }

    if (url.endsWith(".png")){
          new Thread(new Runnable() {
            @Override
            public void run() {
              try{
                //获取图片宽高后在主线程添加
                BitmapTool.getImgWH(url, new IGetBitmapCallback() {
                  @Override
                  public void onGetBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
                    MyLogUtil.d("bitmapNoCenter", "imgWH[0]="+maxWidth+"  imgWH[1]="+maxHeight);
                      runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           addImageAfterData( type, url, xLocation, yLocation, null, maxWidth, maxHeight, index);
                        }
                      });
                  }
                });
              } catch (Exception e){
                e.printStackTrace();
              }
            }
          }).start();
    }else{
      int imgW = 0;
      int imgH = 0;
      Bitmap btm = null;
      try {
        //根据url获取图片本地路径
        String btmPath = Constant.BASE_FILE_DIR+"/"+url;
        File dir = new File(btmPath);
        // listFiles order is not defined by File, so with several files in the unzipped folder,
        // which one is decoded depends on the file system.
        if (dir.exists() && dir.listFiles().length>0){
          FileInputStream fs = new FileInputStream(dir.listFiles()[0].getAbsolutePath());
          btm = BitmapFactory.decodeStream(fs);
          fs.close();
          imgW = btm.getWidth();
           imgH = btm.getHeight();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
     MyLogUtil.d("bitmapNoCenter", "bitmap.getWidth()="+imgW+"  bitmap.getHeight()="+imgH);
      // A missing or empty folder has no picture to add.
      if (btm == null) {
        return;
      }

      // The preview is kept at a quarter size while the full size is passed on; an 800x600 picture
      // gives a 200x150 bitmap but imgWidth 800 and imgHeight 600.
      btm = Bitmap.createScaledBitmap(btm,imgW/4,imgH/4,true);

      addImageAfterData(type, url, xLocation, yLocation, btm, imgW, imgH, index);
    }
  }

  /**
   * Shared last step for image layers: deselects the current layer, adds the new frame at index or
   * on top, centers it on (x, y) and records it as the selected holder.
   */
  private void addImageAfterData(int type, String url, int xLocation, int yLocation, Bitmap btm, int imgWidth, int imgHeight, int index) {
    //现有编辑框状态全部改为未选择
    for (int i =addFrameHolders.size()-1;i>=0;i--){
      final AddFrameHolder holder = addFrameHolders.get(i);
      AddWordFrame addWordFrame = holder.getAddWordFrame();
      if (addWordFrame.isSelect()){
        addWordFrame.setSelect(false);
        break;
      }
    }

    // The type chosen by the caller becomes the frame type, which later decides the panel
    // selectMyFrame opens and which layout adjustLocation measures.
    AddWordFrame addWordFrame = new AddWordFrame(this,type,url,null,btm, imgWidth, imgHeight);
    addWordFrame.setSelect(true);
    if (index == -1){
      mFrameLayout.addView(addWordFrame);
    }else{
      mFrameLayout.addView(addWordFrame, index);
    }
    // These log values come from the addWord fields last set by addTextViewFrame, not from this
    // image.
    Log.d("positon==", "leftTop  addWordx1="+addWordx1 + "   addWordy1="+addWordy1);
    Log.d("positon==", "rightTop  addWordx1 + addWordWidth="+(addWordx1 + addWordWidth) + "   addWordy1="+addWordy1);
    Log.d("positon==", "leftBottom   addWordx1="+addWordx1 + "  addWordy1 + addWordHeight="+(addWordy1 + addWordHeight));
    Log.d("positon==", "rightBottom  addWordx1 + addWordWidth="+addWordx1 + addWordWidth + "    addWordy1 + addWordHeight="+(addWordy1 + addWordHeight));

    addWordMatrix = new Matrix();
    // Centers the full image size on the converted point: the offset is transformRealdp(x) -
    // imgWidth/2, and the same for y.
    addWordMatrix.postTranslate(DensityUtil.transformRealdp(xLocation) - imgWidth / 2, DensityUtil.transformRealdp(yLocation) - imgHeight / 2);
    addWordFrame.setMatrix(addWordMatrix);
    // The state starts empty, so the hit box stays unset until adjustLocation runs, which
    // ImageLoadSuccessEvent triggers through ajustAddImage.
    AddWordFrameState addWordState = new AddWordFrameState();
    AddFrameHolder holder = new AddFrameHolder();
    holder.setAddWordFrame(addWordFrame);
    holder.setState(addWordState);
    addFrameHolders.add(holder);
    addWordFrame.setOnTouchListener(new AddWordMyOntouch());
    selectedFrameIndex = addFrameHolders.size()-1;
  }

  /**
   * Angle in degrees of the vector from pointer 1 to pointer 0, from -180 to 180; pointer 0 at
   * (0,100) and pointer 1 at (0,0) give 90, which on screen, where y grows down, points downward.
   */
  private float rotationforTwo(MotionEvent event) {

    double delta_x = (event.getX(0) - event.getX(1));

    double delta_y = (event.getY(0) - event.getY(1));

    double radians = Math.atan2(delta_y, delta_x);

    return (float) Math.toDegrees(radians);

  }

  /**
   * Straight-line distance; (0,0) and (3,4) give 5.
   */
  private float spacing(PointF p1, PointF p2) {

    float x = p1.x - p2.x;

    float y = p1.y - p2.y;

    return (float) Math.sqrt(x * x + y * y);

  }

  /**
   * Average of the two points; (0,0) and (10,20) give (5,10).
   */
  private PointF midPoint(PointF p1, PointF p2) {
    PointF point = new PointF();
    float x = p1.x + p2.x;
    float y = p1.y + p2.y;
    point.set(x / 2, y / 2);
    return point;
  }

  /**
   * Angle in degrees of the vector from p2 to p1; a center (100,100) and a touch at (200,100) give
   * atan2(0,-100), which is 180.
   */
  private float rotation(PointF p1, PointF p2) {
    double delta_x = (p1.x - p2.x);

    double delta_y = (p1.y - p2.y);

    double radians = Math.atan2(delta_y, delta_x);

    return (float) Math.toDegrees(radians);

  }

  /**
   * Turns raw touch events into select, drag, corner scale-rotate, two-finger scale-rotate and
   * corner delete on the selected layer, always starting from addWordSavedMatrix.
   */
  class AddWordMyOntouch implements View.OnTouchListener {

    /**
     * Angle at gesture start, from the layer center to the touch point or between the two fingers;
     * moves rotate by the current angle minus this one.
     */
    private float oldRotation;
    /**
     * Half the layer diagonal at gesture start; single-finger zoom scales by the finger's distance
     * from center divided by this value.
     */
    private float imgLengHalf;
    private PointF midP;
    /**
     * First two-finger distance of a gesture; 0 means not yet captured, and ACTION_DOWN resets it.
     */
    private float baseValue = 0;
    private PointF startPoinF = new PointF();

    /**
     * Values stored in the shared AddWordMode field; only DRAG and ZOOM change how one-finger
     * moves act, and any mode but NONE runs adjustLocation.
     */
    private int NONE = 0;
    private int DRAG = 1;
    private int ZOOM = 2;
    private int DOUBLE_ZOOM = 3;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

      int eventaction = event.getAction();

      // Raw screen coordinates, cut to whole pixels and moved up by the status bar height, are the
      // space every hit rectangle below is built in.
      float event_x = (int) event.getRawX();
      float event_y = (int) event.getRawY() - StatusBarHeightUtil.getStatusBarHeight(MyApplication.getInstance());


      switch (eventaction & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN:
          // Half-size of the square handle hit areas, so each corner handle is 100 pixels across.
          int tempInt = 50;
          int addint = 50;
          baseValue = 0;

          startPoinF.set(event_x,event_y);

          // Selection runs first, so the double-tap and handle checks below act on the layer just
          // hit, or on nothing.
          selectMyFrame(event_x,event_y);


          if (selectedFrameIndex != -1 && addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getFrameType() == 0){
            // Two touch-downs on text layers within 500 ms open the editor: the text goes into
            // etInputMethod with the cursor at its end and the keyboard is shown after a delay.
            // Resetting curTime keeps a third tap from counting again.
            if (System.currentTimeMillis() - curTime < 500){

              String content = addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getLayout().getText();
              etInputMethod.setText(content);
              etInputMethod.requestFocus();
              onFocusChange(etInputMethod,true);
              etInputMethod.setSelection(content.length());
              curTime = 0L;
            }else{
              curTime = System.currentTimeMillis();
            }
          }

          Log.d(TAG2, "event_x-"+event_x  + "   event_y-"+event_y);
          Log.d(TAG2, "ACTION_DOWN== selectedFrameIndex="+selectedFrameIndex);
          if (selectedFrameIndex != -1) {
            addWordFrame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
            addWordMatrix = addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getMatrix();
            // Snapshot at touch-down; DRAG is the default until a corner handle matches below.
            addWordSavedMatrix.set(addWordMatrix);

            AddWordMode = DRAG;
            // Square around the rightBottom corner, moved by the canvas left/top and the status
            // bar like event_x/y; with rightBottom (260,120), canvas at (0,100) and a 60 px status
            // bar, it spans x 210 to 310 and y 110 to 210.
            Rect rect = new Rect((int) addWordFrame.rightBottom.x - tempInt + mFrameLayout.getLeft(),
                (int) addWordFrame.rightBottom.y - tempInt + mFrameLayout.getTop() - StatusBarUtil.getStatusBarHeight(getApplicationContext()), (int) addWordFrame.rightBottom.x + addint + mFrameLayout.getLeft(),
                (int) addWordFrame.rightBottom.y + addint + mFrameLayout.getTop() - StatusBarUtil.getStatusBarHeight(getApplicationContext()));

            // The same square around the leftTop corner; a touch there deletes the layer.
            Rect rect2 = new Rect((int) addWordFrame.leftTop.x - tempInt + mFrameLayout.getLeft(),
                (int) addWordFrame.leftTop.y - tempInt + mFrameLayout.getTop() - StatusBarUtil.getStatusBarHeight(getApplicationContext()), (int) addWordFrame.leftTop.x + addint + mFrameLayout.getLeft(),
                (int) addWordFrame.leftTop.y + addint + mFrameLayout.getTop() - StatusBarUtil.getStatusBarHeight(getApplicationContext()));

            Log.d(TAG2,"mFrameLayout.getLeft()-"+mFrameLayout.getLeft() +  "   mFrameLayout.getRight()-"+mFrameLayout.getRight());
            Log.d(TAG2,"left-"+rect.left  + "   right-"+rect.right + "  top-" +rect.top + "  bottom-" + rect.bottom);
            Log.d(TAG2,"left2-"+rect2.left  + "   right2-"+rect2.right + "  top2-" +rect2.top + "  bottom2-" + rect2.bottom);
            Log.d(TAG2,"x="+ (int)event_x + "  y="+(int)event_y);
            if (rect.contains((int) event_x, (int) event_y)) {
              Log.d(TAG2, "点中了变换");
              LogUtils.e("点中了变换");
              // Corner-handle zoom pivots on the diagonal's midpoint and measures scale and angle
              // against the touch-down point.
              midP = midPoint(addWordFrame.leftTop, addWordFrame.rightBottom);
              imgLengHalf = spacing(midP, addWordFrame.rightBottom);

              oldRotation = rotation(midP, startPoinF);
              AddWordMode = ZOOM;

              Log.d(TAG2, "midP="+midP +"  imgLengHalf="+imgLengHalf + "  oldRotation="+oldRotation);

      } else if (rect2.contains((int) event_x, (int) event_y)) {
              Log.d(TAG2, "点中了删除");
              LogUtils.e("点中了删除");
              // Deletion clears selectedFrameIndex, so the later MOVE steps of this gesture do
              // nothing.
              deleteMyFrame();
      }


          }

          break;

        case MotionEvent.ACTION_POINTER_DOWN:
          // A second finger cancels any one-finger mode; the pivot comes from the addWordFrame
          // field set at touch-down and the base angle from the two fingers.
          AddWordMode = NONE;
          if (selectedFrameIndex != -1){
            midP = midPoint(addWordFrame.leftTop, addWordFrame.rightBottom);
            imgLengHalf = spacing(midP, addWordFrame.rightBottom);
            oldRotation = rotationforTwo(event);
          }
          break;

        case MotionEvent.ACTION_UP:
          // NONE stops later moves from calling adjustLocation; after a finger lifts, the one left
          // does nothing until a new touch-down.
          AddWordMode = NONE;
          break;

        case MotionEvent.ACTION_POINTER_UP:
          AddWordMode = NONE;

          break;

        case MotionEvent.ACTION_MOVE:


          if (event.getPointerCount() == 2) {
            if (selectedFrameIndex != -1) {
              // Two fingers set DOUBLE_ZOOM; the first move only records baseValue, and later
              // moves apply a change only when the distance has shifted by at least 15 pixels.
              AddWordMode = DOUBLE_ZOOM;
              float newDist = event.getX(0) - event.getX(1);
              float newDist2 = event.getY(0) - event.getY(1);
              newDist = (float) Math.sqrt(newDist * newDist + newDist2 * newDist2);


              float newRotationFoOne = rotationforTwo(event);
              float disRotationFoOne = newRotationFoOne - oldRotation;
              if (baseValue == 0) {
                baseValue = newDist;
              } else {
                if (newDist - baseValue >= 15 || newDist - baseValue <= -15) {
                  // Scale is the current finger distance over the first one; 200 then 260 gives
                  // 1.3, applied with the angle delta around the pivot set at pointer-down.
                  float scale = newDist / baseValue;

                  addWordMatrix.set(addWordSavedMatrix);
                  addWordMatrix.postScale(scale, scale, midP.x, midP.y);
                  LogUtils.d(("postRotate newRotation=" + disRotationFoOne + "  oldRotation=" + oldRotation + "  x=" + midP.x + "  y=" + midP.y));
                  addWordMatrix.postRotate(disRotationFoOne, midP.x, midP.y);
                }
              }
            }

          } else if (event.getPointerCount() == 1) {

            if (selectedFrameIndex != -1) {

              if (AddWordMode == DRAG) {
                // Drags apply only while the finger is more than 50 px inside the canvas width and
                // 100 px inside its height, all in raw screen units.
                if (event_x < width - 50 && event_x > 50 && event_y > 100 && event_y < height - 100) {

                  addWordMatrix.set(addWordSavedMatrix);
                  float translateX =  event_x - startPoinF.x;
                  float translateY =  event_y - startPoinF.y;

                  Log.d(TAG, "event_x="+event_x  + "  startPoinF.x="+startPoinF.x+ " translateX"+translateX  );
                  // A layer mirrored with setScaleX or setScaleY(-1) has its drag delta negated; a
                  // +30 px move becomes -30 so the content still follows the finger.
                  if (addWordFrame.getScaleX() == -1){
                    translateX = -translateX;
                  }
                  if (addWordFrame.getScaleY() == -1){
                    translateY = (-translateY);
                  }
                  addWordMatrix.postTranslate(translateX, translateY);
                }
              } else if (AddWordMode == ZOOM) {

                PointF oneMyPF = new PointF(event_x, event_y);
                float oldDistUpdate = spacing(startPoinF, oneMyPF);
                float newRotationFoOne = rotation(midP, oneMyPF);
                float disRotationFoOne = newRotationFoOne - oldRotation;
                // Corner zoom waits until the finger has moved more than 10 px from touch-down; a
                // half diagonal of 100 and a finger 150 from center give scale 1.5.
                if (oldDistUpdate > 10f) {
                  float disDistMidP = spacing(midP, oneMyPF);
                  float scale = disDistMidP / imgLengHalf;
                  addWordMatrix.set(addWordSavedMatrix);
                  addWordMatrix.postScale(scale, scale, midP.x, midP.y);
                  addWordMatrix.postRotate(disRotationFoOne, midP.x, midP.y);
                }
              }
            }

          }

          // Any active mode pushes the updated matrix into the frame and recomputes its corners
          // and hit box.
          if (AddWordMode != NONE) {
            if (selectedFrameIndex != -1) {
              addWordFrame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
              adjustLocation(addWordMatrix, addWordFrame);
            }
          }
          break;
      }

      // Returning true consumes every event, so the frame keeps receiving the rest of the gesture.
      return true;
    }

  }

  /**
   * Maps the layer's four corners through the matrix, stores them on the frame, saves their
   * bounding box padded by 30 px as the holder's hit box, then applies the matrix to the frame.
   */
  private void adjustLocation(Matrix matrix, AddWordFrame addWordFrame) {
    if ( isViewLoadFinish()){
      mHasAjust = true;
    }
    int width = 0;
    int height = 0;
    float[] values = new float[9];
    matrix.getValues(values);
    // From API 18 the size is taken from the on-screen rectangle of the text or image layout;
    // frame types with no case here leave the rectangle empty, so width and height are 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      Rect rect = new Rect();
      int frameType = addWordFrame.getFrameType();
      switch (frameType) {
        case 0:
          addWordFrame.getLayout().getGlobalVisibleRect(rect);
          break;
        case MODULE_TYPE_STATIC_PICTURE:
        case MODULE_TYPE_MOTION_PICTURE:
        case MODULE_TYPE_BACKGROUND:
          addWordFrame.getImageLayout().getGlobalVisibleRect(rect);
          break;
      }
      //屏幕上显示的文字宽高，缩放、旋转后只是在矩阵中变化，textView真实的宽高并没有改变
      width = rect.width();
      height = rect.height();
    } else {
      width = addWordWidth;
      height = addWordHeight;
    }
    //获取平移、缩放、旋转后的左上角坐标
    float x1 = values[2];
    float y1 = values[5];
    addWordFrame.leftTop.set(x1, y1);
    //rightTop
    float x2 = values[0] * width + values[2];
    float y2 = values[3] * width + values[5];
    addWordFrame.rightTop.set(x2, y2);
    //leftBottom
    float x3 = values[1] * height + values[2];
    float y3 = values[4] * height + values[5];
    addWordFrame.leftBottom.set(x3, y3);
    //rightBottom
    float x4 = values[0] * width + values[1] * height + values[2];
    float y4 = values[3] * width + values[4] * height + values[5];
    addWordFrame.rightBottom.set(x4, y4);
    // With only a translation (50,80) and size 100x40, the corners are (50,80), (150,80), (50,120)
    // and (150,120), and the padded box is 20..180 by 50..150.
    float firstMinX = Math.min(x1, x2);
    float secondMinX = Math.min(x3, firstMinX);
    float minX = Math.min(x4, secondMinX) - 30;

    float firstMAxX = Math.max(x1, x2);
    float secondMAxX = Math.max(x3, firstMAxX);
    float maxX = Math.max(x4, secondMAxX) + 30;

    float firstMinY = Math.min(y1, y2);
    float secondMinY = Math.min(y3, firstMinY);
    float minY = Math.min(y4, secondMinY) - 30;

    float firstMaxY = Math.max(y1, y2);
    float secondMaxY = Math.max(y3, firstMaxY);
    float maxY = Math.max(y4, secondMaxY) + 30;


    // The holder is found by frame identity, not by selectedFrameIndex, so callers may pass a
    // frame that is not selected.
    for (AddFrameHolder holder : addFrameHolders) {
      if (holder.getAddWordFrame() == addWordFrame) {
        holder.getState().setLeft(minX);
        holder.getState().setTop(minY);
        holder.getState().setRight(maxX);
        holder.getState().setBottom(maxY);
      }
    }

    addWordFrame.setMatrix(matrix);
  }




  /**
   * Removing a holder shifts later entries down by one, so indexes saved in the layer list rows go
   * out of date until showFrameList runs again.
   */
  private void deleteMyFrame() {
    if (selectedFrameIndex != -1) {
      AddWordFrame addWordFrame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();

      //删除前先清除动画
      if (addWordFrame.getFrameType() == 0){
        addWordFrame.clearAnimation();
      }
      mFrameLayout.removeView(addWordFrame);
      addFrameHolders.remove(selectedFrameIndex);
      selectedFrameIndex = -1;
    }
  }

  /**
   * Clears any current selection, then looks for the newest layer whose padded hit box holds the
   * point and selects it, brings it to the front and opens its panel.
   */
  private void selectMyFrame(float event_x,float event_y) {
    for (int i =addFrameHolders.size()-1;i>=0;i--){
          final AddFrameHolder holder = addFrameHolders.get(i);
          AddWordFrame addWordFrame = holder.getAddWordFrame();
          if (addWordFrame.isSelect()){
            addWordFrame.setSelect(false);
            break;
          }
        }

        //从最上层开始查找包含点击位置的编辑框
        LogUtils.e("addFrameHolders.size()="+addFrameHolders.size());
    // Every miss sets -1, so the index ends as -1 when no box matches; the first hit breaks out
    // with its index.
    for (int i =addFrameHolders.size()-1;i>=0;i--){
      AddFrameHolder holder = addFrameHolders.get(i);
      Rect rect = new Rect((int) holder.getState().getLeft() + mFrameLayout.getLeft(),
          (int) holder.getState().getTop() + mFrameLayout.getTop() - StatusBarUtil.getStatusBarHeight(getApplicationContext()), (int) holder.getState().getRight() + mFrameLayout.getLeft(),
          (int) holder.getState().getBottom() + mFrameLayout.getTop() - StatusBarUtil.getStatusBarHeight(getApplicationContext()));

      LogUtils.e("StatusBarUtil.getStatusBarHeight(getApplicationContext())="+StatusBarUtil.getStatusBarHeight(getApplicationContext()));
      LogUtils.e("frame.top="+mFrameLayout.getTop() + "   frame.bottom="+mFrameLayout.getBottom());
      LogUtils.e("frame.left="+mFrameLayout.getLeft() + "   frame.right="+mFrameLayout.getRight());
      LogUtils.e("left=="+rect.left  + "  right=="+rect.right + "  top==" +rect.top + "  bottom==" + rect.bottom);
      LogUtils.e("(int) x=="+(int)event_x + "   (int) y=="+(int) event_y);
      if (!rect.contains((int) event_x, (int) event_y)) {
        selectedFrameIndex = -1;
        LogUtils.e("no select");
      } else {
        // bringToFront changes the drawing order only; the list order, which later hit tests use,
        // stays the same.
        holder.getAddWordFrame().bringToFront();
        holder.getAddWordFrame().setSelect(true);
        mFrameLayout.setSelectView(holder.getAddWordFrame());

        int frameType = holder.getAddWordFrame().getFrameType();
        // The panel follows the frame type: text opens the font panel and each image type opens
        // its module grid.
        switch (frameType){
          case 0:
            toggleUI(ShowType.REPLACE);
            break;
          case MODULE_TYPE_STATIC_PICTURE:
            toggleUI(ShowType.MODULE,MODULE_TYPE_STATIC_PICTURE);
            break;
          case MODULE_TYPE_MOTION_PICTURE:
            toggleUI(ShowType.MODULE,MODULE_TYPE_MOTION_PICTURE);
            break;
          case MODULE_TYPE_BACKGROUND:
            toggleUI(ShowType.MODULE,MODULE_TYPE_BACKGROUND);
            break;
        }

        selectedFrameIndex = i;
        LogUtils.e("selected");
        break;
      }
    }
      }

  private void initOperateView(){
    // Closing after edits goes through the save dialog; with no edits the activity just finishes.
    findViewById(R.id.iv_close).setOnClickListener(v -> {
          if (mHasAjust) {
            showBeforeExitSaveDialog(new BeforeExitConfirmListener(this));
          }else{
            finish();
          }
    }
    );
    findViewById(R.id.tv_finish).setOnClickListener(v -> {
          // The selection is cleared before the product name is asked for and the canvas is
          // encoded.
          for (int i =addFrameHolders.size()-1;i>=0;i--){
            final AddFrameHolder holder = addFrameHolders.get(i);
            AddWordFrame addWordFrame = holder.getAddWordFrame();
            if (addWordFrame.isSelect()){
              addWordFrame.setSelect(false);
              break;
            }
          }

           showEditTextDialog(productName -> {
            // Output is named from the current time in milliseconds, so each export goes to a new
            // file in BASE_FILE_DIR.
            String mp4Path = Constant.BASE_FILE_DIR+"/"+System.currentTimeMillis()+".mp4";
            MyLogUtil.d(TAG,"mp4Path="+mp4Path);
            // Encodes mFrameLayout to the mp4 path; Mp4EncodeListener receives the path and chosen
            // product name for the encode result.
            VideoEncoderHelper.transformToMp4(mFrameLayout, mp4Path, 150, new Mp4EncodeListener(this, mp4Path, productName));
          });



        }
    );
  }

  private void initToolView() {
    disenableColor = getResources().getColor(R.color.text_disenable);
    themeColor = getResources().getColor(R.color.theme_blue);
    blackColor = getResources().getColor(R.color.text_black);
    mCopyLl = findViewById(R.id.ll_copy);
    mDeleteLl = findViewById(R.id.ll_delete);
    mUpLl = findViewById(R.id.ll_up);
    mDownLl = findViewById(R.id.ll_down);
    mCopyTv = findViewById(R.id.tv_copy);
    mDeleteTv = findViewById(R.id.tv_delete);
    mUpTv = findViewById(R.id.tv_up);
    mDownTv = findViewById(R.id.tv_down);
    mFrameTv = findViewById(R.id.tv_ui);
    mReplaceTv = findViewById(R.id.tv_replace);
    mNewAddTv = findViewById(R.id.tv_new_add);
    mAdjustTv = findViewById(R.id.tv_adjust);
    mAnimTv = findViewById(R.id.tv_anim);
  }

  private void initMainView(){
    mFrameLayout = findViewById(R.id.frame_layout);

    mToolView = findViewById(R.id.scroll_tool);
    mRightContentView = findViewById(R.id.rightView);

    mMotionpictureModuleView = findViewById(R.id.motionpictureModuleView);
    mStaticpictureModuleView = findViewById(R.id.staticpictureModuleView);
    mBackgroundModuleView = findViewById(R.id.backgroundModuleView);
    mFrameView = findViewById(R.id.frameView);
    mReplaceView = findViewById(R.id.replaceView);
    mAdjustView = findViewById(R.id.adjustView);
    mAnimationView = findViewById(R.id.animationView);

  }

  /**
   * Sets up the layer list, whose rows come from showFrameList and carry their index into
   * addFrameHolders.
   */
  private void initFrame(){
    mFrameRecycler = findViewById(R.id.rv_frame);
    mFrameList = new Items();
    mFrameAdapter = new MultiTypeAdapter(mFrameList);
    FrameBitmaplItemViewBinder viewBinder = new FrameBitmaplItemViewBinder(new IFrameBitmapClickListener() {
      @Override
      public void onFrameBitmapClick(BaseFrameItem entity) {
        //先清掉所有的选中状态
        for (int i =addFrameHolders.size()-1;i>=0;i--){
          final AddFrameHolder holder = addFrameHolders.get(i);
          AddWordFrame addWordFrame = holder.getAddWordFrame();
          if (addWordFrame.isSelect()){
            addWordFrame.setSelect(false);
            break;
          }
        }
        //将点击的图层置顶并设置成选中状态
        addFrameHolders.get(entity.getIndex()).getAddWordFrame().bringToFront();


        addFrameHolders.get(entity.getIndex()).getAddWordFrame().setSelect(true);
        selectedFrameIndex = entity.getIndex();
        addWordFrame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
        addWordMatrix = addWordFrame.getMatrix();
        addWordSavedMatrix.set(addWordMatrix);
        mFrameLayout.setSelectView(addFrameHolders.get(entity.getIndex()).getAddWordFrame());
      }
    });
    mFrameAdapter.register(BaseFrameItem.class, viewBinder);
    mFrameRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    mFrameRecycler.setAdapter(mFrameAdapter);

  }


//-------------------------动态相关-------------------------//


  private void initMotionPictureModule(){
    initMotionPictureModuleTab();
    initMotionPictureModuleGrid();
  }

  /**
   * Motion tabs start with DECORATE_MODULE selected; clicking a tab marks only the title that
   * matches and requests that category from the presenter.
   */
  private void initMotionPictureModuleTab(){
    mMotionPictureTabRecycler = findViewById(R.id.rv_tab_motionpicture);
    mMotionPictureTabList = new Items();
    mMotionPictureTabList.add(new ModuleTabItem(DECORATE_MODULE, true));
    mMotionPictureTabList.add(new ModuleTabItem(EFFECTS_TITLE, false));
    mMotionPictureTabList.add(new ModuleTabItem(DECORATE_LITTLE_ELEMENT, false));
    mMotionPictureTabAdapter = new MultiTypeAdapter(mMotionPictureTabList);
    ModuleTablItemViewBinder viewBinder = new ModuleTablItemViewBinder(new IModuleTabClickListener() {
      @Override
      public void onModuleTabClick(ModuleTabItem entity) {
        for (Object item : mMotionPictureTabList) {
          if (item instanceof ModuleTabItem) {
            if (((ModuleTabItem) item).getTitle().equals(entity.getTitle())) {
              ((ModuleTabItem) item).setSelect(true);
            } else {
              ((ModuleTabItem) item).setSelect(false);
            }
          }
        }
        mMotionPictureTabAdapter.notifyDataSetChanged();
        requestMotionPictureModuleData(entity.getTitle());
      }
    });
    mMotionPictureTabAdapter.register(ModuleTabItem.class, viewBinder);
    mMotionPictureTabRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
    mMotionPictureTabRecycler.setAdapter(mMotionPictureTabAdapter);
  }

  /**
   * Casts every entry, so the tab list must hold only ModuleTabItem entries.
   */
  private void selectMotionPictureTabIndex(int index) {
    for (int i = 0; i < mMotionPictureTabList.size(); i++) {
      if (index == i) {
        ((ModuleTabItem) mMotionPictureTabList.get(i)).setSelect(true);
      } else {
        ((ModuleTabItem) mMotionPictureTabList.get(i)).setSelect(false);
      }
    }
    mMotionPictureTabAdapter.notifyDataSetChanged();
  }

  /**
   * The reply comes back through onGetDataSuccess with MODULE_TYPE_MOTION_PICTURE and replaces the
   * motion grid.
   */
  private void requestMotionPictureModuleData(String title) {
    mPresenter.getModuleDataByType(title, MODULE_TYPE_MOTION_PICTURE);
  }

  private void initMotionPictureModuleGrid() {
    mMotionPictureModuleRecycler = findViewById(R.id.rv_module_motionpicture);
    mMotionPictureModuleList = new Items();
    mMotionPictureModuleAdapter = new MultiTypeAdapter(mMotionPictureModuleList);
    ModulelItemViewBinder viewBinder = new ModulelItemViewBinder(new IModulePictureClickListener() {
      @Override
      public void onModulePictureClick(BaseModulePic entity) {
        // Only MaterialItem is registered on this grid, so the cast matches every row here.
        startDownload(MODULE_TYPE_MOTION_PICTURE, (MaterialItem) entity);
      }

      @Override
      public void onModulePicturePhotoClick() {

      }

      @Override
      public void onModulePictureCameraClick() {

      }
    });
    mMotionPictureModuleAdapter.register(MaterialItem.class, viewBinder);
    mMotionPictureModuleRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
    mMotionPictureModuleRecycler.setAdapter(mMotionPictureModuleAdapter);
  }


  private void initStaticPictureModule(){
    initStaticPictureModuleTab();
    initStaticPictureModuleGrid();
  }

  /**
   * Static tabs start with LOCAL_PICTURE; a click reloads the grid for the chosen title.
   */
  private void initStaticPictureModuleTab() {
    mStaticPictureTabRecycler = findViewById(R.id.rv_tab_staticpicture);
    mStaticPictureTabList = new Items();
    mStaticPictureTabList.add(new ModuleTabItem(LOCAL_PICTURE, true));
    mStaticPictureTabList.add(new ModuleTabItem(MENU_PICTURE, false));
    mStaticPictureTabAdapter = new MultiTypeAdapter(mStaticPictureTabList);
    ModuleTablItemViewBinder viewBinder = new ModuleTablItemViewBinder(new IModuleTabClickListener() {
      @Override
      public void onModuleTabClick(ModuleTabItem entity) {
        for (int i = 0; i < mStaticPictureTabList.size(); i++) {
          Object item = mStaticPictureTabList.get(i);
          if (item instanceof ModuleTabItem) {
            if (((ModuleTabItem) item).getTitle().equals(entity.getTitle())) {
              ((ModuleTabItem) item).setSelect(true);
            } else {
              ((ModuleTabItem) item).setSelect(false);
            }
          }
        }
        mStaticPictureTabAdapter.notifyDataSetChanged();
        requestStaticPictureModuleData(entity.getTitle());
      }
    });
    mStaticPictureTabAdapter.register(ModuleTabItem.class, viewBinder);
    mStaticPictureTabRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
    mStaticPictureTabRecycler.setAdapter(mStaticPictureTabAdapter);
  }


  private void selectStaticPictureTabIndex(int index) {
    for (int i = 0; i < mStaticPictureTabList.size(); i++) {
      if (index == i) {
        ((ModuleTabItem) mStaticPictureTabList.get(i)).setSelect(true);
      } else {
        ((ModuleTabItem) mStaticPictureTabList.get(i)).setSelect(false);
      }
    }
    mStaticPictureTabAdapter.notifyDataSetChanged();
  }


  /**
   * Clears the grid, then either loads device images or asks the presenter; the final notify runs
   * before the device load finishes, so the camera and photo entries show first.
   */
  private void requestStaticPictureModuleData(String title) {
    mStaticPictureModuleList.clear();
    switch (title) {
      case LOCAL_PICTURE:
        mStaticPictureModuleList.add(new ModuleCameraItem());
        mStaticPictureModuleList.add(new ModulePhotoItem());
        mediaLoader = new LocalMediaLoader(this, 1, false, 0L, 0L);
        // Loads media asynchronously; only the first folder is used, and the current list is
        // replaced only when that folder has at least as many images.
        mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
          @Override
          public void loadComplete(List<LocalMediaFolder> folders) {
            ToastUtil.showToast("folders.size="+folders.size());
            if(folders.size() > 0) {
              foldersList = folders;
              LocalMediaFolder folder = folders.get(0);
              folder.setChecked(true);
              List<LocalMedia> localImg = folder.getImages();
              if (localImg.size() >= images.size()) {
                images = localImg;
              }
            }

            // Device images are appended after the camera and photo entries, one LocalPictureItem
            // per path.
            for (int i = 0; i < images.size(); i++) {
              LocalPictureItem item = new LocalPictureItem(images.get(i).getPath());
              mStaticPictureModuleList.add(item);
            }
            mStaticPictureModuleAdapter.notifyDataSetChanged();
          }
        });
        break;
      default:
        // Other titles, such as MENU_PICTURE, are served by the presenter and arrive in
        // onGetDataSuccess.
        mPresenter.getModuleDataByType(title, MODULE_TYPE_STATIC_PICTURE);
        break;
    }
    mStaticPictureModuleAdapter.notifyDataSetChanged();
  }


  /**
   * This grid accepts material, camera, photo and local picture rows, all bound by the same binder
   * and listener.
   */
  private void initStaticPictureModuleGrid() {
    mStaticPictureModuleRecycler = findViewById(R.id.rv_module_staticpicture);
    mStaticPictureModuleList = new Items();
    mStaticPictureModuleAdapter = new MultiTypeAdapter(mStaticPictureModuleList);
    ModulelItemViewBinder viewBinder = new ModulelItemViewBinder(new IModulePictureClickListener() {
      @Override
      public void onModulePictureClick(BaseModulePic entity) {
        startDownload(MODULE_TYPE_STATIC_PICTURE, (MaterialItem) entity);
      }

      @Override
      public void onModulePicturePhotoClick() {

      }

      @Override
      public void onModulePictureCameraClick() {

      }
    });
    mStaticPictureModuleAdapter.register(MaterialItem.class, viewBinder);
    mStaticPictureModuleAdapter.register(ModuleCameraItem.class, viewBinder);
    mStaticPictureModuleAdapter.register(ModulePhotoItem.class, viewBinder);
    mStaticPictureModuleAdapter.register(LocalPictureItem.class, viewBinder);


    mStaticPictureModuleRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
    mStaticPictureModuleRecycler.setAdapter(mStaticPictureModuleAdapter);
  }

  private void initBackgroundModule(){
    initBackgroundModuleTab();
    initBackgroundModuleGrid();
  }


  private void initBackgroundModuleTab() {
    mBackgroundTabRecycler = findViewById(R.id.rv_tab_background);
    mBackgroundTabList = new Items();
    mBackgroundTabList.add(new ModuleTabItem(LOCAL_VIDEO, true));
    mBackgroundTabList.add(new ModuleTabItem(LOCAL_PICTURE, false));
    mBackgroundTabList.add(new ModuleTabItem(BACKGROUND_MATERIAL, false));
    mBackgroundTabAdapter = new MultiTypeAdapter(mBackgroundTabList);
    ModuleTablItemViewBinder viewBinder = new ModuleTablItemViewBinder(new IModuleTabClickListener() {
      @Override
      public void onModuleTabClick(ModuleTabItem entity) {
        for (int i = 0; i < mBackgroundTabList.size(); i++) {
          Object item = mBackgroundTabList.get(i);
          if (item instanceof ModuleTabItem) {
            if (((ModuleTabItem) item).getTitle().equals(entity.getTitle())) {
              ((ModuleTabItem) item).setSelect(true);
            } else {
              ((ModuleTabItem) item).setSelect(false);
            }
          }
        }
        mBackgroundTabAdapter.notifyDataSetChanged();
        requestBackroundModuleData(entity.getTitle());
      }
    });
    mBackgroundTabAdapter.register(ModuleTabItem.class, viewBinder);
    mBackgroundTabRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
    mBackgroundTabRecycler.setAdapter(mBackgroundTabAdapter);
  }

  private void selectBackgroundTabIndex(int index) {
    for (int i = 0; i < mBackgroundTabList.size(); i++) {
      if (index == i) {
        ((ModuleTabItem) mBackgroundTabList.get(i)).setSelect(true);
      } else {
        ((ModuleTabItem) mBackgroundTabList.get(i)).setSelect(false);
      }
    }
    mBackgroundTabAdapter.notifyDataSetChanged();
  }


  /**
   * LOCAL_VIDEO and LOCAL_PICTURE fill the grid locally with an action entry plus 20 empty
   * MaterialItems; other titles go to the presenter.
   */
  private void requestBackroundModuleData(String title) {
    mBackgroundModuleList.clear();
    switch (title) {
      case LOCAL_VIDEO:
        mBackgroundModuleList.add(new ModuleOpenFileItem());
        for (int i = 0; i < 20; i++) {
          mBackgroundModuleList.add(new MaterialItem());
        }
        break;
      case LOCAL_PICTURE:
        mBackgroundModuleList.add(new ModuleCameraItem());
        mBackgroundModuleList.add(new ModulePhotoItem());
        for (int i = 0; i < 20; i++) {
          mBackgroundModuleList.add(new MaterialItem());
        }
        break;
      default:
        mPresenter.getModuleDataByType(title, MODULE_TYPE_BACKGROUND);
        break;
    }
    mBackgroundModuleAdapter.notifyDataSetChanged();
  }


  private void initBackgroundModuleGrid() {
    // The lookup reads mBackgroundModuleList only at layout time, so creating it before the list
    // exists is fine; the open-file entry spans both columns and the rest take one each.
    GridLayoutManager gridLm = new GridLayoutManager(getApplicationContext(), 2);
    gridLm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        if (mBackgroundModuleList.get(position) instanceof ModuleOpenFileItem) {
          return 2;
        }
        return 1;
      }
    });

    mBackgroundModuleRecycler = findViewById(R.id.rv_module_background);
    mBackgroundModuleList = new Items();
    mBackgroundModuleAdapter = new MultiTypeAdapter(mBackgroundModuleList);
    ModulelItemViewBinder viewBinder = new ModulelItemViewBinder(new IModulePictureClickListener() {
      @Override
      public void onModulePictureClick(BaseModulePic entity) {
        startDownload(MODULE_TYPE_BACKGROUND, (MaterialItem) entity);
      }

      @Override
      public void onModulePicturePhotoClick() {

      }

      @Override
      public void onModulePictureCameraClick() {

      }
    });
    mBackgroundModuleAdapter.register(ModuleCameraItem.class, viewBinder);
    mBackgroundModuleAdapter.register(ModulePhotoItem.class, viewBinder);
    mBackgroundModuleAdapter.register(MaterialItem.class, viewBinder);
    mBackgroundModuleAdapter.register(ModuleOpenFileItem.class, viewBinder);

    mBackgroundModuleRecycler.setLayoutManager(gridLm);
    mBackgroundModuleRecycler.setAdapter(mBackgroundModuleAdapter);
  }

  /**
   * Sets up the rotate seek bar and the mirror buttons for the selected layer.
   */
  private void initAdjust(){
    SeekBar seekBar = findViewById(R.id.rotate_progress);
    TextView tvAngle = findViewById(R.id.tv_angle);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Returns with no selection; the rectangle, start point and angle computed below are only
        // logged.
        if (selectedFrameIndex == -1) return;
        AddWordFrame curFrame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
        Rect rect = new Rect((int) curFrame.getLeft() + mFrameLayout.getLeft(),
                (int) curFrame.getTop() + mFrameLayout.getTop() - StatusBarUtil.getStatusBarHeight(getApplicationContext()), (int) curFrame.getRight() + mFrameLayout.getLeft(),
                (int) curFrame.getBottom() + mFrameLayout.getTop() - StatusBarUtil.getStatusBarHeight(getApplicationContext()));
        PointF startPoinF = new PointF();


        startPoinF.set(rect.right  - (rect.right -rect.left)/2
                , rect.top -  (rect.top -rect.bottom)/2);
        // Rotation pivots on the diagonal midpoint of the frame held in addWordFrame, the one last
        // loaded by a touch, list pick or new layer.
        PointF midP = midPoint(addWordFrame.leftTop, addWordFrame.rightBottom);
        float rotationVal = rotation(midP,startPoinF);
        LogUtils.d("rotation=" + rotationVal);
        tvAngle.setText(progress+"°");
        // Only the change is applied; moving from 30 to 45 rotates by 15 degrees. The listener
        // also runs on progress set by code, since fromUser is not checked.
        float rotationProgress = progress - curProgress;
        addWordMatrix.postRotate(rotationProgress, midP.x, midP.y);
        curProgress = progress;
          if (selectedFrameIndex != -1){
            addWordFrame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
            adjustLocation(addWordMatrix, addWordFrame);
          }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    } );

    // Mirroring flips the view's scaleX between -1 and 1 outside the matrix; the drag code negates
    // its delta to match.
    findViewById(R.id.horizontalView).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectedFrameIndex == -1){
          ToastUtil.showToast("请先选择要操作的图层");
          return;
        }
        if (addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getScaleX() != -1){
          addFrameHolders.get(selectedFrameIndex).getAddWordFrame().setScaleX(-1);
        }else{
          addFrameHolders.get(selectedFrameIndex).getAddWordFrame().setScaleX(1);
        }
      }
    });

    // Same toggle on scaleY for vertical mirroring.
    findViewById(R.id.verticalView).setOnClickListener(v -> {
            if (selectedFrameIndex == -1){
              ToastUtil.showToast("请先选择要操作的图层");
              return;
            }

        if (addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getScaleY() != -1){
          addFrameHolders.get(selectedFrameIndex).getAddWordFrame().setScaleY(-1);
        }else{
          addFrameHolders.get(selectedFrameIndex).getAddWordFrame().setScaleY(1);
        }
        } );

  }

  /**
   * Text used for new text layers and for copying a text layer that has no current text data.
   */
  private TextViewInfoData mDefaultTextInfoData;

  /**
   * Wires the font list and the hidden text input that edits the selected text layer.
   */
  private void initReplace(){
    mFontRecycler = findViewById(R.id.rv_font);
    mFontList = new Items();
    mFontAdapter = new MultiTypeAdapter(mFontList);
    FontItemViewBinder viewBinder = new FontItemViewBinder(new FontItemClickListener(this));
    mFontAdapter.register(FontStyleItem.class, viewBinder);
    mFontRecycler.setLayoutManager(new LinearLayoutManager(this));
    mFontRecycler.setAdapter(mFontAdapter);

    etInputMethod = findViewById(R.id.et_input);
    etInputMethod.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change copies the full text into the selected layer, re-applies its color, then
        // waits for relayout to recompute the box.
        if (selectedFrameIndex != -1) {
          AddWordOutsideLinearLayout layout = addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getLayout();

          String content = s.toString();
          layout.setText(content);
          layout.setTextColor(layout.getColor());

          ajustAddWord();
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
  }

  /**
   * Shows or hides the soft keyboard 500 ms later; showing uses toggleSoftInput with
   * HIDE_NOT_ALWAYS as its hide flag.
   */
  private void onFocusChange(EditText editText,boolean hasFocus){

    //延迟500毫秒后显示或隐藏输入法
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        InputMethodManager manager =(InputMethodManager)editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if(hasFocus){
          //显示输入法
          manager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        }else{
          //隐藏输入法
          manager.hideSoftInputFromWindow(editText.getWindowToken(),0);
        }
      }
    }, 500);
  }

  private void requestFontData() {
    mPresenter.materialRelease("",1);
  }

  /**
   * Each working button runs one AnimationUtil effect on the selected layer and does nothing when
   * no layer is selected.
   */
  private void initAnimation(){
    findViewById(R.id.tv_clockwise_rotate).setOnClickListener(v -> {
      if (selectedFrameIndex != -1) {
        AddWordFrame frame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
        AnimationUtil.rotateClockWise(frame);
      }
    });
    findViewById(R.id.tv_anticlockwise_rotate).setOnClickListener(v -> {
      if (selectedFrameIndex != -1) {
        AddWordFrame frame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
        AnimationUtil.rotateAntiClockWise(frame);
      }
    });
    findViewById(R.id.tv_clockwise_cycle_rotate).setOnClickListener(v -> {
    });
    findViewById(R.id.tv_anticlockwise_cycle_rotate).setOnClickListener(v -> {
    });
    findViewById(R.id.tv_horizontal_translate_back).setOnClickListener(v -> {
    });
    findViewById(R.id.tv_vertical_translate_back).setOnClickListener(v -> {
    });
    findViewById(R.id.tv_horizontal_translate).setOnClickListener(v -> {
      if (selectedFrameIndex != -1) {
        AddWordFrame frame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
        AnimationUtil.translateHorizontal(frame);
      }
    });
    findViewById(R.id.tv_vertical_translate).setOnClickListener(v -> {
      if (selectedFrameIndex != -1) {
        AddWordFrame frame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
        AnimationUtil.translateVertical(frame);
      }
    });
    findViewById(R.id.tv_quickly_alpha).setOnClickListener(v -> {
      if (selectedFrameIndex != -1) {
        AddWordFrame frame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
       AnimationUtil.alphaTranparentQuickly(frame);
      }
    });
    findViewById(R.id.tv_slowly_alpha).setOnClickListener(v -> {
      if (selectedFrameIndex != -1) {
        AddWordFrame frame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
       AnimationUtil.alphaTranparentSlowly(frame);
      }
    });
    findViewById(R.id.tv_scale_back).setOnClickListener(v -> {
      if (selectedFrameIndex != -1) {
        AddWordFrame frame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
      AnimationUtil.animationScaleRebound(frame);
      }
    });
    findViewById(R.id.tv_scale).setOnClickListener(v -> {
      if (selectedFrameIndex != -1) {
        AddWordFrame frame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
        AnimationUtil.animationScale(frame);
      }
    });
  }

  /**
   * Rebuilds layers from the intent's JSON: images go through startDownload and text is added at
   * once, each at index i of the list. The presenter is created last.
   */
  private void initData() {
    String srcPostion = getIntent().getStringExtra(EXTRA_SRC_POSITION);
    Log.d(TAG,"srcPostion="+srcPostion);
    List<SrcPositionData> srcList= GsonUtil.fromJsonToList(srcPostion, SrcPositionData.class);
    if (srcList == null) srcList = new ArrayList<>();
    Log.d(TAG,"srcList="+srcList.size());
    // The 20 BlankView placeholders keep addView(view, i) valid, since an index larger than the
    // child count would throw.
    mFrameLayout.removeAllViews();
    for (int i = 0;i < 20;i++){
      mFrameLayout.addView(new BlankView(this));
    }
    for (int i = 0; i < srcList.size(); i++) {
      SrcPositionData data = srcList.get(i);
      switch (data.type) {
        case "img":
          // An img entry with this describe value goes to the background slot; mp4 and png are the
          // only formats handled there.
          if (data.describe != null && !data.describe.isEmpty() && data.describe.equals("背景")){
            if (data.img.endsWith(".mp4")){
              MaterialItem item = new MaterialItem();
              item.setSource_file(Constant.MEDIA_HOST+data.img);
              item.setSource_type("mp4");
              startDownload(MODULE_TYPE_BACKGROUND, item, data.x, data.y, i);
            }else if (data.img.endsWith(".png")){
              MaterialItem item = new MaterialItem();
              item.setSource_file(Constant.MEDIA_HOST+data.img);
              item.setSource_type("png");
              startDownload(MODULE_TYPE_BACKGROUND, item, data.x, data.y, i);
            }
          }else{
            if (data.img.endsWith(".zip")){
              MaterialItem item = new MaterialItem();
              item.setSource_file(Constant.MEDIA_HOST+data.img);
              item.setSource_type("zip");
              // The random id, from 0 to 9999, names both the downloaded zip and its unzip folder,
              // so a repeat id reuses a folder already on disk.
              item.setId(new Random().nextInt(10000));
              startDownload(MODULE_TYPE_MOTION_PICTURE, item, data.x, data.y, i);
            }else if (data.img.endsWith(".png")){
              MaterialItem item = new MaterialItem();
              item.setSource_file(Constant.MEDIA_HOST+data.img);
              item.setSource_type("png");
              startDownload(MODULE_TYPE_STATIC_PICTURE, item, data.x, data.y, i);
            }
          }
          break;
        case "text":
          TextViewInfoData textData = new TextViewInfoData(data.text,
              data.x,
              data.y,
              data.font_size.isEmpty()?20:Integer.valueOf(data.font_size),
              data.font_color,
              data.direction);
          addTextViewFrame(textData, i);
          break;
      }
    }
    mPresenter = new EditMaterialPresenter();
    mPresenter.init(this);
  }

  private void startZip(String url) {

  }

  /**
   * May be called off the main thread, so the grid update is posted to the UI thread; the type
   * picks which grid's list is replaced.
   */
  @Override
  public void onGetDataSuccess(List<MaterialItem> list, int type) {
        runOnUiThread(() -> {
          switch (type) {
            case MODULE_TYPE_MOTION_PICTURE:
              mMotionPictureModuleList.clear();
              mMotionPictureModuleList.addAll(list);
              mMotionPictureModuleAdapter.notifyDataSetChanged();
              break;
            case MODULE_TYPE_STATIC_PICTURE:
              mStaticPictureModuleList.clear();
              mStaticPictureModuleList.addAll(list);
              mStaticPictureModuleAdapter.notifyDataSetChanged();
              break;
            case MODULE_TYPE_BACKGROUND:
              mBackgroundModuleList.clear();
              mBackgroundModuleList.addAll(list);
              mBackgroundModuleAdapter.notifyDataSetChanged();
              break;
          }
          MyLogUtil.d(TAG, "onGetDataSuccess=" + list);
        });
  }

  /**
   * Replaces the font list on whatever thread calls it.
   */
  @Override
  public void onGetFontDataSuccess(List<FontStyleItem> list) {
    mFontList.clear();
    mFontList.addAll(list);
    mFontAdapter.notifyDataSetChanged();
  }

  /**
   * Text layers are copied from their current text data, image layers are added again by file name
   * at the top, and background layers are refused.
   */
  public void startCopy(View view) {
    if (selectedFrameIndex == -1){
      ToastUtil.showToast("请先选择要删除的图层");
      return;
    }
    AddWordFrame addWordFrame = addFrameHolders.get(selectedFrameIndex).getAddWordFrame();
    switch (addWordFrame.getFrameType()){
      case 0:
        if (addWordFrame.getFrameType() == 0 && addWordFrame.getCurTextViewInfoData() == null){
          addTextViewFrame(mDefaultTextInfoData, -1);
        }else{
          addTextViewFrame(addWordFrame.getCurTextViewInfoData(), -1);
        }

        break;
      case MODULE_TYPE_STATIC_PICTURE:
      case MODULE_TYPE_MOTION_PICTURE:
        // The copy is placed at 0,0 before conversion, not at the original layer's position.
        addImageViewFrame(addWordFrame.getFrameType(),addWordFrame.getFileName(), -1);
        break;
      case MODULE_TYPE_BACKGROUND:
        ToastUtil.showToast("背景图层不可复制");
        break;
    }
    ToastUtil.showToast("复制成功!");
  }

  public void startDelete(View view) {
    if (selectedFrameIndex == -1){
      ToastUtil.showToast("请先选择要删除的图层");
      return;
    }
    // deleteMyFrame acts on selectedFrameIndex, which the check above has confirmed is set.
    deleteMyFrame();
    ToastUtil.showToast("删除成功!");
  }

  public void startUp(View view) {
    mFrameLayout.moveUp();
  }

  public void startDown(View view) {
    mFrameLayout.moveDown();
  }

  public void showFrame(View view) {
    toggleUI(ShowType.FRAME);
  }

  public void showReplace(View view) {
    toggleUI(ShowType.REPLACE);
  }

  public void showModule(View view) {
    toggleUI(ShowType.MODULE);
  }

  public void showAdjust(View view) {
    toggleUI(ShowType.ADJUST);

  }

  public void showAnimation(View view) {
    toggleUI(ShowType.ANIMATION);
  }

  /**
   * Opens the add menu below the add icon, moved 203 dp left and 42 dp down.
   */
  public void startAdd(View view) {
    AddOperatePopup popup = new AddOperatePopup(this);
    popup.showAsDropDown(findViewById(R.id.iv_add), -DensityUtil.dp2px(203), DensityUtil.dp2px(42), Gravity.TOP | Gravity.LEFT);
  }

  /**
   * Panel kinds for toggleUI; the title argument is not stored.
   */
  enum ShowType{
          FRAME("界面"),
          MODULE("图片模块"),
          REPLACE("替换"),
          ADJUST("调整"),
          ANIMATION("动画");
    ShowType(String title) {
    }
  }

  private void toggleUI(ShowType type){
    toggleUI(type, -1);
  }

  /**
   * Shows the tool bar and panel, resets the four tool buttons, then shows the panel for type;
   * module picks which grid MODULE opens, and -1 shows none.
   */
  private void toggleUI(ShowType type, int module) {
    mToolView.setVisibility(View.VISIBLE);
    mRightContentView.setVisibility(View.VISIBLE);
    mCopyTv.setTextColor(blackColor);
    mDeleteTv.setTextColor(blackColor);
    mDownTv.setTextColor(blackColor);
    mUpTv.setTextColor(blackColor);
    mCopyLl.setEnabled(true);
    mDeleteLl.setEnabled(true);
    mUpLl.setEnabled(true);
    mDownLl.setEnabled(true);
    switch (type) {
      case FRAME:
        showFrameList();
        mFrameView.setVisibility(View.VISIBLE);
        mBackgroundModuleView.setVisibility(View.GONE);
        mMotionpictureModuleView.setVisibility(View.GONE);
        mStaticpictureModuleView.setVisibility(View.GONE);
        mReplaceView.setVisibility(View.GONE);
        mAdjustView.setVisibility(View.GONE);
        mAnimationView.setVisibility(View.GONE);

        mFrameTv.setTextColor(themeColor);
        mReplaceTv.setTextColor(blackColor);
        mNewAddTv.setTextColor(blackColor);
        mAdjustTv.setTextColor(blackColor);
        mAnimTv.setTextColor(blackColor);
        break;
      case MODULE:
        mReplaceTv.setVisibility(View.GONE);
        mNewAddTv.setVisibility(View.VISIBLE);
        // Opening a module grid always goes back to its first tab and reloads that tab's data.
        switch (module){
          case MODULE_TYPE_STATIC_PICTURE:
            selectStaticPictureTabIndex(0);
            requestStaticPictureModuleData(LOCAL_PICTURE);
            mStaticpictureModuleView.setVisibility(View.VISIBLE);
            mBackgroundModuleView.setVisibility(View.GONE);
            mMotionpictureModuleView.setVisibility(View.GONE);
            break;
          case MODULE_TYPE_BACKGROUND:
            selectBackgroundTabIndex(0);
            requestBackroundModuleData(LOCAL_VIDEO); // 第一个，本地视频，默认请求
            mBackgroundModuleView.setVisibility(View.VISIBLE);
            mMotionpictureModuleView.setVisibility(View.GONE);
            mStaticpictureModuleView.setVisibility(View.GONE);
            break;
          case MODULE_TYPE_MOTION_PICTURE:
            selectMotionPictureTabIndex(0);
            requestMotionPictureModuleData(DECORATE_MODULE);
            mMotionpictureModuleView.setVisibility(View.VISIBLE);
            mBackgroundModuleView.setVisibility(View.GONE);
            mStaticpictureModuleView.setVisibility(View.GONE);
            break;
        }
        mFrameView.setVisibility(View.GONE);
        mReplaceView.setVisibility(View.GONE);
        mAdjustView.setVisibility(View.GONE);
        mAnimationView.setVisibility(View.GONE);

        mCopyTv.setTextColor(blackColor);
        mDeleteTv.setTextColor(blackColor);
        mDownTv.setTextColor(blackColor);
        mUpTv.setTextColor(blackColor);
        mNewAddTv.setTextColor(themeColor);
        // In module mode only the new-add tab stays enabled; REPLACE enables them all again, while
        // ADJUST and ANIMATION leave enabled states as they are.
        mFrameTv.setTextColor(disenableColor);
        mReplaceTv.setTextColor(disenableColor);
        mAdjustTv.setTextColor(disenableColor);
        mAnimTv.setTextColor(disenableColor);

        mNewAddTv.setEnabled(true);
        mFrameTv.setEnabled(false);
        mReplaceTv.setEnabled(false);
        mAdjustTv.setEnabled(false);
        mAnimTv.setEnabled(false);
        break;
      case REPLACE:
        // The font list is requested again each time the replace panel opens.
        requestFontData();
        mNewAddTv.setVisibility(View.GONE);
        mReplaceTv.setVisibility(View.VISIBLE);
        mReplaceView.setVisibility(View.VISIBLE);
        mFrameView.setVisibility(View.GONE);
        mBackgroundModuleView.setVisibility(View.GONE);
        mMotionpictureModuleView.setVisibility(View.GONE);
        mStaticpictureModuleView.setVisibility(View.GONE);
        mAdjustView.setVisibility(View.GONE);
        mAnimationView.setVisibility(View.GONE);

        mReplaceTv.setTextColor(themeColor);
        mNewAddTv.setTextColor(blackColor);
        mFrameTv.setTextColor(blackColor);
        mAnimTv.setTextColor(blackColor);
        mAdjustTv.setTextColor(blackColor);

        mNewAddTv.setEnabled(true);
        mFrameTv.setEnabled(true);
        mReplaceTv.setEnabled(true);
        mAdjustTv.setEnabled(true);
        mAnimTv.setEnabled(true);

        break;
      case ADJUST:
        mAdjustView.setVisibility(View.VISIBLE);
        mFrameView.setVisibility(View.GONE);
        mReplaceView.setVisibility(View.GONE);
        mBackgroundModuleView.setVisibility(View.GONE);
        mMotionpictureModuleView.setVisibility(View.GONE);
        mStaticpictureModuleView.setVisibility(View.GONE);
        mAnimationView.setVisibility(View.GONE);


        mFrameTv.setTextColor(blackColor);
        mReplaceTv.setTextColor(blackColor);
        mNewAddTv.setTextColor(blackColor);
        mAnimTv.setTextColor(blackColor);
        mAdjustTv.setTextColor(themeColor);
        break;
      case ANIMATION:
        mAnimationView.setVisibility(View.VISIBLE);
        mFrameView.setVisibility(View.GONE);
        mBackgroundModuleView.setVisibility(View.GONE);
        mMotionpictureModuleView.setVisibility(View.GONE);
        mStaticpictureModuleView.setVisibility(View.GONE);
        mReplaceView.setVisibility(View.GONE);
        mAdjustView.setVisibility(View.GONE);


        mFrameTv.setTextColor(blackColor);
        mReplaceTv.setTextColor(blackColor);
        mNewAddTv.setTextColor(blackColor);
        mAdjustTv.setTextColor(blackColor);
        mAnimTv.setTextColor(themeColor);
        break;
    }
  }


  /**
   * Builds one row per layer, newest first, each with a snapshot of its layout and its index into
   * addFrameHolders.
   */
  private void showFrameList(){
    mFrameList.clear();
    for (int i =addFrameHolders.size()-1;i>=0;i--){
      final AddFrameHolder holder = addFrameHolders.get(i);
      AddWordFrame addWordFrame = holder.getAddWordFrame();
      switch (addWordFrame.getFrameType()){
        case 0:
          Bitmap bitmap = BitmapUtils.convertViewToBitmap(addWordFrame.getLayout());
          mFrameList.add(new BaseFrameItem(bitmap, i, addWordFrame.getFrameType()));
          break;
        case MODULE_TYPE_STATIC_PICTURE:
        case MODULE_TYPE_MOTION_PICTURE:
        case MODULE_TYPE_BACKGROUND:
          Bitmap bitmap2 = BitmapUtils.convertViewToBitmap(addWordFrame.getImageLayout());
          mFrameList.add(new BaseFrameItem(bitmap2, i, addWordFrame.getFrameType()));
      }
    }
    mFrameAdapter.notifyDataSetChanged();
  }


  /**
   * Handles a choice from the add menu: type 0 adds a default text layer and opens the font panel;
   * the others open that module's grid.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(SelectTypeEvent event) {
    switch (event.getType()) {
      case 0:
        addTextViewFrame(mDefaultTextInfoData, -1);
        toggleUI(ShowType.REPLACE);
        break;
      case MODULE_TYPE_BACKGROUND:
        toggleUI(ShowType.MODULE,MODULE_TYPE_BACKGROUND);
        break;
      case MODULE_TYPE_STATIC_PICTURE:
        toggleUI(ShowType.MODULE,MODULE_TYPE_STATIC_PICTURE);
        break;
      case MODULE_TYPE_MOTION_PICTURE:
        toggleUI(ShowType.MODULE,MODULE_TYPE_MOTION_PICTURE);
        break;
    }
  }


  /**
   * Waits until the selected text layout reports its new size, then reloads the matrix snapshot
   * and recomputes corners; the index is read again when the callback runs.
   */
  final void ajustAddWord() {
    if (selectedFrameIndex != -1) {
      AddWordOutsideLinearLayout layout =  addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getLayout();
      layout.layoutWidthAndHeight(layout, new AddWordOutsideLinearLayout.OnLayoutWidth() {
        @Override
        public void layout(int width, int height) {
          addWordMatrix = addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getMatrix();
          addWordSavedMatrix.set(addWordMatrix);
          adjustLocation(addWordMatrix, addFrameHolders.get(selectedFrameIndex).getAddWordFrame());
        }
      });
    }
  }

  /**
   * Finds the layer with this uuid and recomputes its box once its image layout is measured; the
   * first match with no image layout ends the search.
   */
  private void ajustAddImage(String uuid) {

    for (AddFrameHolder holder : addFrameHolders) {
      if (!uuid.equals(holder.getAddWordFrame().getUuid())) continue;

      if (holder.getAddWordFrame().getImageLayout() == null) return;

      holder.getAddWordFrame().getImageLayout()
              .layoutWidthAndHeight(holder.getAddWordFrame().getImageLayout(), new AddImageOutsideLinearLayout.OnLayoutWidth() {
                @Override
                public void layout(int width, int height) {
                  adjustLocation(holder.getAddWordFrame().getMatrix(), holder.getAddWordFrame());
                }

              });


    }
  }





  //-------------------------END动态相关-------------------------//


  protected void readLocalMedia() {


    // Stores the folders only; the grid is not changed here.
    mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
      @Override
      public void loadComplete(List<LocalMediaFolder> folders) {
        if(folders.size() > 0) {
          foldersList = folders;
        }
      }
    });
  }


  /**
   * 下载动态文件
   */
  private void startDownload(int type, MaterialItem item){
    // Picks from the grids use the origin and index -1, so the layer goes on top.
    startDownload(type, item, 0, 0, -1);
  }
  /**
   * Sends an item by its source_type and file extension, which must match: png becomes a layer or
   * the background, zip and mp4 go through tackleMotionPicture, and any other item falls back to a
   * png title image.
   */
  private void startDownload(int type, MaterialItem item, int x, int y, int index){
    String url = item.getSource_file();
    // The local file name is id plus type; id 42 with type zip gives 42.zip.
    String fileName = item.getId()+"."+item.getSource_type();
    if (item.getSource_type().equals("png") && item.getSource_file().endsWith(".png")){
      //如果是静态图
      if (type == MODULE_TYPE_BACKGROUND) {
        showBackgroundImage(item.getSource_file());
      } else {
        addImageViewFrame(type,item.getSource_file(), x,y, index);
      }
    }else if (item.getSource_type().equals("zip") && item.getSource_file().endsWith(".zip")){
      //如果是动态图
      tackleMotionPicture(type, url, fileName, item.getId(), x, y, index);
    }else if (item.getSource_type().equals("mp4") && item.getSource_file().endsWith(".mp4")){
      //如果是视频
      tackleMotionPicture(type, url, fileName, item.getId(), x, y, index);
    }else if (item.getSource_title_image().endsWith(".png")){
      //如果是静态图
      if (type == MODULE_TYPE_BACKGROUND) {
        showBackgroundImage(item.getSource_title_image());
      } else {
        addImageViewFrame(type,item.getSource_title_image(), x,y, index);
      }
    }
  }

  /**
   * Keeps the background at child 0: a video there is removed, an existing image view is reloaded,
   * and otherwise a full-size image view is inserted.
   */
  private void showBackgroundImage(String url) {

    if (mFrameLayout.getChildAt(0) instanceof AutoPlayVideoView) {
      mFrameLayout.removeViewAt(0);
    }
    if (mFrameLayout.getChildAt(0) instanceof BackgroundImageView) {
      Glide.with(this).load(url).into((BackgroundImageView) mFrameLayout.getChildAt(0));
      // Clearing mLastBgPath makes a later video background play even when its path matches the
      // last one.
      mLastBgPath = "";
    } else {
      BackgroundImageView backgroundIv = new BackgroundImageView(this, null, 0);
      mFrameLayout.addView(backgroundIv, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      Glide.with(this).load(url).into(backgroundIv);
      mLastBgPath = "";
    }
  }

  /**
   * Uses the file in BASE_FILE_DIR if present, or downloads it there first; zips are unzipped once
   * into a folder named by id, pngs become layers and mp4 files play as the background.
   */
  private void tackleMotionPicture(int type, String url, String fileName, int id, int x, int y, int index){
    //判断本地文件是否存在
    File file  = new File(Constant.BASE_FILE_DIR, fileName);
    String localPath = Constant.BASE_FILE_DIR+"/"+fileName;
    if (file.exists()){
      //如果文件存在，.zip进行解压，.png直接拿来使用，.mp4作为背景播放
      if (fileName.endsWith("zip")){
        try {
          File zipFile = new File(localPath);
          File upZipFile = new File(Constant.BASE_FILE_DIR+"/"+id);
          if (!upZipFile.exists()){
            upZipFile.mkdirs();
            Log.d(TAG, "zipFile =" + zipFile.toString() + "  upZipFile="+upZipFile.toString()+"  thread="+Thread.currentThread().getName());
            ZipUtils.unzipFile(zipFile,upZipFile);
          }
          // The layer gets the folder name, which addImageViewFrame resolves under BASE_FILE_DIR
          // to decode its first file.
          addImageViewFrame(type,upZipFile.getName(), x,y, index);
        } catch (IOException e) {
          e.printStackTrace();
          ToastUtil.showLongToast("解压失败!");
        }
      }else if (fileName.endsWith("png")){
        addImageViewFrame(type,fileName, x,y, index);
      }else if (fileName.endsWith("mp4")){
        int indexBgImage = -1;
        // The loop keeps the last index found, so only the topmost background image view is
        // removed.
        for (int i = 0; i< mFrameLayout.getChildCount(); i++) {
          if (mFrameLayout.getChildAt(i) instanceof BackgroundImageView) {
            indexBgImage = i;
          }
        }
        if (indexBgImage != -1) {
          mFrameLayout.removeViewAt(indexBgImage);
        }

        if (mFrameLayout.getChildAt(0) instanceof AutoPlayVideoView) {
          AutoPlayVideoView videoview = (AutoPlayVideoView) mFrameLayout.getChildAt(0);
          // The same path playing again is skipped; picking the current clip twice does not
          // restart it.
          if (!mLastBgPath.equals(localPath)) {
            videoview.autoPlay(localPath);
            mLastBgPath = localPath;
          }
        } else {
          AutoPlayVideoView videoview = new AutoPlayVideoView(this);
          this.mFrameLayout.addView(videoview, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
          if (!mLastBgPath.equals(localPath)) {
            videoview.autoPlay(localPath);
            mLastBgPath = localPath;
          }
        }
      }
    }else{
      //如果文件不存在，则先下载到Constant.BASE_FILE_DIR，并且命名为fileName
      showProgressDialog();
      Log.d(TAG, "downUrl=" +url);
      new Thread(() -> {
          DownloadUtils.get().download(url, Constant.BASE_FILE_DIR, fileName, new MaterialDownloadListener(this, fileName, localPath, id, type, x, y, index));
      }).start();
    }
  }

  /**
   * Gives the presenter interface access to the canvas view.
   */
  @Override
  public View getFrameLayout() {
    return mFrameLayout;
  }

  /**
   * Runs on the main thread when an image layer finishes loading, giving it its first real hit
   * box.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ImageLoadSuccessEvent event) {
    ajustAddImage(event.uuid);
  }


  /**
   * Recolors the selected layer only when it is a text layer, and marks the work as edited.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ChangeTextColorEvent event) {
    if (selectedFrameIndex != -1){
      if (addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getFrameType() == 0){
        mHasAjust = true;
        addFrameHolders.get(selectedFrameIndex).getAddWordFrame().getLayout().setTextColor(event.getColor());
      }
    }
  }


}
