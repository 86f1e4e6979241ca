/*
 * Draws a small one-colour icon centred in a Canvas: an outlined rounded frame of 24 by 18 dp, a
 * filled rounded body just below its middle, and a stroked arch over the body. isStart selects the
 * dark or light colour and the arch shape. When true the arch sits at its lower base and both legs
 * reach the body's top edge. When false it sits 1.8 dp higher and its right leg stops short of the
 * body.
 */
package app.trim;

import android.graphics.Path;
import android.graphics.RectF;

import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.AndroidPath;
import androidx.compose.ui.graphics.AndroidPath_androidKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.Stroke;
import kotlin.jvm.functions.Function1;
import app.canvas.BaseColors;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class HandlePainter implements Function1 {

  public final boolean isStart;

  public HandlePainter(boolean isStart) {
    this.isStart = isStart;
  }

  @Override
  public final Object invoke(Object receiver) {
    DrawScope scope = (DrawScope) receiver;
    Intrinsics.checkNotNullParameter(scope, "$this$Canvas");
    boolean isStart = this.isStart;
    long color = isStart ? BaseColors.dark : BaseColors.light;
    // Every size scales from px, the pixel length of one dp. Example at density 2: px 2, stroke 3,
    // frame 48 by 36; in a 100 by 100 canvas the frame starts at (26, 32).
    float px = scope.toPx(1);
    float strokeWidth = px * 1.5F;
    float frameWidth = 24 * px;
    float frameHeight = 18 * px;
    float two = 2;
    float frameLeft = (Size.getWidth(scope.getSize()) - frameWidth) / two;
    float frameTop = (Size.getHeight(scope.getSize()) - frameHeight) / two;
    // The stroke is drawn centred on the outline, so insetting by half the stroke keeps it inside
    // the frame box; with stroke 3 the rect becomes 45 by 33 at (27.5, 33.5).
    float inset = strokeWidth / two;
    long frameOffset = OffsetKt.Offset(frameLeft + inset, frameTop + inset);
    long frameSize = SizeKt.Size(frameWidth - strokeWidth, frameHeight - strokeWidth);
    float frameRadius = 3 * px;
    // outlined frame centred in the canvas
    DrawScope.drawRoundRect(scope, color, frameOffset, frameSize, CornerRadiusKt.CornerRadius(frameRadius, frameRadius), new Stroke(strokeWidth, 0.0F, 0, 0, 30), 224);
    float centerX = frameWidth / two + frameLeft;
    // Continuing the example: centerX 50, bodyTop 49, and an 18 by 13 body starting at x 41.
    float bodyTop = frameHeight / two + frameTop - 0.5F * px;
    long bodyOffset = OffsetKt.Offset(centerX - 4.5F * px, bodyTop);
    long bodySize = SizeKt.Size(9 * px, 6.5F * px);
    float bodyRadius = 1.2F * px;
    DrawScope.drawRoundRect(scope, color, bodyOffset, bodySize, CornerRadiusKt.CornerRadius(bodyRadius, bodyRadius), null, 240);
    float arcRadius = 2.8F * px;
    // the arc above the body sits higher when isStart is false
    float arcBase = bodyTop - 3.2F * px - (isStart ? 0.0F : 1.8F * px);
    AndroidPath builder = (AndroidPath) AndroidPath_androidKt.Path();
    float arcLeft = centerX - arcRadius;
    Path path = builder.getInternalPath();
    path.moveTo(arcLeft, bodyTop);
    builder.lineTo(arcLeft, arcBase);
    float arcTop = arcBase - arcRadius;
    float arcRight = centerX + arcRadius;
    float arcBottom = arcRadius + arcBase;
    // The RectF is created once per path object and reused for the arc bounds.
    if (builder.rectF == null) {
      builder.rectF = new RectF();
    }

    RectF bounds = builder.rectF;
    Intrinsics.checkNotNull(bounds);
    bounds.set(arcLeft, arcTop, arcRight, arcBottom);
    RectF arcBounds = builder.rectF;
    Intrinsics.checkNotNull(arcBounds);
    // Starting at 180 degrees and sweeping 180 traces the upper half circle from its left point
    // over the top to its right point; false joins it to the current point.
    path.arcTo(arcBounds, 180.0F, 180.0F, false);
    // Right leg: back down to bodyTop when isStart, otherwise only to 0.6 px below arcBase.
    builder.lineTo(arcRight, isStart ? bodyTop : px * 0.6F + arcBase);
    DrawScope.drawPath(scope, builder, color, new Stroke(strokeWidth, 0.0F, 1, 0, 26), 52);
    return Unit.INSTANCE;
  }
}
