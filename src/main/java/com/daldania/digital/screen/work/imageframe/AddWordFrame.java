/*
 * Builds one editor layer holding either a text content view or a picture content view, chosen
 * once by frameType in the constructor. Pictures come by URL through Glide, or from a given bitmap
 * followed by a frame animation on a worker thread. Both paths end in an ImageLoadSuccessEvent
 * carrying this layer's uuid. Drawing maps only the children through the matrix, then draws the
 * selection outline and handles from the corner points unmapped. setMatrix and setSelect redraw.
 */
package com.daldania.digital.screen.work.imageframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldania.digital.screen.bean.TextViewInfoData;
import com.daldania.digital.screen.utils.DensityUtil;
import com.daldania.digital.screen.work.anim.FrameAnimHelper;
import com.daldania.digital.screen.work.constant.Constant;
import com.daldania.digital.screen.work.model.event.ImageLoadSuccessEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * One editor layer filling its parent: a text (type 0) or picture (1 static, 2 frame animation,
 * 4 background) content drawn through a matrix, with its outline and the delete (left top) and
 * transform (right bottom) handles drawn while selected. The corner points are set by the editor.
 */
public class AddWordFrame extends FrameLayout {

    /**
     * These are in this view's own coordinates, already mapped by the editor. dispatchDraw uses
     * them as they are, and writing them shows only on the next redraw.
     */
    public PointF leftTop = new PointF();
    public PointF rightTop = new PointF();
    public PointF leftBottom = new PointF();
    public PointF rightBottom = new PointF();

    private final int frameType;
    private final String fileName;
    private final TextViewInfoData textViewInfoData;
    /**
     * Random for each instance; it keys both the load event and the frame animation's load and
     * play calls.
     */
    private final String uuid = UUID.randomUUID().toString();
    private AddWordOutsideLinearLayout layout;
    private AddImageOutsideLinearLayout imageLayout;
    /**
     * setMatrix swaps in the caller's object and getMatrix returns this one itself, so later
     * changes a caller makes to it show on the next draw.
     */
    private Matrix matrix = new Matrix();
    private boolean select;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AddWordFrame(Context context, int frameType, String fileName, TextViewInfoData data, Bitmap bitmap, int width, int height) {
        super(context);
        this.frameType = frameType;
        this.fileName = fileName;
        this.textViewInfoData = data;
        paint.setStrokeWidth(DensityUtil.dp2px(1));
        if (frameType == 0) {
            // A null direction compares unequal to both markers and so reads as horizontal; data
            // itself must be non-null for type 0.
            layout = new AddWordOutsideLinearLayout(context, data.getText(), data.getFontSize(), data.getColor(),
                    "竖".equals(data.getDirection()) || "v".equals(data.getDirection()));
            addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        } else {
            // Any non-zero frameType takes this branch and never reads data, so picture layers may
            // pass null for it.
            imageLayout = new AddImageOutsideLinearLayout(context, DensityUtil.transformRealdp(width), DensityUtil.transformRealdp(height));
            addView(imageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            loadImage(bitmap);
        }
    }

    /**
     * Without a bitmap fileName is the picture's URL; with one, fileName names the folder of
     * unzipped frames under BASE_FILE_DIR, played after the bitmap is shown. Either way the editor
     * hears of the loaded picture through an ImageLoadSuccessEvent.
     */
    private void loadImage(Bitmap bitmap) {
        if (bitmap == null) {
            // Both callbacks return false so Glide still sets the drawable or error itself. Only a
            // ready resource posts the event, so a failed load never announces this layer.
            Glide.with(getContext()).load(fileName).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    postLoaded();
                    return false;
                }
            }).into(imageLayout.imageView);
            return;
        }
        imageLayout.imageView.setImageBitmap(bitmap);
        new Thread(() -> {
            // The size callback ignores w and h and only posts the event; play is asked for once
            // load has returned on this worker thread.
            FrameAnimHelper.getHelper().load(Constant.BASE_FILE_DIR + "/" + fileName, uuid, imageLayout.imageView,
                    (w, h) -> postLoaded());
            FrameAnimHelper.getHelper().play(uuid);
        }).start();
    }

    /** Told after the current message, so the editor holds this layer even when the picture was in memory. */
    private void postLoaded() {
        // View.post runs the runnable on the main thread, waiting for attachment if needed, so the
        // worker-thread callback can call this too.
        post(() -> EventBus.getDefault().post(new ImageLoadSuccessEvent(uuid)));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
        if (!select) {
            return;
        }
        paint.setColor(Color.WHITE);
        // Start and end x,y pairs for the top, right, bottom and left edges, ending back at
        // leftTop.
        float[] outline = {leftTop.x, leftTop.y, rightTop.x, rightTop.y, rightTop.x, rightTop.y, rightBottom.x, rightBottom.y,
                rightBottom.x, rightBottom.y, leftBottom.x, leftBottom.y, leftBottom.x, leftBottom.y, leftTop.x, leftTop.y};
        canvas.drawLines(outline, paint);
        float radius = DensityUtil.dp2px(8);
        paint.setColor(Color.RED);
        canvas.drawCircle(leftTop.x, leftTop.y, radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(rightBottom.x, rightBottom.y, radius, paint);
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidate();
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    public int getFrameType() {
        return frameType;
    }

    public String getFileName() {
        return fileName;
    }

    public AddWordOutsideLinearLayout getLayout() {
        return layout;
    }

    public AddImageOutsideLinearLayout getImageLayout() {
        return imageLayout;
    }

    /**
     * The text layer as it reads now, at its first position; null for pictures.
     */
    public TextViewInfoData getCurTextViewInfoData() {
        if (textViewInfoData == null) {
            return null;
        }
        // The colour is masked to its low 24 bits and written as six upper-case hex digits, so
        // alpha is dropped, e.g. 0xFFFF0000 becomes FF0000.
        return new TextViewInfoData(layout.getText(), textViewInfoData.getX(), textViewInfoData.getY(), textViewInfoData.getFontSize(),
                String.format("%06X", layout.getColor() & 0xFFFFFF), textViewInfoData.getDirection());
    }
}
