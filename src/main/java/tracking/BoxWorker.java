/*
 * Runs one share of region detection. Called with an index i, it passes items i, i + stride, i + 2
 * * stride and so on to detector i and appends every result to detections[i].
 */
package tracking;

import app.detect.RegionDetector;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BoxWorker implements Function1 {
    public final ArrayList items;
    public final ArrayList[] detections;
    public final ArrayList detectors;
    public final int stride;

    public BoxWorker(ArrayList items, ArrayList[] detections, ArrayList detectors, int stride) {
        this.items = items;
        this.detections = detections;
        this.detectors = detectors;
        this.stride = stride;
    }

    @Override
    public final Object invoke(Object obj) {
        int worker = (Integer) obj;
        for (int item = worker; item < this.items.size(); item += this.stride) {
            // Each index touches only its own detector and its own output list.
            this.detections[worker].addAll(((RegionDetector) this.detectors.get(worker)).detect((Box) this.items.get(item)));
        }
        return Unit.INSTANCE;
    }
}
