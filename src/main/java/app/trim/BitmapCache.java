package app.trim;

import android.graphics.Bitmap;
import android.util.LruCache;

import app.canvas.CachedBitmap;

public final class BitmapCache extends LruCache {

    @Override
    public final int sizeOf(Object key, Object value) {
        CachedBitmap cached = (CachedBitmap) value;
        Bitmap bitmap = cached.bitmap;
        int width = bitmap.getWidth();
        return bitmap.getHeight() * width * 4;
    }

    public BitmapCache(int maxSize) {

        super(maxSize);
    }
}
