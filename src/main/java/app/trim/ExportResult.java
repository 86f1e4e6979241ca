package app.trim;

/**
 * A finished one-file run whose output can be shown (ExportDone).
 */
public interface ExportResult extends TrimEvent {
}
