/*
 * Tests SwissHashSet as a Set view over a MutableScatterSet that is passed in. The first test runs
 * single adds, finds and removes, then iteration and size. The second keeps its own reference to
 * the table, so it can check the table directly after the wrapper's bulk removeAll and retainAll
 * over 1000 integers plus null.
 */
package app.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.collection.MutableScatterSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwissHashSetTest {
    @Test
    public void setAddsFindsRemovesAndIterates() {
        // The table starts with capacity 0, so every add here has to grow it through the wrapper.
        SwissHashSet set = new SwissHashSet(new MutableScatterSet(0));
        assertTrue(set.add("a"));
        assertTrue(set.addAll(Arrays.asList("b", "c")));
        // A duplicate add returns false and must not count twice; the final size of 2 depends on
        // this.
        assertFalse(set.add("a"));
        assertTrue(set.contains("b"));
        assertTrue(set.containsAll(Arrays.asList("a", "c")));
        assertTrue(set.remove("b"));
        assertFalse(set.contains("b"));
        Set<Object> seen = new HashSet<>();
        set.iterator().forEachRemaining(seen::add);
        assertEquals(new HashSet<>(Arrays.asList("a", "c")), seen);
        assertEquals(2, set.size());
    }

    @Test
    public void removeAllAndRetainAllFindEveryElementAcrossGroups() {
        MutableScatterSet table = new MutableScatterSet(0);
        SwissHashSet set = new SwissHashSet(table);
        List<Object> odd = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            set.add(i);
            if (i % 2 == 1) {
                odd.add(i);
            }
        }
        // null is an element like any other: 1000 integers plus null is 1001 entries, and removing
        // the 500 odd numbers and null leaves 500.
        set.add(null);
        odd.add(null);
        // removeAll probes the table itself: every odd number and null must be found and removed.
        assertTrue(set.removeAll(odd));
        // Nothing from the list is left, so a second call must report no change.
        assertFalse(set.removeAll(odd));
        assertEquals(500, set.size());
        List<Object> fourths = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            // This reads the underlying table, not the wrapper, so it shows the removals reached
            // the passed table.
            assertEquals(i % 2 == 0, table.contains(i));
            if (i % 4 == 0) {
                fourths.add(i);
            }
        }
        assertFalse(table.contains(null));
        // retainAll walks the slots: only multiples of four stay.
        assertTrue(set.retainAll(fourths));
        assertEquals(250, set.size());
        assertTrue(set.containsAll(fourths));
        // Every element left is already in the list, so retainAll changes nothing and returns
        // false.
        assertFalse(set.retainAll(fourths));
    }
}
