/*
 * Stand-in for android.media.MediaMetadataRetriever on a device. Robolectric's own shadow answers
 * only with metadata and frames a test registers; here JCodec reads the MP4 (Mp4File) for the
 * metadata and decodes the H.264 frame (Avc) for getFrameAtTime / getScaledFrameAtTime, which
 * both reach _getFrameAtTime. Frames come back turned by the track's rotation, as on a device.
 */
package device.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.Picture;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(MediaMetadataRetriever.class)
public class RetrieverShadow {
    private Mp4File file;

    @Implementation
    protected void setDataSource(String path) {
        try {
            use(Mp4File.open(path));
        } catch (IOException e) {
            throw new IllegalArgumentException("setDataSource failed: " + path, e);
        }
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        if (uri == null) throw new IllegalArgumentException("null uri");
        try {
            use(Mp4File.open(context, uri));
        } catch (IOException e) {
            throw new IllegalArgumentException("setDataSource failed: " + uri, e);
        }
    }

    private void use(Mp4File f) {
        release();
        file = f;
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        if (file == null) throw new IllegalStateException("call setDataSource() first");
        Mp4File.Track video = file.video();
        switch (keyCode) {
            case MediaMetadataRetriever.METADATA_KEY_DURATION:
                return String.valueOf(file.durationUs() / 1000);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH:
                return video == null ? null : String.valueOf(video.width);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT:
                return video == null ? null : String.valueOf(video.height);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION:
                return video == null ? null : String.valueOf(video.rotation);
            case MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT:
                return video == null ? null : String.valueOf(video.count);
            default:
                return null;
        }
    }

    /** option: 0 previous sync, 1 next sync, 2 closest sync, 3 closest frame; dst -1 = unscaled. */
    @Implementation
    protected Bitmap _getFrameAtTime(long timeUs, int option, int dstWidth, int dstHeight,
            MediaMetadataRetriever.BitmapParams params) {
        if (file == null) throw new IllegalStateException("call setDataSource() first");
        Mp4File.Track v = file.video();
        if (v == null || v.count == 0 || v.csd0 == null) return null;
        int target = v.seek(Math.max(0, timeUs), option, option != MediaMetadataRetriever.OPTION_CLOSEST);
        int start = target;
        while (start > 0 && !v.sync[start]) start--;
        H264Decoder decoder = Avc.decoder(v.csd0, v.csd1);
        try {
            Picture picture = null;
            // Decode order from the sync sample up to the target: the target's picture comes last.
            for (int i = start; i <= target; i++) picture = Avc.decode(decoder, file.sample(v, i), v.width, v.height);
            if (picture == null) return null;
            int w = picture.getCroppedWidth(), h = picture.getCroppedHeight();
            Bitmap frame = Bitmap.createBitmap(Avc.argb(Avc.i420(picture), w, h), w, h, Bitmap.Config.ARGB_8888);
            if (v.rotation != 0) {
                Matrix m = new Matrix();
                m.postRotate(v.rotation);
                frame = Bitmap.createBitmap(frame, 0, 0, w, h, m, true);
            }
            if (dstWidth > 0 && dstHeight > 0) {
                // Scaled to fit within dstWidth x dstHeight, keeping the aspect ratio.
                float s = Math.min((float) dstWidth / frame.getWidth(), (float) dstHeight / frame.getHeight());
                frame = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * s)),
                        Math.max(1, Math.round(frame.getHeight() * s)), true);
            }
            return frame;
        } catch (IOException | RuntimeException e) {
            // A device retriever answers null for a frame it cannot decode.
            Log.w("MediaMetadataRetriever", "no frame at " + timeUs + " us", e);
            return null;
        } finally {
            Avc.close(decoder);
        }
    }

    @Implementation
    protected void release() {
        Mp4File.release(file);
        file = null;
    }
}
