/*
 * Gives a track an id and a HashMap of frames whose keys are read as Integer. firstFrame and
 * lastFrame scan the whole key set for its minimum or maximum on every call.
 */
package tracking;

import java.util.HashMap;
import java.util.UUID;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class Timeline {
    public final String id;
    public final HashMap frames;

    public Timeline() {
        // A random UUID string gives each timeline built without an id its own id.
        this(UUID.randomUUID().toString());
    }

    public Timeline(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.frames = new HashMap();
    }

    public final int firstFrame() {
        Integer num = (Integer) CollectionsKt.minOrNull((Iterable<Integer>) this.frames.keySet());
        if (num != null) {
            return num.intValue();
        }
        // An empty map returns 0, the same result as a map whose only key is 0.
        return 0;
    }

    public final int lastFrame() {
        Integer num = (Integer) CollectionsKt.maxOrNull((Iterable<Integer>) this.frames.keySet());
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }
}
