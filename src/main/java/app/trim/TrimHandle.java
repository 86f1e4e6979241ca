/*
 * Names the three handles of a trim range: its start, its end and the playhead.
 */
package app.trim;

public enum TrimHandle {
    START,
    END,
    PLAYHEAD;
}
