/*
 * Immutable record for one entry of a batch: its source uri, name, whether it is video, processing
 * status and progress, output file and mime type, a mask style and an optional duration. copy
 * derives a new item from an existing one, keeping identity, source and style while the mask
 * decides which of status, progress, output and mime are replaced. equals, hashCode and toString
 * cover all ten fields, so items with the same values count as equal.
 */
package app.trim;

import android.net.Uri;

import hashing.HashCombiner;
import tracking.MaskStyle;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class BatchItem {

  public final int id;

  public final Uri uri;

  public final String name;

  public final boolean isVideo;

  /**
   * Never null: both the constructor and copy check it.
   */
  public final InferenceStatus status;

  /**
   * MultiSourceSupplier reads this only while status is Running.
   */
  public final float progress;

  /**
   * May be null; the share action in ActionTask needs it set.
   */
  public final File output;

  /**
   * May be null; the share action needs this set as well.
   */
  public final String mime;

  public final MaskStyle style;

  /**
   * Nullable; it is compared and hashed with null allowed.
   */
  public final Long durationMs;

  public BatchItem(int id, Uri uri, String name, boolean isVideo, InferenceStatus status, float progress, File output, String mime, MaskStyle style, Long durationMs) {
    Intrinsics.checkNotNullParameter(status, "status");
    Intrinsics.checkNotNullParameter(style, "style");
    this.id = id;
    this.uri = uri;
    this.name = name;
    this.isVideo = isVideo;
    this.status = status;
    this.progress = progress;
    this.output = output;
    this.mime = mime;
    this.style = style;
    this.durationMs = durationMs;
  }

  // bits 16, 32, 64 and 128 of mask keep the item's own status, progress, output and mime
  public static BatchItem copy(BatchItem item, InferenceStatus status, float progress, File output, String mime, int mask) {
    int id = item.id;
    final Uri uri = item.uri;
    final String name = item.name;
    final boolean isVideo = item.isVideo;
    // Example: mask 48 (16 plus 32) keeps the old status and progress but takes output and mime
    // from the arguments, and mask 0 takes all four from the arguments.
    if ((mask & 16) != 0) {
      status = item.status;
    }

    if ((mask & 32) != 0) {
      progress = item.progress;
    }

    if ((mask & 64) != 0) {
      output = item.output;
    }

    if ((mask & 128) != 0) {
      mime = item.mime;
    }

    // id, uri, name, isVideo, style and durationMs always come from the source item and cannot be
    // changed through copy.
    final MaskStyle style = item.style;
    final Long durationMs = item.durationMs;
    Intrinsics.checkNotNullParameter(status, "status");
    Intrinsics.checkNotNullParameter(style, "style");
    return new BatchItem(id, uri, name, isVideo, status, progress, output, mime, style, durationMs);
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof BatchItem)) {
      return false;
    } else {
      BatchItem item = (BatchItem) other;
      if (this.id != item.id) {
        return false;
      } else if (!Intrinsics.areEqual(this.uri, item.uri)) {
        return false;
      } else if (!Intrinsics.areEqual(this.name, item.name)) {
        return false;
      } else if (this.isVideo != item.isVideo) {
        return false;
      } else if (this.status != item.status) {
        return false;
      } else if (Float.compare(this.progress, item.progress) != 0) {
        return false;
      } else if (!Intrinsics.areEqual(this.output, item.output)) {
        return false;
      } else if (!Intrinsics.areEqual(this.mime, item.mime)) {
        return false;
      } else if (this.style != item.style) {
        return false;
      } else {
        return Intrinsics.areEqual(this.durationMs, item.durationMs);
      }
    }
  }

  @Override
  public final int hashCode() {
    // Fields fold in the same order equals checks them, multiplying by 31 at each step, so items
    // equal under equals hash alike.
    int result = Integer.hashCode(this.id) * 31;
    result = (this.uri.hashCode() + result) * 31;
    result = HashCombiner.combineBoolean((this.name.hashCode() + result) * 31, 31, this.isVideo);
    result = (this.status.hashCode() + result) * 31;
    result = HashCombiner.combineFloat(this.progress, result, 31);
    result = (result + (this.output == null ? 0 : this.output.hashCode())) * 31;
    result = (result + (this.mime == null ? 0 : this.mime.hashCode())) * 31;
    result = (this.style.hashCode() + result) * 31;
    return result + (this.durationMs != null ? this.durationMs.hashCode() : 0);
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder("BatchItem(id=");
    builder.append(this.id);
    builder.append(", uri=");
    builder.append(this.uri);
    builder.append(", name=");
    builder.append(this.name);
    builder.append(", isVideo=");
    builder.append(this.isVideo);
    builder.append(", status=");
    builder.append(this.status);
    builder.append(", progress=");
    builder.append(this.progress);
    builder.append(", output=");
    builder.append(this.output);
    builder.append(", mime=");
    builder.append(this.mime);
    builder.append(", style=");
    builder.append(this.style);
    builder.append(", durationMs=");
    builder.append(this.durationMs);
    builder.append(')');
    return builder.toString();
  }
}
