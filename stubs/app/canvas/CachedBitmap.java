// Stand-in (Compose UI for Android is not served here) under the name the decompiled call sites
// use: androidx.compose.ui.graphics.AndroidImageBitmap (bitmap = the platform bitmap).
package app.canvas;

import android.graphics.Bitmap;

import androidx.compose.ui.graphics.AndroidImageBitmap;

public final class CachedBitmap extends AndroidImageBitmap {
    public CachedBitmap(Bitmap bitmap) {
        super(bitmap);
    }
}
