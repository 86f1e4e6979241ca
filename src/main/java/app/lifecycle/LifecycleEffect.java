/*
 * A lifecycle observer that a disposable effect adds to a Lifecycle; DisposeAction kind 0 removes it
 * again when the effect leaves.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleEventObserver;

public interface LifecycleEffect extends LifecycleEventObserver {
}
