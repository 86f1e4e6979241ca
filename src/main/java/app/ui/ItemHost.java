/*
 * Holds a list of items; DisposeAction kinds other than 0 to 4 remove their value from it.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

public final class ItemHost {
    public final List<Object> items = new ArrayList<>();
}
