/*
 * Tests the demo screens reached from the launch activity, along with several standalone test
 * screens. launch registers a storage permission group and builds the launch activity, which shows
 * the permission library's explanation dialog. answer then replies with one result for every
 * permission in the request that the dialog's confirm button started. Other tests write PNG frames
 * to disk and record them to an MP4 through a shadowed encoder. The rest call the API through
 * HttpActivity and read its log lines, back the media store with the in-memory Images provider,
 * and check the font of the test screen.
 */
package com.daldania.digital.screen.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.test.HttpActivity;
import com.daldania.digital.screen.test.Mp4Activity;
import com.daldania.digital.screen.test.PictureListActivity;
import com.daldania.digital.screen.work.activity.EditMaterialActivity;
import com.daldania.digital.screen.work.activity.LaunchActivity;
import com.daldania.digital.screen.work.activity.MaterialDetailActivity;
import com.daldania.digital.screen.work.activity.MaterialList2Activity;
import com.daldania.digital.screen.work.activity.TestActivity;
import com.daldania.digital.screen.work.constant.Constant;
import com.daldania.digital.screen.work.view.FontTextView;
import com.permissionx.guolindev.dialog.RationaleDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class DemoTest extends BackendTest {

    /**
     * Works for both the explanation dialog and the settings dialog, since both are
     * RationaleDialogs with the same message view.
     */
    private static String message(RationaleDialog dialog) {
        return ((TextView) dialog.findViewById(com.permissionx.guolindev.R.id.messageText)).getText().toString();
    }

    /** Answers the permission request the explanation dialog's confirm button started. */
    private static void answer(LaunchActivity launch, int result) {
        // Takes the last request the shadow recorded, so it must follow the confirm button's
        // click.
        ShadowActivity.PermissionsRequest request = shadowOf(launch).getLastRequestedPermission();
        // One result per requested permission, all of them the same value.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        launch.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Idling runs the library's callback, which shows a toast or a dialog, before the caller
        // checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's storage permission group, which the explanation dialog lists. */
    private static LaunchActivity launch() {
        PermissionGroupInfo storage = new PermissionGroupInfo();
        storage.name = "android.permission-group.STORAGE";
        // A framework string serves as the group's label.
        storage.labelRes = android.R.string.untitled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(storage);
        // The group is registered before the activity is built, because the dialog is already
        // showing when setup returns.
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    @Test
    public void launchExplainsStorageThenOpensTheFourDemos() {
        LaunchActivity launch = launch();
        RationaleDialog dialog = (RationaleDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("应用需要您同意以下权限才能正常使用", message(dialog));
        dialog.getPositiveButton().performClick();
        // The shadow grants both permissions before the result is delivered, so the app's granted
        // state matches the answer it receives.
        shadowOf(launch.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(launch, PackageManager.PERMISSION_GRANTED);
        assertEquals("所有申请的权限都已通过", ShadowToast.getTextOfLatestToast());

        // The root of the launch layout holds the demo buttons as its first children, in the same
        // order as opened.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0);
        Class<?>[] opened = {EditMaterialActivity.class, Mp4Activity.class, MaterialDetailActivity.class,
                MaterialList2Activity.class};
        for (int i = 0; i < opened.length; i++) {
            buttons.getChildAt(i).performClick();
            Intent intent = shadowOf(launch).getNextStartedActivity();
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            // Only the detail demo, button 2, sends a title extra; the other three send none.
            assertEquals(i == 2 ? "素材名称" : null, intent.getStringExtra(MaterialDetailActivity.EXTRA_TITLE));
        }
    }

    @Test
    public void refusedStorageGoesToSettingsDialogThenReportsDenied() {
        LaunchActivity launch = launch();
        ((RationaleDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        // Denying both permissions brings up the settings dialog, and cancelling that dialog
        // reports the denial in a toast that lists both permissions.
        answer(launch, PackageManager.PERMISSION_DENIED);
        RationaleDialog settings = (RationaleDialog) ShadowDialog.getLatestDialog();
        assertEquals("您需要去应用程序设置当中手动开启权限", message(settings));
        settings.getNegativeButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您拒绝了如下权限：[" + Manifest.permission.READ_EXTERNAL_STORAGE + ", "
                + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a PNG of one solid colour at the given size, for use as an animation frame.
     */
    private static void png(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @Config(qualifiers = "w160dp-h240dp")
    public void mp4PlaysTheFramesAndRecordsTheLayout() throws IOException {
        // Three frames named frame0 to frame2 go into one folder under the base directory, and the
        // activity is expected to turn them into a three-frame animation.
        File frames = new File(Constant.BASE_FILE_DIR, "关东煮");
        frames.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            png(new File(frames, "frame" + i + ".png"), 16, 16, colors[i]);
        }
        Mp4Activity mp4 = Robolectric.buildActivity(Mp4Activity.class).setup().get();
        ImageView content = mp4.findViewById(R.id.content);
        waitFor(() -> content.getDrawable() instanceof AnimationDrawable);
        AnimationDrawable animation = (AnimationDrawable) content.getDrawable();
        assertEquals(3, animation.getNumberOfFrames());
        assertTrue(animation.isRunning());
        Drawable first = animation.getCurrent();
        // Moving the looper clock on by 100 ms must advance the running animation, so its current
        // frame changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotSame(first, animation.getCurrent());

        View layout = mp4.findViewById(R.id.totalLayout);
        // Clearing the low bit rounds each side down to an even number, and width times height
        // times 3/2 is the size of one YUV 4:2:0 frame; a 321 by 480 layout gives 320 * 480 * 3 /
        // 2 = 230400 bytes.
        int size = (layout.getMeasuredWidth() & ~1) * (layout.getMeasuredHeight() & ~1) * 3 / 2;
        // The fake AVC encoder takes input and output buffers of one frame's size and copies each
        // input buffer to its output, so the file holds at least one frame's bytes.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(size, size, (in, out) -> out.put(in)));
        ((ViewGroup) layout.getParent()).getChildAt(1).performClick();
        File dir = mp4.getExternalFilesDir(null);
        // The frames are taken on the main looper; the file appears when they go to the encoder.
        waitFor(() -> {
            // Each poll moves the looper clock on by one second, so the capture work posted to the
            // main looper keeps running.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return dir.list((d, name) -> name.endsWith(".mp4")).length > 0;
        });
        waitFor(() -> "生成Mp4成功！".equals(ShadowToast.getTextOfLatestToast()));
        File[] videos = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        assertEquals(1, videos.length);
        // At least one frame's worth of bytes was written.
        assertTrue(videos[0].length() >= size);
    }

    private static List<String> logs(String tag) {
        // Only the message text of each entry under the tag is kept, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void httpGetsTheModuleListFromTheApiAndLogsIt() {
        Robolectric.buildActivity(HttpActivity.class).setup();
        // On success there are two lines: the result message first, then the parsed list.
        waitFor(() -> logs("http==").size() == 2);
        assertEquals("onSuccess=操作成功", logs("http==").get(0));
        // The list holds a single MaterialItem printed by the default toString: the class name,
        // then @ and a hash.
        assertTrue(logs("http==").get(1).matches("list=\\[com\\.daldania\\.digital\\.screen\\.bean\\.MaterialItem@\\w+]"));
    }

    @Test
    public void httpLogsTheFailureWhenTheApiIsDown() {
        // Stopping the test server before the activity is built makes its request fail.
        server.stop();
        Robolectric.buildActivity(HttpActivity.class).setup();
        waitFor(() -> !logs("http==").isEmpty());
        assertTrue(logs("http==").get(0).startsWith("onFail="));
    }

    /** The device's image store: its rows in a table; each row's content is registered with the resolver. */
    public static class Images extends ContentProvider {
        /**
         * An in-memory database created in onCreate; nothing is written to disk.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table images (_id integer primary key, _display_name text, date_added integer)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every query reads the one images table with the caller's
            // projection, selection and sort order.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given uri with the new row id appended, and image registers that row's
            // bytes under this uri.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }

    private static void image(Images store, String name, long added, int width, int height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_ADDED, added);
        Uri uri = store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank bitmap of the given size is compressed once, and the supplier returns a fresh
        // stream over the same bytes on each open.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
    }

    @Test
    public void pictureListLoadsTheStoreImagesNewestFirst() {
        // Registering the provider under the media store authority makes the resolver's queries
        // for media images reach it.
        Images store = Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        // The dates go in out of order, so which image ends up shown depends on the screen's own
        // sort and not on insertion order.
        image(store, "old.png", 100, 20, 40);
        image(store, "new.png", 300, 40, 20);
        image(store, "mid.png", 200, 40, 20);
        ActivityController<PictureListActivity> list = Robolectric.buildActivity(PictureListActivity.class).setup();
        ImageView view = list.get().findViewById(R.id.imageView);
        waitFor(() -> view.getDrawable() != null);
        // Every row goes into the one view in turn, so the oldest (upright) image is the one left.
        Drawable shown = view.getDrawable();
        assertTrue(shown.getIntrinsicHeight() > shown.getIntrinsicWidth());
        // After a rotation the loader hands its cursor in again, and it is read once more.
        ImageView again = list.recreate().get().findViewById(R.id.imageView);
        waitFor(() -> again.getDrawable() != null);
    }

    @Test
    public void testScreenShowsTextInTheAssetFont() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        FrameLayout frame = test.findViewById(R.id.framelayout);
        FontTextView text = (FontTextView) frame.getChildAt(0);
        assertEquals("123456爱我中华哈哈哈哈", text.getText().toString());
        assertNotNull(text.getTypeface());
        // A typeface other than the default shows that the asset font was applied.
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
    }
}
