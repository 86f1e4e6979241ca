/*
 * Coroutine body that reads a video's rotation, width, height and duration through a fresh
 * MediaMetadataRetriever. It builds an EditorState whose width and height are given in display
 * orientation. Any value that is missing or does not parse becomes 0. invoke runs the body
 * straight away without suspending.
 */
package app.trim;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class MetadataReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public MetadataReader(Context context, Uri uri, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Returns an EditorState, or null when reading fails, and the retriever is released in
        // every case.
        try {
            ResultKt.throwOnFailure(result);
            Context context = this.context;
            Uri uri = this.uri;
            // A new retriever is made on each run, and none is kept between runs.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(context, uri);
                String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                Integer parsedRotation;
                int rotation;
                // Null or non-numeric text falls back to 0. Width, height and duration follow the
                // same rule.
                if (rotationText != null && (parsedRotation = StringsKt.toIntOrNull(rotationText)) != null) {
                    rotation = parsedRotation;
                } else {
                    rotation = 0;
                }
                String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                Integer parsedWidth;
                int width;
                if (widthText != null && (parsedWidth = StringsKt.toIntOrNull(widthText)) != null) {
                    width = parsedWidth;
                } else {
                    width = 0;
                }
                String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                Integer parsedHeight;
                int height;
                if (heightText != null && (parsedHeight = StringsKt.toIntOrNull(heightText)) != null) {
                    height = parsedHeight;
                } else {
                    height = 0;
                }
                // A rotation of 90 or 270 swaps the sides, so 1920 × 1080 with rotation 90 becomes
                // 1080 × 1920. A value of -90 also swaps, since -90 % 180 is -90.
                boolean swapSides = rotation % 180 != 0;
                String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                Long parsedDuration;
                long durationMs;
                if (durationText != null && (parsedDuration = StringsKt.toLongOrNull(durationText)) != null) {
                    durationMs = parsedDuration;
                } else {
                    durationMs = 0L;
                }
                int displayWidth = swapSides ? height : width;
                int displayHeight = swapSides ? width : height;
                return new EditorState(durationMs, displayWidth, displayHeight, rotation);
            } catch (Exception e) {
                Log.w("TrimScreen", "no metadata", e);
            } finally {
                retriever.release();
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new MetadataReader(this.context, this.uri, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MetadataReader) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // release() may throw a checked IOException; it is rethrown unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave without a throws clause; the declared
        // RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
