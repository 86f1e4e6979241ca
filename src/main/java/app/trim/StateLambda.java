/*
 * Holds several single-argument callbacks in one class: kind selects the branch and captured holds
 * that branch's data. Each branch casts captured and the argument to its own types, so a mismatch
 * throws ClassCastException. The branches set a BatchItem's final status, set semantics, store a
 * width, create DisposableEffect results, test tracking states and backfills, and look up offsets.
 */
package app.trim;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableFloatState;
import app.media.ui.EditorDisposer;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.IntSize;
import tracking.Backfill;
import tracking.Box;
import tracking.TrackBuilder;
import tracking.TrackState;
import tracking.Tracker;
import tracking.Vec2;

public final class StateLambda implements Function1 {
    public final int kind;
    public final Object captured;

    public StateLambda(final int kind, final Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean result = true;
        Unit unit = Unit.INSTANCE;
        Object captured = this.captured;
        switch (kind) {
            case 0:
                BatchItem batchItem = (BatchItem) obj;
                Intrinsics.checkNotNullParameter(batchItem, "it");
                FileAndMime output = (FileAndMime) captured;
                // A null captured value marks the item Cancelled with progress 0. Otherwise the
                // item becomes Done with 1.0 and takes the captured file and mime.
                if (output == null) {
                    return BatchItem.copy(batchItem, InferenceStatus.Cancelled, 0.0f, null, null, 1007);
                }
                return BatchItem.copy(batchItem, InferenceStatus.Done, 1.0f, output.file, output.mime, 783);
            // Sets the content description to a one-element list holding the captured String and
            // calls setRole with 0.
            case 1:
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) obj;
                Intrinsics.checkNotNullParameter(semantics, "$this$semantics");
                semantics.set(SemanticsProperties.INSTANCE.getContentDescription(), CollectionsKt.listOf((String) captured));
                SemanticsPropertiesKt.setRole(semantics, 0);
                return unit;
            // IntSize keeps the width in its upper 32 bits, so the shift yields the width. For
            // example, a 1080 by 1920 size stores 1080.0 in the state.
            case 2:
                ((MutableFloatState) captured).setFloatValue((int) (((IntSize) obj).getPackedValue() >> 32));
                return unit;
            // Both DisposableEffect branches return an EditorDisposer, which Compose calls on
            // disposal. Kind 3 passes 2 with a VideoPreview and kind 4 passes 3 with a
            // FrameThumbnailLoader.
            case 3:
                DisposableEffectScope effectScope = (DisposableEffectScope) obj;
                Intrinsics.checkNotNullParameter(effectScope, "$this$DisposableEffect");
                return new EditorDisposer(2, (VideoPreview) captured);
            case 4:
                DisposableEffectScope loaderEffectScope = (DisposableEffectScope) obj;
                Intrinsics.checkNotNullParameter(loaderEffectScope, "$this$DisposableEffect");
                return new EditorDisposer(3, (FrameThumbnailLoader) captured);
            case 5:
                TrackState trackState = (TrackState) obj;
                Intrinsics.checkNotNullParameter(trackState, "it");
                Tracker tracker = (Tracker) captured;
                // Returns true only when tracker.isActive is false, boxed as a Boolean.
                if (tracker.isActive(trackState)) {
                    result = false;
                }
                return result;
            case 6:
                Backfill backfill = (Backfill) obj;
                Intrinsics.checkNotNullParameter(backfill, "bf");
                Integer to = backfill.to;
                HashMap hashMap = (HashMap) captured;
                // A missing or empty list of boxes stored under backfill.to gives false.
                List list = (List) hashMap.get(to);
                result = false;
                if (list != null && !list.isEmpty()) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        // An iou must be strictly above 0.1. Values 0.05 then 0.2 give true at the
                        // second box, and exactly 0.1 does not count.
                        if (((Box) iterator.next()).iou(backfill.box) > 0.1d) {
                            result = true;
                            break;
                        }
                    }
                }
                return result;
            default:
                Integer num = (Integer) obj;
                // Unboxing throws NullPointerException for a null argument before the lookup. A
                // missing offset yields a new Vec2 rather than null.
                num.intValue();
                Vec2 vec2 = (Vec2) ((TrackBuilder) captured).offsets.get(num);
                if (vec2 == null) {
                    vec2 = new Vec2();
                }
                return vec2;
        }
    }
}
