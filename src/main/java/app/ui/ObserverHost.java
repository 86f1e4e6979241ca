/*
 * Holds the observers registered with it; DisposeAction kind 1 removes one.
 */
package app.ui;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ObserverHost {
    public final Set<Observer> registry = new LinkedHashSet<>();
}
