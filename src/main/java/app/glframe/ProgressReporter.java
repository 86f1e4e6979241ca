package app.glframe;

import kotlin.jvm.functions.Function1;

/**
 * Pass 2's progress callback, a one-argument function of the fraction done (0.33 to 1; pass 1
 * reports up to 0.33).
 */
public final class ProgressReporter {
    public final Function1 onProgress;

    public ProgressReporter(Function1 onProgress) {
        this.onProgress = onProgress;
    }

    public final void report(Float progress) {
        onProgress.invoke(progress);
    }
}
