/*
 * The outcome of TrackBuilder.buildTracks: the kept tracks, the pruned backfill windows, the
 * camera offset of each frame, and the warning and diagnostic lines to log. Frame indices are
 * display frames.
 */
package app.video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TrackResult {
    /** Timelines of the kept tracks. */
    public final List tracks;
    /** Backfill windows still supported by a kept track. */
    public final ArrayList backfills;
    /** Frame -> cumulative camera offset (Vec2). */
    public final HashMap cameraOffsets;
    public final List<String> diagnostics;

    public TrackResult(List tracks, ArrayList backfills, HashMap cameraOffsets, List<String> diagnostics) {
        this.tracks = tracks;
        this.backfills = backfills;
        this.cameraOffsets = cameraOffsets;
        this.diagnostics = diagnostics;
    }
}
