package com.daldania.digital.screen.work.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays a local video from its start as soon as it is ready, looping.
 */
public class AutoPlayVideoView extends VideoView {

    public AutoPlayVideoView(Context context) {
        this(context, null);
    }

    public AutoPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Looping can only be set on the MediaPlayer, and it is reachable only once the video is
        // prepared.
        setOnPreparedListener(mp -> mp.setLooping(true));
    }

    public void autoPlay(String localPath) {
        setVideoPath(localPath);
        // VideoView holds back a start made before preparation until the video is ready.
        start();
    }
}
