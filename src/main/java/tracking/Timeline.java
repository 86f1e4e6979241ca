package tracking;

import java.util.HashMap;
import java.util.UUID;
import m1.l_2;
import y1.h_2;

public final class Timeline {
    public final String id;
    public final HashMap frames;

    public Timeline() {
        // Each timeline made this way gets a fresh random UUID, so two default timelines never
        // share an id.
        this(UUID.randomUUID().toString());
    }

    public Timeline(String id) {
        h_2.e(id, "id");
        this.id = id;
        this.frames = new HashMap();
    }

    public final int firstFrame() {
        Integer num = (Integer) l_2.t0(this.frames.keySet());
        if (num != null) {
            return num.intValue();
        }
        // An empty timeline reports 0, the same value as a timeline whose frame is 0.
        return 0;
    }

    public final int lastFrame() {
        Integer num = (Integer) l_2.s0(this.frames.keySet());
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }
}
