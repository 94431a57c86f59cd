/*
 * Drives the material editor screen under Robolectric the way a user would, then checks the layers
 * left on its canvas. The editor is opened from a poster's detail screen, from the launch or home
 * screen, or directly from a JSON layer list, and the tests tap, drag and use its panels and
 * tools. Helpers find layers as the AddWordFrame children of the canvas and read their placement
 * from each view's matrix and outline corners. Touches are sent at canvas coordinates after the
 * main looper has run. Every editor opened through open is recorded in editors so closeEditors can
 * destroy it after the test. Waits go through await, which runs the paused main looper 20 ms at a
 * time before each check of its condition.
 */
package com.daldania.digital.screen.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldania.digital.screen.BackendTest;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.bean.BaseFrameItem;
import com.daldania.digital.screen.bean.LocalPictureItem;
import com.daldania.digital.screen.utils.DensityUtil;
import com.daldania.digital.screen.utils.FileTool;
import com.daldania.digital.screen.work.activity.EditMaterialActivity;
import com.daldania.digital.screen.work.activity.HomeActivity;
import com.daldania.digital.screen.work.activity.LaunchActivity;
import com.daldania.digital.screen.work.activity.MaterialDetailActivity;
import com.daldania.digital.screen.work.activity.MyWorkActivity;
import com.daldania.digital.screen.work.constant.Constant;
import com.daldania.digital.screen.work.imageframe.AddWordFrame;
import com.daldania.digital.screen.work.model.WorkItem;
import com.daldania.digital.screen.work.view.AutoPlayVideoView;
import com.daldania.digital.screen.work.view.BackgroundImageView;
import com.daldania.digital.screen.work.view.dialog.BeforeExitSaveDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.drakeet.multitype.MultiTypeAdapter;

