package app.glframe;

import app.detect.FaceBackend;

import java.util.List;

/**
 * The face finders of one run: the detector that sweeps whole frames, and the workers that
 * search regions of interest between sweeps (none for a photo). MediaAnonymizer closes them all
 * when the run ends.
 */
public final class Video {
    public final FaceBackend detector;
    public final List<FaceBackend> workers;

    public Video(FaceBackend detector, List<FaceBackend> workers) {
        this.detector = detector;
        this.workers = workers;
    }
}
