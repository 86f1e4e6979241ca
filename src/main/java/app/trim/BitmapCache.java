/*
 * LRU cache of Compose image bitmaps whose entries are weighed in bytes at four bytes per pixel,
 * so maxSize is a byte budget.
 */
package app.trim;

import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.compose.ui.graphics.AndroidImageBitmap;

public final class BitmapCache extends LruCache {

    @Override
    public final int sizeOf(Object key, Object value) {
        AndroidImageBitmap cached = (AndroidImageBitmap) value;
        Bitmap bitmap = cached.bitmap;
        int width = bitmap.getWidth();
        // A 100 × 50 bitmap weighs 100 × 50 × 4 = 20,000.
        return bitmap.getHeight() * width * 4;
    }

    public BitmapCache(int maxSize) {

        super(maxSize);
    }
}
