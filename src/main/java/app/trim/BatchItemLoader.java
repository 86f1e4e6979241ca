/*
 * Coroutine body that turns a list of content URIs into BatchItem records, all in
 * InferenceStatus.Waiting. For each URI it reads the MIME type, reads a video's duration and looks
 * up the provider's display name. When that name is missing or purely numeric, it builds a
 * numbered name from a string resource instead. invoke builds a fresh instance through create and
 * runs invokeSuspend at once, so the whole list is built in one pass with no suspension point.
 */
package app.trim;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.media.ui.BatchQueue;
import tracking.MaskStyle;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds one BatchItem per URI, in input order. Each item takes the next number from the shared
 * BatchQueue.counter.
 */
public final class BatchItemLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ArrayList uris;
    public final Context context;
    public final MaskStyle style;

    public BatchItemLoader(ArrayList uris, Context context, MaskStyle style, Continuation continuation) {
        super(2, continuation);
        this.uris = uris;
        this.context = context;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BatchItemLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BatchItemLoader(uris, context, style, completion);
    }

    /**
     * Queries only the display name column and closes the cursor on both the normal and the
     * failing path; returns null when the provider gives no cursor, has no row or throws.
     */
    private String getDisplayNameFromUri(Uri uri, Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
            if (cursor != null) {
                String displayName;
                try {
                    displayName = cursor.moveToFirst() ? cursor.getString(0) : null;
                } catch (Throwable e) {
                    CloseableKt.closeFinally(cursor, e);
                    throw e;
                }
                CloseableKt.closeFinally(cursor, null);
                return displayName;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ArrayList uris = this.uris;
        int capacity = CollectionsKt.collectionSizeOrDefault(uris, 10);
        ArrayList items = new ArrayList(capacity);
        for (Object obj : uris) {
            Uri uri = (Uri) obj;
            Context context = this.context;
            Intrinsics.checkNotNull(context);
            Intrinsics.checkNotNullParameter(uri, "uri");
            String type = context.getContentResolver().getType(uri);
            // A null MIME type counts as video, so a duration read is still tried; a failed read
            // just leaves the duration null.
            boolean isVideo = type != null ? type.startsWith("video") : true;
            // The number is taken before any other work, so every URI uses one up, even one that
            // keeps its own name; with the counter at 0 the first item gets 1.
            int index = BatchQueue.counter + 1;
            BatchQueue.counter = index;
            Long durationMs = null;
            if (isVideo) {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        // The retriever is released in finally, and any exception from opening or
                        // reading it leaves the item without a duration instead of failing the
                        // whole batch.
                        retriever.setDataSource(context, uri);
                        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Text that is not a whole number also gives null.
                        durationMs = durationText != null ? StringsKt.toLongOrNull(durationText) : null;
                    } finally {
                        retriever.release();
                    }
                } catch (Exception ignored) {
                    durationMs = null;
                }
            }
            String name = getDisplayNameFromUri(uri, context);
            if (name != null) {
                // Only the last extension is cut off for the test: "clip.final.mp4" is tested as
                // "clip.final", while a kept name still carries its extension.
                int lastIndexOfDot = name.lastIndexOf('.');
                String baseName;
                if (lastIndexOfDot == -1) {
                    baseName = name;
                } else {
                    baseName = name.substring(0, lastIndexOfDot);
                    Intrinsics.checkNotNullExpressionValue(baseName, "substring(...)");
                }
                // A name made of digits only is replaced by a generated one
                int position = 0;
                // Scans until the first non-digit: "12345.mp4" and ".jpg" (empty base) fall
                // through to a generated name, while "IMG_12.jpg" stops at 'I' and is kept.
                while (true) {
                    if (position >= baseName.length()) {
                        name = null;
                        break;
                    }
                    if (!Character.isDigit(baseName.charAt(position))) {
                        break;
                    }
                    position++;
                }
            }
            // The fallback comes from one of three string resources, chosen by media kind and by
            // whether a duration was read, each formatted with the item number.
            if (name == null) {
                if (!isVideo) {
                    String string = context.getString(2131427370, Integer.valueOf(index));
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    name = string;
                } else if (durationMs == null) {
                    String string = context.getString(2131427371, Integer.valueOf(index));
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    name = string;
                } else {
                    // Minutes and seconds use integer division: 125400 ms gives 125400/60000 = 2
                    // and (125400/1000)%60 = 5.
                    String string = context.getString(
                            2131427372,
                            Integer.valueOf(index),
                            Integer.valueOf((int) (durationMs.longValue() / 60000)),
                            Integer.valueOf((int) ((durationMs.longValue() / 1000) % 60)));
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    name = string;
                }
            }
            MaskStyle style = this.style;
            // Every item gets the same MaskStyle instance that was passed to the loader.
            items.add(new BatchItem(index, uri, name, isVideo, InferenceStatus.Waiting, 0.0f, null, null, style, durationMs));
        }
        return items;
    }
}
