package app.trim;

/**
 * Nothing picked or running: the home screen.
 */
public final class IdleState implements TrimEvent {
    public static final IdleState instance = new IdleState();

    private IdleState() {
    }

    public final String toString() {
        return "Idle";
    }
}
