package app.trim;

/**
 * What the one-file flow's screen shows: the home screen (IdleState), the trim editor for a video
 * (TrimRequest), processing (RunningState), the result (ExportDone) or a failure (FailedResult).
 */
public interface TrimEvent {
}
