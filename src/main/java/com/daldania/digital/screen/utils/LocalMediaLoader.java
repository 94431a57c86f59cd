package com.daldania.digital.screen.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.daldania.digital.screen.work.picture.LocalMedia;
import com.daldania.digital.screen.work.picture.LocalMediaFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the MediaStore, newest first. The first folder holds every
 * picture, the others one bucket each.
 */
public class LocalMediaLoader {

    private final Context mContext;
    private final boolean mIsGif;

    /**
     * type, videoMaxS and videoMinS select videos by length; only pictures (type 1) are read here.
     */
    public LocalMediaLoader(Context context, int type, boolean isGif, long videoMaxS, long videoMinS) {
        mContext = context;
        mIsGif = isGif;
    }

    public void loadAllMedia(LocalMediaLoadListener listener) {
        List<LocalMediaFolder> folders = new ArrayList<>();
        LocalMediaFolder all = new LocalMediaFolder();
        Map<String, LocalMediaFolder> buckets = new LinkedHashMap<>();
        String selection = mIsGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] args = mIsGif ? null : new String[]{"image/gif"};
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMedia media = new LocalMedia(cursor.getString(0));
                all.getImages().add(media);
                String bucket = cursor.getString(1);
                if (!buckets.containsKey(bucket)) {
                    buckets.put(bucket, new LocalMediaFolder());
                }
                buckets.get(bucket).getImages().add(media);
            }
        }
        if (!all.getImages().isEmpty()) {
            folders.add(all);
            folders.addAll(buckets.values());
        }
        listener.loadComplete(folders);
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
