/*
 * Gathers detected regions for a frame and turns them into output boxes. collectRegions first runs
 * the detector with no tile. When useGrid is set, it then runs it on every overlapping tile of
 * every grid. After that it drops scored regions below minScore, merges overlaps at IoU 0.35 and
 * optionally suppresses duplicates. Last, it zooms each box with margin, padding and
 * minFaceHeight. grids, minScore, strongScore and dropGroupBoxes are mutable and read on each
 * call.
 */
package tracking;

import java.util.ArrayList;
import java.util.List;

import app.detect.RegionDetector;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TileBuilder {
    public final double padding;
    public final double minFaceHeight;
    public List grids;
    public float strongScore;
    public final double mergeIou;
    public float minScore;
    public final double overlap;
    public final double margin;
    public boolean dropGroupBoxes;
    public final boolean useGrid;

    /**
     * Bits 32, 128 and 256 of defaults reset minFaceHeight to 0, dropGroupBoxes to false and
     * minScore to 0, ignoring the passed values. mergeIou is always 0.35 and strongScore always 0.
     */
    public TileBuilder(boolean useGrid, List grids, double overlap, double margin, double padding, double minFaceHeight, boolean dropGroupBoxes, float minScore, int defaults) {
        double minFaceHeight2 = (defaults & 32) != 0 ? 0.0d : minFaceHeight;
        boolean dropGroupBoxes2 = (defaults & 128) != 0 ? false : dropGroupBoxes;
        float minScore2 = (defaults & 256) != 0 ? 0.0f : minScore;
        this.useGrid = useGrid;
        this.grids = grids;
        this.overlap = overlap;
        this.margin = margin;
        this.padding = padding;
        this.minFaceHeight = minFaceHeight2;
        this.mergeIou = 0.35d;
        this.dropGroupBoxes = dropGroupBoxes2;
        this.minScore = minScore2;
        this.strongScore = 0.0f;
    }

    /**
     * aspect is passed unchanged to zoomRegion for every box, and a new list is built on each
     * call.
     */
    public final ArrayList collectRegions(RegionDetector detector, double aspect) {
        Intrinsics.checkNotNullParameter(detector, "raw");
        ArrayList regions = new ArrayList();
        regions.addAll(detector.detect(null));
        if (this.useGrid) {
            for (Grid grid : (List<Grid>) this.grids) {
                List cells = null;
                // A grid with zero or negative rows or columns adds no tiles but does not stop the
                // other grids.
                if (grid.rows > 0 && grid.cols > 0) {
                    double w = 1.0d / grid.cols;
                    double h = 1.0d / grid.rows;
                    List tiles = new ArrayList(grid.rows * grid.cols);
                    int row = 0;
                    int rows = grid.rows;
                    // Split the frame into overlapping tiles, clamped to the unit square.
                    while (row < rows) {
                        int col = 0;
                        int cols = grid.cols;
                        while (col < cols) {
                            // Worked tile: with 2 columns, overlap 0.2 and col 1, w is 0.5 and x0
                            // is max(0, 0.5 - 0.1) = 0.4. The right edge is min(1, 1.0 + 0.1) =
                            // 1.0, so the width is 0.6.
                            double x0 = Math.max(0.0d, (col * w) - (this.overlap * w));
                            double y0 = Math.max(0.0d, (row * h) - (this.overlap * h));
                            tiles.add(new Box(x0, y0, Math.min(1.0d, (col + 1.0d) * w + this.overlap * w) - x0, Math.min(1.0d, (row + 1.0d) * h + this.overlap * h) - y0, 0.0f, null, 0.0f, 0.0f, null, 0.0f, null, 2032));
                            col++;
                        }
                        row++;
                    }
                    cells = tiles;
                }
                if (cells == null) {
                    cells = CollectionsKt.emptyList();
                }
                for (Box cell : (List<Box>) cells) {
                    regions.addAll(detector.detect(cell));
                }
            }
        }
        // A minScore of 0 or less skips filtering; when filtering runs, regions with a NaN score
        // are kept.
        if (!(this.minScore <= 0.0f)) {
            ArrayList filtered = new ArrayList();
            for (Object element : regions) {
                Box box = (Box) element;
                if (Float.isNaN(box.score) || box.score >= this.minScore) {
                    filtered.add(element);
                }
            }
            regions = filtered;
        }
        // strongScore is 0 from the constructor unless a caller changes the field later.
        List candidates = BoxUtils.mergeWithFallback(regions, this.mergeIou, this.strongScore);
        List selected = candidates;
        if (this.dropGroupBoxes) {
            // Merging always runs, but duplicate suppression runs only when dropGroupBoxes is set.
            selected = BoxUtils.suppressDuplicates(candidates);
        }
        ArrayList zoomed = new ArrayList(CollectionsKt.collectionSizeOrDefault(selected, 10));
        for (Box box : (List<Box>) selected) {
            // Zooming runs last, so the margin and padding apply to the merged boxes rather than
            // to the raw detections.
            zoomed.add(BoxUtils.zoomRegion(box, aspect, this.margin, this.padding, this.minFaceHeight));
        }
        return zoomed;
    }
}
