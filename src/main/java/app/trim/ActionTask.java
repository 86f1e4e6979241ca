/*
 * Runs one of five UI actions chosen by kind, and reads its two operands from the untyped primary
 * and secondary fields. Each kind therefore expects a fixed pair of types, and a mismatch fails
 * with ClassCastException when invoked. Kind 0 hands an item to a callback, kind 1 shares the
 * output files of a list of items through a chooser, and kind 2 launches a share coroutine. Kind 3
 * toggles a square crop, and any other kind pauses a playing preview. Every branch returns Unit.
 */
package app.trim;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;
import androidx.core.content.FileProvider;

import app.glframe.Crop;
import app.media.ui.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ActionTask implements Function0 {

  /**
   * Selects the branch in invoke; every value outside 0 to 3 takes the pause branch.
   */
  public final int kind;

  /**
   * Kind 0 needs a Function1, kind 1 a Context, kind 2 a CoroutineScope, and kind 3 and the rest a
   * MutableState of Boolean.
   */
  public final Object primary;

  /**
   * Kind 0 needs a BatchItem, kind 1 an ArrayList of BatchItem, kind 2 a Context, kind 3 a
   * MutableState of Crop, and the rest a VideoPreview.
   */
  public final Object secondary;

  public ActionTask(Object primary, int kind, Object secondary) {
    this.kind = kind;
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override
  public final Object invoke() {
    switch(this.kind) {
    case 2:
      ShareReportCoroutine shareTask = new ShareReportCoroutine((Context) this.secondary, null);
      // The launched job is neither kept nor awaited, so invoke returns before the share work
      // runs.
      BuildersKt.launch((CoroutineScope) this.primary, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, shareTask);
      return Unit.INSTANCE;
    case 3:
      MutableState squareState = (MutableState) this.primary;
      // The flag flips first and is then read back, so squaring happens only when it has just
      // turned on; turning it off leaves the crop as it is.
      squareState.setValue(!(Boolean) squareState.getValue());
      if ((Boolean) squareState.getValue()) {
        // shrink the crop to a square around its centre, kept inside the frame
        MutableState cropState = (MutableState) this.secondary;
        Crop crop = (Crop) cropState.getValue();
        Intrinsics.checkNotNullParameter(crop, "c");
        float right = crop.right;
        float left = crop.left;
        float bottom = crop.bottom;
        float top = crop.top;
        // Coordinates are fractions of the frame, since the start limit is 1 minus the side.
        // Example: left 0.1, top 0.2, right 0.7, bottom 0.6 give side 0.4 and centre (0.4, 0.4),
        // so the new crop is (0.2, 0.2, 0.6, 0.6).
        float side = Math.min(right - left, bottom - top);
        float half = side / 2.0F;
        float maxStart = 1.0F - side;
        // Clamping the start to the range 0 to 1 minus side keeps newLeft plus side at or below 1.
        float newLeft = RangesKt.coerceIn((left + right) / 2.0F - half, 0.0F, maxStart);
        float newTop = RangesKt.coerceIn((top + bottom) / 2.0F - half, 0.0F, maxStart);
        cropState.setValue(new Crop(newLeft, newTop, newLeft + side, side + newTop));
      }
      return Unit.INSTANCE;
    case 0:
      ((Function1) this.primary).invoke((BatchItem) this.secondary);
      return Unit.INSTANCE;
    case 1:
      Context context = (Context) this.primary;
      ArrayList items = (ArrayList) this.secondary;
      ArrayList uris = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
      Iterator itemIterator = items.iterator();

      while (itemIterator.hasNext()) {
        BatchItem item = (BatchItem) itemIterator.next();
        // The authority has to match a FileProvider declared for this package, otherwise
        // getUriForFile throws IllegalArgumentException.
        String authority = context.getPackageName() + ".fileprovider";
        File output = item.output;
        // Every item must already have an output file; a null one throws here, before any chooser
        // opens.
        Intrinsics.checkNotNull(output);
        uris.add(FileProvider.getUriForFile(context, authority, output));
      }

      ArrayList streams = new ArrayList(uris);
      ArrayList mimes = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
      Iterator mimeIterator = items.iterator();

      while (mimeIterator.hasNext()) {
        BatchItem item = (BatchItem) mimeIterator.next();
        String mime = item.mime;
        // Each item also needs a mime type, checked the same way.
        Intrinsics.checkNotNull(mime);
        mimes.add(mime);
      }

      // Duplicates collapse, so two PNG outputs leave one entry and share under their exact type.
      Set mimeSet = CollectionsKt.toSet(mimes);
      String type;
      if (mimeSet.size() == 1) {
        type = (String) CollectionsKt.single(mimeSet);
      } else {
        // only images (or nothing) share as image/*, only videos as video/*, else anything
        boolean allImages = true;
        for (Object mime : mimeSet) {
          if (!((String) mime).startsWith("image/")) {
            allImages = false;
            break;
          }
        }

        if (allImages) {
          type = "image/*";
        } else {
          boolean allVideos = true;
          for (Object mime : mimeSet) {
            if (!((String) mime).startsWith("video/")) {
              allVideos = false;
              break;
            }
          }

          if (allVideos) {
            type = "video/*";
          } else {
            type = "*/*";
          }
        }
      }

      Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
      intent.setType(type);
      // Receiving apps get content URIs, not file paths.
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
      // Without this flag the receiving app could not open the content URIs.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      // The chooser title is one of this app's string resources.
      context.startActivity(
          Intent.createChooser(intent, context.getString(2131427330)));
      return Unit.INSTANCE;
    default:
      MutableState playingState = (MutableState) this.primary;
      // Nothing happens when the state already reads false.
      if ((Boolean) playingState.getValue()) {
        MediaUtils.pausePlayback(
            (VideoPreview) this.secondary, playingState);
      }

      return Unit.INSTANCE;
    }
  }
}
