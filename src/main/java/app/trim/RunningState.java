package app.trim;

/**
 * One file is being anonymized; the progress is held apart.
 */
public final class RunningState implements TrimEvent {
    public static final RunningState instance = new RunningState();

    private RunningState() {
    }

    public final String toString() {
        return "Running";
    }
}
