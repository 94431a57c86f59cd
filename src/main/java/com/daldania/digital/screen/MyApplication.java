/*
 * Sets up the process-wide application object at startup and holds shared session state. In
 * onCreate it caches the screen size, then initializes the download utility, analytics, the MMKV
 * key-value store and the Bugly upgrade module, in that order. The static token and user info
 * fields can be read from anywhere without a Context. They live only in memory, so they are gone
 * when the process ends.
 */
package com.daldania.digital.screen;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.melvalia.addworddemo.util.DeviceInfoUtils;
import com.daldania.digital.screen.utils.DownloadUtil;
import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.model.UserInfo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application {

    public static final String APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String APP_CHANNEL = "DEBUG";
    /**
     * One log tag shared by every download and upgrade listener callback below.
     */
    private static final String TAG = "OnUILifecycleListener";
    private int screenWidth;
    private int screenHeight;

    /**
     * Stays null until onCreate assigns it, so getInstance must not be relied on before the
     * Application is created.
     */
    private static MyApplication instance;
    //声明token变量
    private static String mToken = "";
    /**
     * Null until setUserInfo is called, so callers of getUserInfo must handle null.
     */
    private static UserInfo sUserInfo = null;


    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any init step, so code running during the later init calls can already
        // reach getInstance.
        instance = this;
        // The size is read once here and cached; getScreenWidth and getScreenHeight return these
        // stored values and never re-measure.
        screenWidth = DeviceInfoUtils.getScreenWidth(this);
        screenHeight = DeviceInfoUtils.getScreenHeight(this);
        DownloadUtil.init(this);
        initUmeng();
        initMMKV();
        initBugly();
    }

    /**
     * Every Beta setting is assigned first and Bugly.init runs last, so the SDK starts with this
     * configuration. initDelay is 1 * 1000 = 1000 ms. Upgrade packages are saved to the public
     * Downloads directory. The upgrade dialog may appear only over HomeActivity. Both listeners
     * only write debug logs and do not change app state.
     */
    private void initBugly() {
        // 设置是否自动初始化
        Beta.autoInit = true;
        // 设置是否开启自动检查版本更新
        Beta.autoCheckUpgrade = true;
        // 设置启动延时为1s，APP启动1s后初始化SDK;
        Beta.initDelay = 1 * 1000;
        // 设置通知栏大图标，largeIconId为项目中的图片资源;
        Beta.largeIconId = R.mipmap.ic_launcher;
        // 设置状态栏小图标，smallIconId为项目中的图片资源id;
        Beta.smallIconId = R.mipmap.ic_launcher;
        // 设置更新弹窗默认展示的banner，defaultBannerId为项目中的图片资源Id;
        Beta.defaultBannerId = R.mipmap.ic_launcher;
        //设置sd卡的Download为更新资源保存目录;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // 关闭已确认弹窗在下次启动时的再次显示;
        Beta.showInterruptedStrategy = false;

        // 添加可显示弹窗的Activity;
        Beta.canShowUpgradeActs.add(HomeActivity.class);

        // 设置更新包的回调;
        Beta.downloadListener = new DownloadListener() {
            @Override
            public void onReceive(DownloadTask downloadTask) {
                Log.d(TAG, "downloadListener receive apk file");
            }

            @Override
            public void onCompleted(DownloadTask downloadTask) {
                Log.d(TAG, "downloadListener download apk file success");
            }

            @Override
            public void onFailed(DownloadTask downloadTask, int i, String s) {
                Log.d(TAG, "downloadListener download apk file fail");
            }
        };

        // 设置更新状态的回调;
        Beta.upgradeStateListener = new UpgradeStateListener() {
            @Override
            public void onUpgradeFailed(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade fail");

            }

            @Override
            public void onUpgradeSuccess(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade success");
            }

            @Override
            public void onUpgradeNoVersion(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrade has no new version");
            }

            @Override
            public void onUpgrading(boolean b) {
                Log.d(TAG, "upgradeStateListener upgrading");
            }

            @Override
            public void onDownloadCompleted(boolean b) {
                Log.d(TAG, "upgradeStateListener download apk file success");
            }
        };
        // 初始化
        Bugly.init(getApplicationContext(), APP_ID, true);
    }

    private void initMMKV() {
        // Must run before any MMKV instance is used elsewhere in the app.
        MMKV.initialize(this);
    }

    private void initUmeng() {
        //开启调试模式
        UMConfigure.setLogEnabled(true);

        // Initializes analytics for the phone device type, with debug logging turned on just
        // above.
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY"
                ,"umeng"
                ,UMConfigure.DEVICE_TYPE_PHONE,"");

        // Registers the social sharing platform's app id and secret with the sharing library.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Static setter with no persistence; the value is replaced in memory only.
     */
    public static void setToken(String token) {
        mToken = token;
    }

    public static String getToken() {
        return mToken;
    }

    public static void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
    }

    public static UserInfo getUserInfo() {
        return sUserInfo;
    }
}
