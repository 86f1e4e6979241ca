package app.trim;

/**
 * The trim editor's state, kept by the screen that shows the editor for a TrimRequest and handed to
 * MediaUtils.VideoEditorScreen.
 */
public final class EditorState {
}
