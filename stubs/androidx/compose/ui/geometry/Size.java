// Stand-in for androidx.compose.ui.geometry.Size (Compose UI for Android is not served here).
// A size is a long packing width and height float bits as in Compose; these statics are the Java
// names of the mangled Size.getWidth-impl / getHeight-impl.
package androidx.compose.ui.geometry;

public final class Size {
    private Size() {
    }

    public static float getWidth(long size) {
        return Float.intBitsToFloat((int) (size >> 32));
    }

    public static float getHeight(long size) {
        return Float.intBitsToFloat((int) size);
    }

    public static String toString(long size) {
        return getWidth(size) + " x " + getHeight(size);
    }
}