/** The editor as a landscape phone at density 3, where the poster's 1280x720 units are pixels. */
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class EditorTest extends BackendTest {
    /**
     * Controllers of every editor opened through open. The one test that closes an editor itself
     * removes it from this list first, so it is not destroyed a second time.
     */
    private final List<ActivityController<?>> editors = new ArrayList<>();

    /**
     * Runs after each test, so no editor from one test is still alive in the next.
     */
    @After
    public void closeEditors() {
        for (ActivityController<?> c : editors) c.destroy();
    }

    /**
     * Builds the editor from the intent and takes it through setup, up to resumed and visible. The
     * controller is recorded so the editor is destroyed after the test.
     */
    private EditMaterialActivity open(Intent intent) {
        ActivityController<EditMaterialActivity> c = Robolectric.buildActivity(EditMaterialActivity.class, intent).setup();
        editors.add(c);
        return c.get();
    }

    /**
     * Opens the editor with a JSON array of layers as its source extra, and "[]" gives an empty
     * canvas. Each element carries a type (text or img), x and y in poster units, and its text or
     * img fields.
     */
    private EditMaterialActivity open(String layers) {
        return open(new Intent(RuntimeEnvironment.getApplication(), EditMaterialActivity.class)
                .putExtra(EditMaterialActivity.EXTRA_SRC_POSITION, layers));
    }

    /**
     * Opens the detail screen of a poster and clicks its edit entry on each try of the wait until
     * the click has started an activity. The editor is then opened with that intent, so it runs
     * exactly as it would from the detail screen.
     */
    private EditMaterialActivity openFromDetail(int posterId) {
        MaterialDetailActivity detail = Robolectric.buildActivity(MaterialDetailActivity.class,
                new Intent().putExtra(MaterialDetailActivity.EXTRA_POSTER_ID, posterId)).setup().get();
        // A one-element array lets the lambda hand the started intent out, since a captured local
        // must stay effectively final. getNextStartedActivity returns null until something has
        // been started.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            detail.findViewById(R.id.contentEditView).performClick();
            return (next[0] = shadowOf(detail).getNextStartedActivity()) != null;
        });
        return open(next[0]);
    }

    /**
     * Lets 20 ms of scheduled main-looper work run before each check, so posted and delayed tasks
     * make progress between checks.
     */
    private static void await(BooleanSupplier condition) {
        waitFor(() -> {
            idle(20);
            return condition.getAsBoolean();
        });
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due in that
     * time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the layers in canvas child order, which is also drawing order: a later child is
     * drawn above an earlier one. Children that are not layers, such as the background at index 0,
     * are skipped.
     */
    private static List<AddWordFrame> layers(Activity a) {
        ViewGroup canvas = a.findViewById(R.id.frame_layout);
        List<AddWordFrame> l = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof AddWordFrame) l.add((AddWordFrame) canvas.getChildAt(i));
        }
        return l;
    }

    /**
     * Returns the first layer of the given frame type, or null if there is none. In these tests
     * type 0 is text, 1 is a still picture and 2 is a moving picture.
     */
    private static AddWordFrame layer(Activity a, int type) {
        for (AddWordFrame f : layers(a)) if (f.getFrameType() == type) return f;
        return null;
    }

    /**
     * Grants read and write external storage to the app before the screens that use them are
     * built.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The canvas's first child holds the background. It is a BackgroundImageView for a picture, an
     * AutoPlayVideoView for a video, and some other view when no background is set.
     */
    private static View background(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.frame_layout)).getChildAt(0);
    }

    /** A finger on the screen at a point of the canvas. */
    private static void touch(Activity a, int action, float x, float y) {
        // Lets pending layout and posted work run first, so the canvas position and the layer
        // outlines are current.
        idle(20);
        int[] at = new int[2];
        // Canvas coordinates become screen coordinates by adding the canvas's on-screen offset,
        // because the activity dispatches raw screen positions.
        a.findViewById(R.id.frame_layout).getLocationOnScreen(at);
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
    }

    /**
     * Sends a down and then an up at the same point. A second tap on an already selected text
     * layer opens its text input.
     */
    private static void tap(Activity a, float x, float y) {
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        touch(a, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Opens the add menu from iv_add and clicks the given entry in the latest popup window. The
     * tests use tv_text, tv_picture, tv_anim_picture and tv_background.
     */
    private static void add(Activity a, int entry) {
        a.findViewById(R.id.iv_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    /**
     * Waits until the list has bound a holder for the position, then returns that row's view for
     * clicking or reading.
     */
    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the layer's 3x3 view matrix as nine values, indexed by Matrix constants. For a pure
     * shift by (40,60), MTRANS_X is 40 and MTRANS_Y is 60.
     */
    private static float[] values(AddWordFrame f) {
        float[] v = new float[9];
        f.getMatrix().getValues(v);
        return v;
    }

    /** The middle of a layer's outline on the canvas. */
    private static PointF middle(AddWordFrame f) {
        // Averages the outline's top-left and bottom-right corners. For corners (100,50) and
        // (300,150) the middle is (200,100).
        return new PointF((f.leftTop.x + f.rightBottom.x) / 2, (f.leftTop.y + f.rightBottom.y) / 2);
    }

    /**
     * Reads the turn as atan2(skewY, scaleX). A 90° turn at scale 1 gives skewY 1 and scaleX 0,
     * and atan2(1, 0) is 90°.
     */
    private static double degrees(AddWordFrame f) {
        float[] v = values(f);
        return Math.toDegrees(Math.atan2(v[Matrix.MSKEW_Y], v[Matrix.MSCALE_X]));
    }

    /** What a picture layer shows. */
    private static Drawable drawable(AddWordFrame f) {
        // The picture's ImageView is the first child of the layer's image layout. Its drawable is
        // null until the picture has loaded, and the tests wait on that.
        return ((ImageView) f.getImageLayout().getChildAt(0)).getDrawable();
    }

    /**
     * A text layer shows its words in the first child of its layout.
     */
    private static TextView text(AddWordFrame f) {
        return (TextView) f.getLayout().getChildAt(0);
    }

    @Test
    public void openFromDetailPutsPosterLayersOnCanvas() {
        // Poster 101 holds a text, a still picture and a moving picture over a picture background,
        // as the asserts below show.
        EditMaterialActivity a = openFromDetail(101);
        // Waits until all three layers are placed and the moving picture shows its frames as an
        // AnimationDrawable.
        await(() -> layers(a).size() == 3 && drawable(layer(a, 2)) instanceof AnimationDrawable);
        assertTrue(background(a) instanceof BackgroundImageView);
        AddWordFrame text = layer(a, 0);
        assertEquals("夏日奶茶", text.getLayout().getText());
        assertEquals(Color.WHITE, text.getLayout().getColor());
        // The poster's font size reaches the screen scaled by DensityUtil.transformRealdp.
        assertEquals(DensityUtil.transformRealdp(32), text(text).getTextSize(), 0.01);
        // For text, the poster's x names the layer's centre: translation plus half the layout
        // width must land within 1 px of transformRealdp(40). The next assert checks y against 60
        // the same way.
        assertEquals(DensityUtil.transformRealdp(40), values(text)[Matrix.MTRANS_X] + text.getLayout().getWidth() / 2f, 1);
        assertEquals(DensityUtil.transformRealdp(60), values(text)[Matrix.MTRANS_Y] + text.getLayout().getHeight() / 2f, 1);
        AddWordFrame picture = layer(a, 1);
        assertEquals(Constant.MEDIA_HOST + "/media/module/deco.png", picture.getFileName());
        // A picture is checked by its left translation rather than by its centre, at
        // transformRealdp(20) less 24 px.
        assertEquals(DensityUtil.transformRealdp(20) - 24, values(picture)[Matrix.MTRANS_X], 0.01);
        AddWordFrame moving = layer(a, 2);
        // Waits until both pictures have a non-empty outline, so their middles are real points to
        // tap.
        await(() -> picture.rightBottom.x > picture.leftTop.x && moving.rightBottom.x > moving.leftTop.x);
        // Tapping the picture, then the moving picture, then the picture again shows that a tap
        // moves the selection both ways between the two picture layers.
        for (AddWordFrame f : Arrays.asList(picture, moving, picture)) {
            tap(a, middle(f).x, middle(f).y);
            assertTrue(f.isSelect());
        }
        // Opens the layer list and clicks the row of the type 2 layer, so the moving picture is
        // selected through the list rather than by touch.
        a.findViewById(R.id.tv_ui).performClick();
        List<?> rows = ((MultiTypeAdapter) ((RecyclerView) a.findViewById(R.id.rv_frame)).getAdapter()).getItems();
        for (int i = 0; i < rows.size(); i++) if (((BaseFrameItem) rows.get(i)).getType() == 2) row(a, R.id.rv_frame, i).performClick();
        // The still picture's matrix is kept to show that turning another layer leaves this one
        // exactly as it was.
        float[] still = values(picture);
        PointF mid = middle(moving);
        // In the adjust panel, setting the rotate bar to 90 turns the selected layer about its own
        // middle. Its matrix then reads 90°, and the middle stays within 1 px of where it was.
        a.findViewById(R.id.tv_adjust).performClick();
        ((SeekBar) a.findViewById(R.id.rotate_progress)).setProgress(90);
        assertTrue(moving.isSelect());
        assertEquals(90, degrees(moving), 0.5);
        assertEquals(mid.x, middle(moving).x, 1);
        assertEquals(mid.y, middle(moving).y, 1);
        // Arrays.equals compares all nine matrix values exactly, with no tolerance.
        assertTrue(Arrays.equals(still, values(picture)));

        // A second opening of the same poster must lay the picture out again with a real outline
        // that takes a tap.
        EditMaterialActivity again = openFromDetail(101);
        await(() -> layers(again).size() == 3 && drawable(layer(again, 1)) != null);
        AddWordFrame cached = layer(again, 1);
        assertTrue(cached.rightBottom.x > cached.leftTop.x);
        tap(again, middle(cached).x, middle(cached).y);
        assertTrue(cached.isSelect());

        // 0.mp4 is removed from the base folder before poster 102 opens. That poster's background
        // must still end up as an AutoPlayVideoView, under a black 20-unit text.
        new File(Constant.BASE_FILE_DIR, "0.mp4").delete();
        EditMaterialActivity b = openFromDetail(102);
        await(() -> background(b) instanceof AutoPlayVideoView);
        assertEquals("Coffee", layer(b, 0).getLayout().getText());
        assertEquals(Color.BLACK, layer(b, 0).getLayout().getColor());
        assertEquals(DensityUtil.transformRealdp(20), text(layer(b, 0)).getTextSize(), 0.01);
    }

    @Test
    public void launchScreenOpensEmptyCanvas() {
        grantStorage();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The edit entry is the first child of the launch layout's root, and it is identified by
        // its label.
        TextView edit = (TextView) ((ViewGroup) ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("编辑素材", edit.getText().toString());
        edit.performClick();
        EditMaterialActivity a = open(shadowOf(launch).getNextStartedActivity());
        // A second of looper time passes, so any delayed loading would have run. The canvas must
        // still have no layers and neither a picture nor a video background.
        idle(1000);
        assertTrue(layers(a).isEmpty());
        assertFalse(background(a) instanceof BackgroundImageView || background(a) instanceof AutoPlayVideoView);
    }

    @Test
    public void missingMovingPictureReportsDownloadFailure() {
        // A single moving-picture layer whose zip fails to download. The editor toasts the
        // failure, the latest dialog is no longer showing, and no layer is added.
        EditMaterialActivity a = open("[{\"type\":\"img\",\"img\":\"/media/module/gone.zip\",\"x\":100,\"y\":100}]");
        await(() -> "下载失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(layers(a).isEmpty());
    }

    @Test
    public void oneKeyEditEntryOpensEditor() {
        grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home screen's one-key-edit entry must start the editor, which opens with no layers.
        home.findViewById(R.id.tv_one_key_edit).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(EditMaterialActivity.class.getName(), intent.getComponent().getClassName());
        EditMaterialActivity a = open(intent);
        assertTrue(layers(a).isEmpty());
    }

    @Test
    public void addTextLayerShowsFontList() {
        EditMaterialActivity a = open("[]");
        // A new text layer carries the placeholder words and is selected at once. It also brings
        // up the replace panel, whose font list starts with DejaVu Sans.
        add(a, R.id.tv_text);
        assertEquals(1, layers(a).size());
        assertEquals("双击进行修改", layers(a).get(0).getLayout().getText());
        assertTrue(layers(a).get(0).isSelect());
        assertEquals(View.VISIBLE, a.findViewById(R.id.replaceView).getVisibility());
        assertEquals("DejaVu Sans", ((TextView) row(a, R.id.rv_font, 0).findViewById(R.id.tv_font)).getText().toString());
    }

    @Test
    public void addPictureMovingPictureAndBackgroundFromPanels() throws IOException {
        // Puts one png into the device's media store so the picture panel lists it. The file path
        // is read back to compare with the panel's row at position 2.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "shop.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        image.put(MediaStore.Images.Media.IS_PENDING, 0);
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        String path = row.getString(0);
        EditMaterialActivity a = open("[]");

        add(a, R.id.tv_picture);
        assertEquals(View.VISIBLE, a.findViewById(R.id.staticpictureModuleView).getVisibility());
        RecyclerView pictures = a.findViewById(R.id.rv_module_staticpicture);
        // The first tab lists three rows, and the media-store picture is the third of them.
        await(() -> pictures.getAdapter().getItemCount() == 3);
        assertEquals(path, ((LocalPictureItem) ((MultiTypeAdapter) pictures.getAdapter()).getItems().get(2)).getPath());
        // The second tab switches to a list of one server picture. Clicking it adds a
        // still-picture layer whose file name is the media host followed by the picture's path.
        row(a, R.id.rv_tab_staticpicture, 1).performClick();
        await(() -> pictures.getAdapter().getItemCount() == 1);
        row(a, R.id.rv_module_staticpicture, 0).performClick();
        await(() -> layer(a, 1) != null);
        assertEquals(Constant.MEDIA_HOST + "/media/module/dish.png", layer(a, 1).getFileName());

        add(a, R.id.tv_anim_picture);
        assertEquals(View.VISIBLE, a.findViewById(R.id.motionpictureModuleView).getVisibility());
        // A zip kept from before is unpacked on its first use.
        File zip = new File(Constant.BASE_FILE_DIR, "501.zip");
        zip.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/data/media/module/frames.zip"), zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // With 501.zip copied in from the stubs folder and any 501 folder deleted, the layer can
        // only appear from frames unpacked from that zip.
        FileTool.deleteDirectory(Constant.BASE_FILE_DIR + "/501");
        row(a, R.id.rv_module_motionpicture, 0).performClick();
        await(() -> layer(a, 2) != null);
        // A source that is neither png, zip nor mp4 is shown by its png title picture.
        row(a, R.id.rv_tab_motionpicture, 1).performClick();
        RecyclerView moving = a.findViewById(R.id.rv_module_motionpicture);
        await(() -> moving.getAdapter().getItemCount() == 2);
        row(a, R.id.rv_module_motionpicture, 1).performClick();
        await(() -> layers(a).size() == 3);
        // The newest layer is last in canvas order, at index 2.
        assertEquals(Constant.MEDIA_HOST + "/media/module/frames.png", layers(a).get(2).getFileName());

        // With 531.mp4 gone from the base folder, the video background can only appear after the
        // wait that follows its click.
        new File(Constant.BASE_FILE_DIR, "531.mp4").delete();
        add(a, R.id.tv_background);
        assertEquals(View.VISIBLE, a.findViewById(R.id.backgroundModuleView).getVisibility());
        // The third background tab lists three rows: a video at 0, a picture at 1 and another
        // video at 2.
        row(a, R.id.rv_tab_background, 2).performClick();
        RecyclerView backgrounds = a.findViewById(R.id.rv_module_background);
        await(() -> backgrounds.getAdapter().getItemCount() == 3);
        row(a, R.id.rv_module_background, 1).performClick();
        // A picture background is placed at once, with no wait.
        assertTrue(background(a) instanceof BackgroundImageView);
        row(a, R.id.rv_module_background, 0).performClick();
        await(() -> background(a) instanceof AutoPlayVideoView);
        // The video replaces the picture background instead of stacking on it. The child after the
        // background is not a picture background, and all three layers remain.
        assertFalse(((ViewGroup) a.findViewById(R.id.frame_layout)).getChildAt(1) instanceof BackgroundImageView);
        assertEquals(3, layers(a).size());
        // Another video, then the first one downloaded again: each plays as it comes.
        for (String video : new String[]{"533.mp4", "531.mp4"}) {
            new File(Constant.BASE_FILE_DIR, video).delete();
            row(a, R.id.rv_module_background, video.equals("533.mp4") ? 2 : 0).performClick();
            // Each file is deleted before its click, and the wait ends only when the video view's
            // path names that file.
            await(() -> shadowOf((VideoView) background(a)).getVideoPath().endsWith("/" + video));
        }
    }

    @Test
    public void touchSelectsMovesScalesDeletesAndEditsText() {
        // A red text of size 60 centred at (300,150) and a picture centred at the poster middle
        // (640,360). With poster units as pixels, the touches below use these points directly.
        EditMaterialActivity a = open("[{\"type\":\"text\",\"text\":\"新品\",\"x\":300,\"y\":150,\"font_size\":\"60\",\"font_color\":\"#FF0000\"},"
                + "{\"type\":\"img\",\"img\":\"/media/poster/bg.png\",\"x\":640,\"y\":360}]");
        await(() -> layer(a, 1) != null && layer(a, 1).rightBottom.x > layer(a, 1).leftTop.x);
        AddWordFrame text = layer(a, 0), picture = layer(a, 1);

        // The first tap selects the text only. A second tap on the selected text opens the input
        // holding its words, and typing there updates the layer at once.
        tap(a, 300, 150);
        assertTrue(text.isSelect());
        assertFalse(picture.isSelect());
        tap(a, 300, 150);
        EditText input = a.findViewById(R.id.et_input);
        assertEquals("新品", input.getText().toString());
        input.setText("新品上市");
        assertEquals("新品上市", text.getLayout().getText());

        float x = middle(picture).x, y = middle(picture).y;
        float[] before = values(picture);
        // Pressing inside the picture moves the selection to it. Dragging by (100,50) then shifts
        // its translation by exactly that, within half a pixel.
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        assertTrue(picture.isSelect());
        assertFalse(text.isSelect());
        touch(a, MotionEvent.ACTION_MOVE, x + 100, y + 50);
        touch(a, MotionEvent.ACTION_UP, x + 100, y + 50);
        assertEquals(before[Matrix.MTRANS_X] + 100, values(picture)[Matrix.MTRANS_X], 0.5);
        assertEquals(before[Matrix.MTRANS_Y] + 50, values(picture)[Matrix.MTRANS_Y], 0.5);

        float diagonal = (float) Math.hypot(picture.rightBottom.x - picture.leftTop.x, picture.rightBottom.y - picture.leftTop.y);
        PointF mid = middle(picture);
        x = picture.rightBottom.x;
        y = picture.rightBottom.y;
        // Dragging the bottom-right corner by (200,100) scales and turns the picture about its
        // middle. The diagonal grows past 1.2 times, the matrix gains a skew term, and the middle
        // stays within 1 px.
        touch(a, MotionEvent.ACTION_DOWN, x, y);
        touch(a, MotionEvent.ACTION_MOVE, x + 200, y + 100);
        touch(a, MotionEvent.ACTION_UP, x + 200, y + 100);
        assertTrue(Math.hypot(picture.rightBottom.x - picture.leftTop.x, picture.rightBottom.y - picture.leftTop.y) > diagonal * 1.2);
        assertNotEquals(0, values(picture)[Matrix.MSKEW_X], 0.001);
        assertEquals(mid.x, middle(picture).x, 1);
        assertEquals(mid.y, middle(picture).y, 1);

        // A tap on the top-left corner removes the picture from the canvas, leaving only the text.
        tap(a, picture.leftTop.x, picture.leftTop.y);
        assertNull(picture.getParent());
        assertEquals(Arrays.asList(text), layers(a));
    }

    @Test
    public void fontFromListAppliesToSelectedText() {
        EditMaterialActivity a = open("[]");
        add(a, R.id.tv_text);
        // Typefaces are compared through String.valueOf, both before and after the font is
        // applied.
        Object before = text(layers(a).get(0)).getTypeface();
        // With the font file deleted, clicking the font must download it. The file exists again
        // once the wait below has passed.
        new File(Constant.BASE_FILE_DIR + "/font", "1_DejaVu Sans.ttf").delete();
        row(a, R.id.rv_font, 0).performClick();
        // A copy made while the font downloads is the selected one; the font goes to the first text.
        a.findViewById(R.id.ll_copy).performClick();
        // The first text's typeface changes once the font is ready, while the copy keeps the old
        // one.
        await(() -> !String.valueOf(before).equals(String.valueOf(text(layers(a).get(0)).getTypeface())));
        assertEquals(String.valueOf(before), String.valueOf(text(layers(a).get(1)).getTypeface()));
        assertTrue(new File(Constant.BASE_FILE_DIR + "/font", "1_DejaVu Sans.ttf").exists());
    }

    @Test
    public void toolsCopyDeleteMoveAndLayerList() {
        EditMaterialActivity a = open("[]");
        add(a, R.id.tv_text);
        AddWordFrame first = layers(a).get(0);
        // Copy adds a second text layer with the same words, selects the copy and toasts success.
        a.findViewById(R.id.ll_copy).performClick();
        assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, layers(a).size());
        AddWordFrame copy = layers(a).get(1);
        assertEquals("双击进行修改", copy.getLayout().getText());
        assertTrue(copy.isSelect());

        // The layer list has one row per layer. Row 1, titled 文本 with a preview picture, belongs
        // to the first layer.
        a.findViewById(R.id.tv_ui).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.frameView).getVisibility());
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_frame)).getAdapter().getItemCount());
        View lower = row(a, R.id.rv_frame, 1);
        assertEquals("文本", ((TextView) lower.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((ImageView) lower.findViewById(R.id.iv_pic)).getDrawable() != null);
        // Clicking the row selects the first layer and leaves it above the copy in canvas order.
        // Down and then up swap the two back and forth.
        lower.performClick();
        assertTrue(first.isSelect());
        assertFalse(copy.isSelect());
        ViewGroup canvas = a.findViewById(R.id.frame_layout);
        assertTrue(canvas.indexOfChild(first) > canvas.indexOfChild(copy));
        a.findViewById(R.id.ll_down).performClick();
        assertTrue(canvas.indexOfChild(first) < canvas.indexOfChild(copy));
        a.findViewById(R.id.ll_up).performClick();
        assertTrue(canvas.indexOfChild(first) > canvas.indexOfChild(copy));

        // Delete removes the selected first layer and toasts, so only the copy remains.
        a.findViewById(R.id.ll_delete).performClick();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(copy), layers(a));

        // Copy and then delete are clicked with nothing selected, and each shows a toast. The last
        // toast asks for a layer to be chosen, and the canvas keeps its one layer.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.ll_copy).performClick();
        a.findViewById(R.id.ll_delete).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("请先选择要删除的图层", ShadowToast.getTextOfLatestToast());
        assertEquals(1, layers(a).size());
    }

    @Test
    public void adjustTurnsAndFlipsSelectedLayer() {
        EditMaterialActivity a = open("[]");
        add(a, R.id.tv_text);
        AddWordFrame layer = layers(a).get(0);
        a.findViewById(R.id.tv_adjust).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.adjustView).getVisibility());
        // A tap at (1200,700), away from the new text, clears the selection. The flip buttons then
        // only toast a request to pick a layer, and the rotate bar neither shows an angle nor
        // scales the layer.
        tap(a, 1200, 700);
        assertFalse(layer.isSelect());
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.horizontalView).performClick();
        a.findViewById(R.id.verticalView).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals("请先选择要操作的图层", ShadowToast.getTextOfLatestToast());
        SeekBar seekBar = a.findViewById(R.id.rotate_progress);
        seekBar.setProgress(30);
        assertEquals("0°", ((TextView) a.findViewById(R.id.tv_angle)).getText().toString());
        assertEquals(1, layer.getScaleX(), 0);

        // Tapping the canvas middle, where the new text sits, selects it again. Reopening adjust
        // and setting 90 turns it to 90° by its matrix.
        tap(a, 640, 360);
        assertTrue(layer.isSelect());
        a.findViewById(R.id.tv_adjust).performClick();
        seekBar.setProgress(90);
        assertEquals("90°", ((TextView) a.findViewById(R.id.tv_angle)).getText().toString());
        assertEquals(90, degrees(layer), 0.5);
        // The horizontal flip toggles scaleX between -1 and 1, and the vertical flip sets scaleY
        // to -1.
        a.findViewById(R.id.horizontalView).performClick();
        assertEquals(-1, layer.getScaleX(), 0);
        a.findViewById(R.id.horizontalView).performClick();
        assertEquals(1, layer.getScaleX(), 0);
        a.findViewById(R.id.verticalView).performClick();
        assertEquals(-1, layer.getScaleY(), 0);
    }

    @Test
    public void animationButtonsAnimateSelectedLayer() {
        EditMaterialActivity a = open("[]");
        add(a, R.id.tv_text);
        AddWordFrame layer = layers(a).get(0);
        a.findViewById(R.id.tv_anim).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.animationView).getVisibility());
        // Scale is started on the first layer. A copy is then made and selected, and scale-back is
        // started on it, so both layers pulse.
        a.findViewById(R.id.tv_scale).performClick();
        a.findViewById(R.id.ll_copy).performClick();
        AddWordFrame copy = layers(a).get(1);
        a.findViewById(R.id.tv_scale_back).performClick();
        // Runs main-looper tasks one at a time until the clock passes 120 ms more, capped at 2000
        // tasks. By then both scale pulses have moved off 1.
        long end = SystemClock.uptimeMillis() + 120;
        for (int i = 0; i < 2000 && SystemClock.uptimeMillis() < end; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertNotEquals(1, layer.getScaleX(), 0.001);
        assertNotEquals(1, copy.getScaleX(), 0.001);
        // Each remaining button gives the copy an animation of its own kind. The two fades differ
        // only in duration, 800 and 2500 ms.
        a.findViewById(R.id.tv_clockwise_rotate).performClick();
        assertTrue(copy.getAnimation() instanceof RotateAnimation);
        a.findViewById(R.id.tv_horizontal_translate).performClick();
        assertTrue(copy.getAnimation() instanceof TranslateAnimation);
        a.findViewById(R.id.tv_anticlockwise_rotate).performClick();
        assertTrue(copy.getAnimation() instanceof RotateAnimation);
        a.findViewById(R.id.tv_vertical_translate).performClick();
        assertTrue(copy.getAnimation() instanceof TranslateAnimation);
        a.findViewById(R.id.tv_quickly_alpha).performClick();
        assertEquals(800, ((AlphaAnimation) copy.getAnimation()).getDuration());
        a.findViewById(R.id.tv_slowly_alpha).performClick();
        assertEquals(2500, ((AlphaAnimation) copy.getAnimation()).getDuration());

        // Closing the editor ends both pulses once their round is over.
        editors.remove(0).pause().stop().destroy();
        // After the editor is destroyed, the loop runs up to 4.6 s of tasks. In the last 1.6 s
        // both layers must be back at scale 1, which gives the pulses up to 3 s to finish their
        // round.
        end = SystemClock.uptimeMillis() + 4600;
        for (int i = 0; i < 2000 && SystemClock.uptimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (SystemClock.uptimeMillis() > end - 1600) {
                assertEquals(1, layer.getScaleX(), 0);
                assertEquals(1, copy.getScaleX(), 0);
            }
        }
    }

    @Test
    public void closeAsksOnlyAfterAChange() {
        EditMaterialActivity a = open("[]");
        // After a second of settling, an untouched editor finishes at once on close.
        idle(1000);
        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());

        EditMaterialActivity b = open("[]");
        idle(1000);
        // Adding a text counts as a change, so close shows the save dialog. Cancel hides it and
        // keeps the editor, and confirm finishes the editor.
        add(b, R.id.tv_text);
        b.findViewById(R.id.iv_close).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof BeforeExitSaveDialog && ask.isShowing());
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(b.isFinishing());
        b.findViewById(R.id.iv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(b.isFinishing());
    }

    /**
     * Finishes the editor and publishes the work under the given name. The first publish click,
     * with no name, leaves the save dialog open; the second, with the name, closes it and shows a
     * loading dialog. The loading text is returned once it stops saying it is publishing or a new
     * loading dialog replaces it, so success and failure messages are read the same way.
     */
    private String publish(EditMaterialActivity a, String name) {
        a.findViewById(R.id.tv_finish).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.tv_publish).performClick();
        assertTrue(save.isShowing());
        ((EditText) save.findViewById(R.id.tv_content)).setText(name);
        save.findViewById(R.id.tv_publish).performClick();
        assertFalse(save.isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_loading);
        assertEquals("正在投放作品 ...", message.getText().toString());
        await(() -> !message.getText().toString().startsWith("正在投放作品")
                || ShadowDialog.getLatestDialog().findViewById(R.id.tv_loading) != message);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_loading)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void finishRecordsUploadsAndListsTheWork() {
        // Registers an AVC encoder whose codec copies input straight to output, so the work can be
        // recorded as video.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(200_000, 200_000, (in, out) -> out.put(in)));
        signIn(PASSWORD);
        EditMaterialActivity a = open("[]");
        add(a, R.id.tv_text);
        assertEquals("投放成功!", publish(a, "夏日新品"));
        // A recorded file with a 13-digit .mp4 name and some content must be in the base folder.
        File[] videos = new File(Constant.BASE_FILE_DIR).listFiles((dir, n) -> n.matches("\\d{13}\\.mp4") && new File(dir, n).length() > 0);
        assertTrue(videos != null && videos.length > 0);

        MyWorkActivity works = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        RecyclerView list = works.findViewById(R.id.recycler_view);
        // The works list then holds two items, with the new work first under its name.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("夏日新品", ((WorkItem) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).getAdvert_name());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-mdpi")
    public void finishReportsEncodingAndUploadFailures() {
        // Without an encoder, publishing reports the work as missing. With an encoder but no
        // sign-in, it ends in the plain failure message.
        assertEquals("本地作品不存在，投放失败!", publish(open("[]"), "夏日新品"));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(200_000, 200_000, (in, out) -> out.put(in)));
        EditMaterialActivity a = open("[]");
        assertEquals("投放失败!", publish(a, "夏日新品"));
    }
}
