package app.media.ui;

import java.util.ArrayList;
import java.util.Collections;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import app.trim.ComposeWrapper;
import app.trim.PlayerOverlayContent;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import tracking.Box;
import tracking.ClusterStats;
import tracking.Timeline;
import tracking.Vec2;

/** Media helpers; below, the ones tracking uses on a track's boxes. */
public final class MediaUtils {
    private MediaUtils() {}

    /** The root content with no shared files (ComposeWrapper restarts it). */
    public static final void MainScreen(int changed, Composer composer) {
        composer = composer.startRestartGroup(-1009207400);
        if (changed == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            new PlayerOverlayContent(2, CollectionsKt.emptyList()).invoke(composer, Integer.valueOf(0));
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new ComposeWrapper(changed));
        }
    }

    /**
     * Score profile of a track: the median, maximum and standard deviation of its box scores, its
     * frame count, how many frames reach {@code strongScore} (a NaN score counts as strong, as in
     * the tracker) and how many score below {@code weakBelow}.
     */
    public static ClusterStats computeTrackStatistics(Timeline track, float strongScore, float weakBelow) {
        ArrayList<Double> scores = new ArrayList<>();
        int count = 0, strong = 0, weak = 0;
        for (Object value : track.frames.values()) {
            float score = ((Box) value).score;
            count++;
            if (Float.isNaN(score)) {
                strong++;
                continue;
            }
            scores.add((double) score);
            if (score >= strongScore) strong++;
            if (score < weakBelow) weak++;
        }
        double median = 0.0, max = 0.0, sd = 0.0;
        if (!scores.isEmpty()) {
            Collections.sort(scores);
            int n = scores.size();
            median = n % 2 == 1 ? scores.get(n / 2) : (scores.get(n / 2 - 1) + scores.get(n / 2)) / 2;
            max = scores.get(n - 1);
            double mean = 0.0;
            for (double s : scores) mean += s;
            mean /= n;
            double squares = 0.0;
            for (double s : scores) squares += (s - mean) * (s - mean);
            sd = Math.sqrt(squares / n);
        }
        return new ClusterStats(median, max, sd, count, strong, weak);
    }

    /**
     * Where a held box stands at {@code targetFrame}, from its last trusted position at
     * {@code frame}: it follows the camera offset between the two frames when
     * {@code followsCamera}, and with {@code velocityDrift} keeps moving at the speed it had
     * since {@code neighbourFrame} (camera motion taken out), that drift capped at
     * {@code maxDriftBoxes} times the box's larger side. A null neighbour gives no drift. Only the
     * position changes.
     */
    public static Box advanceAlongPath(int targetFrame, int frame, Box box, Box neighbour, int neighbourFrame,
                                       Function1 offsetAt, boolean followsCamera, boolean velocityDrift,
                                       double maxDriftBoxes) {
        double dx = 0.0, dy = 0.0;
        Vec2 atFrame = followsCamera || velocityDrift ? (Vec2) offsetAt.invoke(frame) : null;
        if (followsCamera) {
            Vec2 atTarget = (Vec2) offsetAt.invoke(targetFrame);
            dx += atTarget.x - atFrame.x;
            dy += atTarget.y - atFrame.y;
        }
        if (velocityDrift && neighbour != null && neighbourFrame != frame) {
            Vec2 atNeighbour = (Vec2) offsetAt.invoke(neighbourFrame);
            double steps = (double) (targetFrame - frame) / (frame - neighbourFrame);
            double driftX = (box.centerX() - atFrame.x - (neighbour.centerX() - atNeighbour.x)) * steps;
            double driftY = (box.centerY() - atFrame.y - (neighbour.centerY() - atNeighbour.y)) * steps;
            double length = Math.hypot(driftX, driftY);
            double limit = maxDriftBoxes * Math.max(box.w, box.h);
            if (length > limit) {
                // A drift of 0.3 with a 0.1 box and a cap of 1 box is cut to 0.1 along the same line.
                driftX *= limit / length;
                driftY *= limit / length;
            }
            dx += driftX;
            dy += driftY;
        }
        if (dx == 0.0 && dy == 0.0) return box;
        // 1436 keeps w, h, the scores, the face and the mask of the box.
        return Box.copyWith(box, box.x + dx, box.y + dy, 0.0, 0.0, 0.0f, 0.0f, null, null, 1436);
    }

    /**
     * The box a fraction t of the way from a to b along a track (BoxMath.lerp), with its mask,
     * which is relative to the box, carried the same way (or kept from the one that has it), and
     * the score in between.
     */
    public static Box lerpPathPoint(Box a, Box b, double t) {
        Box box = BoxMath.lerp(a, b, t);
        Box mask = a.mask == null ? b.mask : b.mask == null ? a.mask : BoxMath.lerp(a.mask, b.mask, t);
        return new Box(box.x, box.y, box.w, box.h, (float) (a.score + (b.score - a.score) * t), null, 0.0f, 0.0f,
                null, 0.0f, mask);
    }

    /**
     * The preview's play/pause: pauses while playing; otherwise plays on, from the selection's
     * start when the position lies outside [start, end) (times in ms).
     */
    public static void togglePlayback(app.trim.VideoPreview preview, androidx.compose.runtime.MutableState playing,
            androidx.compose.runtime.MutableLongState positionMs, androidx.compose.runtime.MutableLongState startMs,
            androidx.compose.runtime.MutableLongState endMs) {
        if (!preview.isReady()) return;
        if ((Boolean) playing.getValue()) {
            preview.player.pause();
            playing.setValue(false);
            return;
        }
        long at = positionMs.getLongValue();
        if (at < startMs.getLongValue() || at >= endMs.getLongValue()) preview.requestSeek(startMs.getLongValue());
        preview.player.start();
        playing.setValue(true);
    }
}
