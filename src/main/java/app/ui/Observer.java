/*
 * An observer held in an ObserverHost's registry; DisposeAction kind 1 takes it out again.
 */
package app.ui;

public interface Observer {
}
