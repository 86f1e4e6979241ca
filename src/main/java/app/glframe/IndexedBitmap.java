/*
 * Pairs a bitmap with its integer index, both fixed at construction.
 */
package app.glframe;

import android.graphics.Bitmap;

public final class IndexedBitmap {
    public final int index;
    public final Bitmap bitmap;

    public IndexedBitmap(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }
}
