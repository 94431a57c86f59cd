package com.daldania.digital.screen.work.anim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.daldania.digital.screen.utils.IImageSizeListener;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays the png frames of a folder in an ImageView, looping. load reads the files (call it off the
 * main thread); play may be called from any thread.
 */
public class FrameAnimHelper {

    private static final int FRAME_DURATION = 40;
    private static final FrameAnimHelper helper = new FrameAnimHelper();

    private final Map<String, AnimationDrawable> animations = new ConcurrentHashMap<>();
    private final Map<String, ImageView> targets = new ConcurrentHashMap<>();

    public static FrameAnimHelper getHelper() {
        return helper;
    }

    /**
     * Decodes the folder's png files, in name order, under key; the listener gets the size of the
     * first frame.
     */
    public void load(String dirPath, String key, ImageView target, IImageSizeListener listener) {
        File[] files = new File(dirPath).listFiles((dir, name) -> name.endsWith(".png"));
        if (files == null || files.length == 0) {
            return;
        }
        Arrays.sort(files);
        AnimationDrawable animation = new AnimationDrawable();
        animation.setOneShot(false);
        Bitmap first = null;
        for (File file : files) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                first = first == null ? bitmap : first;
                animation.addFrame(new BitmapDrawable(target.getResources(), bitmap), FRAME_DURATION);
            }
        }
        animations.put(key, animation);
        targets.put(key, target);
        if (listener != null && first != null) {
            listener.getImageSize(first.getWidth(), first.getHeight());
        }
    }

    /**
     * Starts the frames loaded under key in their ImageView, and releases them from this helper.
     */
    public void play(String key) {
        AnimationDrawable animation = animations.remove(key);
        ImageView target = targets.remove(key);
        if (animation == null) {
            return;
        }
        target.post(() -> {
            target.setImageDrawable(animation);
            animation.start();
        });
    }
}
