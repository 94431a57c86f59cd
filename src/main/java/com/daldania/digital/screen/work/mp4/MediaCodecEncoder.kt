/*
 * Feeds a list of bitmaps to an AVC encoder and muxes its output into one mp4 file inside a single
 * blocking loop. Each pass queues at most one input, either a frame converted to NV12 or, finally,
 * an empty end-of-stream buffer. It then drains at most one output. The muxer's track is added
 * when the output format arrives, and the loop ends when end of stream comes back out.
 */
package com.daldania.digital.screen.work.mp4

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.Looper
import java.io.File

/**
 * Encodes bitmaps as H.264 frames at FRAME_RATE into an mp4 file. Blocks until done; the listener's
 * onFinish runs on the main thread.
 */
class MediaCodecEncoder(private val output: File) {

    fun start(frames: ArrayList<Bitmap>, listener: IEncodeListener) {
        // The encoder wants even sizes; an odd last row or column is left out.
        val width = frames[0].width and 1.inv()
        val height = frames[0].height and 1.inv()
        val format = MediaFormat.createVideoFormat(MIME, width, height)
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)
        // Four bits per pixel per second, e.g. 1280x720 gives 3,686,400.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
        val codec = MediaCodec.createEncoderByType(MIME)
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        codec.start()
        output.parentFile?.mkdirs()
        val muxer = MediaMuxer(output.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val info = MediaCodec.BufferInfo()
        var track = -1
        var next = 0
        var done = false
        while (!done) {
            // Index frames.size is the end-of-stream buffer; once it is queued no input is asked
            // for again.
            if (next <= frames.size) {
                val index = codec.dequeueInputBuffer(TIMEOUT_US)
                if (index >= 0) {
                    // Microseconds from the index, e.g. frame 3 at 25 fps starts at 120000.
                    val time = next * 1_000_000L / FRAME_RATE
                    if (next == frames.size) {
                        codec.queueInputBuffer(index, 0, 0, time, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                    } else {
                        val yuv = toNv12(frames[next], width, height)
                        codec.getInputBuffer(index)!!.apply { clear(); put(yuv) }
                        codec.queueInputBuffer(index, 0, yuv.size, time, 0)
                    }
                    next++
                }
            }
            val index = codec.dequeueOutputBuffer(info, TIMEOUT_US)
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = muxer.addTrack(codec.outputFormat)
                // The muxer can only start after its track is added, and this status comes before
                // any encoded data.
                muxer.start()
            } else if (index >= 0) {
                // Codec-config buffers hold headers already carried by the output format, so they
                // are not written as samples.
                if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0) {
                    muxer.writeSampleData(track, codec.getOutputBuffer(index)!!, info)
                }
                codec.releaseOutputBuffer(index, false)
                done = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            }
        }
        codec.stop()
        codec.release()
        muxer.stop()
        muxer.release()
        Handler(Looper.getMainLooper()).post { listener.onFinish() }
    }

    /** ARGB pixels to NV12: the Y plane, then interleaved U and V for each 2x2 block. */
    private fun toNv12(bitmap: Bitmap, width: Int, height: Int): ByteArray {
        val argb = IntArray(width * height)
        bitmap.getPixels(argb, 0, width, 0, 0, width, height)
        val yuv = ByteArray(width * height * 3 / 2)
        var uv = width * height
        for (j in 0 until height) {
            for (i in 0 until width) {
                val c = argb[j * width + i]
                val r = c shr 16 and 0xff
                val g = c shr 8 and 0xff
                val b = c and 0xff
                // Worked: black gives (128 shr 8) + 16 = 16 and white gives (56100 + 128 shr 8) +
                // 16 = 235.
                yuv[j * width + i] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).toByte()
                // Chroma comes from the top-left pixel of each 2x2 block only, U before V, after
                // the whole Y plane.
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[uv++] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).toByte()
                    yuv[uv++] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).toByte()
                }
            }
        }
        return yuv
    }

    companion object {
        private const val MIME = MediaFormat.MIMETYPE_VIDEO_AVC
        private const val FRAME_RATE = 25
        private const val TIMEOUT_US = 10_000L
    }
}
