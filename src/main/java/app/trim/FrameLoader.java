/*
 * Coroutine body that loads one thumbnail frame at timeMs into the owner's frame cache, unless a
 * frame is already cached for that time. It opens the owner's MediaMetadataRetriever on first use
 * and keeps it for later loads. It fetches either the exact frame or the nearest sync frame,
 * scales it to the thumbnail size and rotates it through the owner. On success it bumps the
 * owner's frame counter state. A failure is logged and leaves the cache unchanged, so a later call
 * for the same time tries again.
 */
package app.trim;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;
import android.util.LruCache;

import androidx.compose.ui.graphics.AndroidImageBitmap;
import androidx.compose.runtime.MutableIntState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.math.MathKt;

public final class FrameLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies the shared retriever, the cache, the thumbnail size, the rotation and the counter
     * state, so every load for one video goes through the same owner.
     */
    public final FrameThumbnailLoader owner;
    public final long timeMs;
    public final boolean exactFrame;

    public FrameLoader(FrameThumbnailLoader owner, long timeMs, boolean exactFrame, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.timeMs = timeMs;
        this.exactFrame = exactFrame;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        FrameThumbnailLoader owner = this.owner;
        long timeMs = this.timeMs;
        Long key = Long.valueOf(timeMs);
        LruCache frameCache = owner.frameCache;
        // A cached entry ends the call without touching the retriever. LruCache rejects null
        // values, so a null result here always means a miss.
        if (frameCache.get(key) == null) {
            AndroidImageBitmap frame = null;
            // Leaving this block through break loaded skips the warning. Falling out of the failed
            // block, either from an open error or from the frame-fetch catch, goes on to log it.
            loaded:
            {
                Exception error;
                failed:
                {
                    MediaMetadataRetriever retriever;
                    try {
                        retriever = owner.retriever;
                        // The retriever is opened once per owner and then reused. If setDataSource
                        // throws, the new retriever is released and never stored, so the next call
                        // opens a fresh one.
                        if (retriever == null) {
                            retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(owner.context, owner.uri);
                            } catch (Exception e) {
                                retriever.release();
                                throw e;
                            }
                            owner.retriever = retriever;
                        }
                    } catch (Exception e) {
                        error = e;
                        break failed;
                    }
                    // 3 is OPTION_CLOSEST (exact frame) and 2 is OPTION_CLOSEST_SYNC (nearest sync
                    // frame); exactFrame true selects the exact one.
                    int mode = this.exactFrame ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_CLOSEST_SYNC;
                    try {
                        Bitmap bmp;
                        // On API 27 and later the retriever does the scaling itself. Older
                        // versions fetch the frame at full size and downscale it below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            int size = owner.thumbnailSize;
                            // The retriever takes microseconds, so timeMs is treated as
                            // milliseconds: 1500 becomes 1,500,000. The scaled call keeps aspect
                            // ratio within size × size.
                            bmp = retriever.getScaledFrameAtTime(1000 * timeMs, mode, size, size);
                        } else {
                            bmp = retriever.getFrameAtTime(1000 * timeMs, mode);
                            if (bmp != null) {
                                // Downscale so the longer side fits the thumbnail size.
                                float scale = (float) owner.thumbnailSize / Math.max(bmp.getWidth(), bmp.getHeight());
                                // A frame that already fits is kept as it is. For example, a 1920
                                // × 1080 frame with size 160 gets a scale of 160 / 1920 ≈ 0.083
                                // and becomes 160 × 90, and Math.max keeps each side at least one
                                // pixel.
                                if (!(scale >= 1.0F)) {
                                    Bitmap scaled = Bitmap.createScaledBitmap(bmp,
                                            Math.max(1, MathKt.roundToInt(bmp.getWidth() * scale)),
                                            Math.max(1, MathKt.roundToInt(bmp.getHeight() * scale)), true);
                                    // The scale is below 1 here, so the scaled copy is a different
                                    // bitmap and the full-size one can be recycled.
                                    bmp.recycle();
                                    bmp = scaled;
                                }
                            } else {
                                bmp = null;
                            }
                        }
                        // A null frame is not treated as an error: it skips the warning and caches
                        // nothing.
                        if (bmp != null) {
                            Bitmap rotated = owner.rotateBitmap(bmp);
                            frame = new AndroidImageBitmap(rotated);
                        }
                        break loaded;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                // Reached only when opening the retriever or fetching the frame threw.
                Log.w("TrimScreen", "no frame at " + timeMs + " ms", error);
            }
            if (frame != null) {
                frameCache.put(Long.valueOf(timeMs), frame);
                // Only the counter goes into state; readers learn from its change that the cache
                // has a new frame and then look the frame up by time.
                MutableIntState frameState = owner.frameState;
                int value = frameState.getValue();
                frameState.setValue(value + 1);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new FrameLoader(this.owner, this.timeMs, this.exactFrame, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The body never suspends, so invoke runs it to completion on the calling thread and
        // returns Unit.
        FrameLoader loader = (FrameLoader) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }
}
