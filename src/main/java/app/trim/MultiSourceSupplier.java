/*
 * Function0 whose kind chooses what it computes from source: a progress value clamped to the range
 * 0 to 1, an item's display progress, or a copy of an overlay bitmap's pixels.
 */
package app.trim;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;
import app.glframe.Overlay;
import kotlin.ranges.RangesKt;

public final class MultiSourceSupplier implements Function0 {

  public final int kind;

  public final Object source;

  public MultiSourceSupplier(int kind, Object source) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
    case 0:
      Function0 progressSource = (Function0) this.source;
      // Example: 1.3 becomes 1.0 and -0.2 becomes 0.0.
      return RangesKt.coerceIn(((Number) progressSource.invoke()).floatValue(), 0.0F, 1.0F);
    case 1:
      BatchItem item = (BatchItem) this.source;
      // running items report their progress, finished ones are full
      int ordinal = item.status.ordinal();
      // Ordinal 1 is Running and 2 is Done; Waiting, Failed and Cancelled all give 0.
      return ordinal != 1 ? (ordinal != 2 ? 0.0F : 1.0F) : item.progress;
    default:
      Overlay overlay = (Overlay) this.source;
      // Holds one int per pixel, filled row by row with a stride equal to the width; every call
      // allocates a new array.
      int[] pixels = new int[overlay.bitmap.getWidth() * overlay.bitmap.getHeight()];
      Bitmap bitmap = overlay.bitmap;
      bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
      return pixels;
    }
  }
}
