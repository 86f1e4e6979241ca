package app.trim;

import android.graphics.Path;
import android.graphics.RectF;

import app.drawing.DrawScope;
import app.drawing.StrokeStyle;
import kotlin.jvm.functions.Function1;
import app.geometry.MathUtil;
import app.canvas.BaseColors;
import app.canvas.LayerUtils;
import app.graphics.PathBuilder;
import kotlin.Unit;
import app.math.MathUtils;
import app.units.Sizes;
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
    // Sizes are multiples of one unit in px; the frame is 24 by 18 units, centred in the canvas.
    float px = scope.toPx(1);
    float strokeWidth = px * 1.5F;
    float frameWidth = 24 * px;
    float frameHeight = 18 * px;
    float two = 2;
    float frameLeft = (Sizes.width(scope.getSize()) - frameWidth) / two;
    float frameTop = (Sizes.height(scope.getSize()) - frameHeight) / two;
    // The outline is inset by half the stroke to stay within the frame. With px 2, the stroke is 3
    // and the drawn rect is offset by 1.5 and sized 45 by 33.
    float inset = strokeWidth / two;
    long frameOffset = MathUtil.packOffset(frameLeft + inset, frameTop + inset);
    long frameSize = MathUtils.packSize(frameWidth - strokeWidth, frameHeight - strokeWidth);
    float frameRadius = 3 * px;
    // outlined frame centred in the canvas
    DrawScope.drawRoundRect(scope, color, frameOffset, frameSize, MathUtil.radiusOf(frameRadius, frameRadius), new StrokeStyle(strokeWidth, 0.0F, 0, 0, 30), 224);
    float centerX = frameWidth / two + frameLeft;
    // The body is 9 by 6.5 units, centred horizontally, with its top half a unit above the frame
    // centre.
    float bodyTop = frameHeight / two + frameTop - 0.5F * px;
    long bodyOffset = MathUtil.packOffset(centerX - 4.5F * px, bodyTop);
    long bodySize = MathUtils.packSize(9 * px, 6.5F * px);
    float bodyRadius = 1.2F * px;
    DrawScope.drawRoundRect(scope, color, bodyOffset, bodySize, MathUtil.radiusOf(bodyRadius, bodyRadius), null, 240);
    float arcRadius = 2.8F * px;
    // the arc above the body sits higher when isStart is false
    float arcBase = bodyTop - 3.2F * px - (isStart ? 0.0F : 1.8F * px);
    PathBuilder builder = LayerUtils.createPathBuilder();
    float arcLeft = centerX - arcRadius;
    Path path = builder.path;
    path.moveTo(arcLeft, bodyTop);
    builder.lineTo(arcLeft, arcBase);
    float arcTop = arcBase - arcRadius;
    float arcRight = centerX + arcRadius;
    float arcBottom = arcRadius + arcBase;
    // The bounds rect is created once and reused by later arcs.
    if (builder.bounds == null) {
      builder.bounds = new RectF();
    }

    RectF bounds = builder.bounds;
    Intrinsics.checkNotNull(bounds);
    bounds.set(arcLeft, arcTop, arcRight, arcBottom);
    RectF arcBounds = builder.bounds;
    Intrinsics.checkNotNull(arcBounds);
    // A semicircle from 180 degrees sweeping 180, over the top between the two legs.
    path.arcTo(arcBounds, 180.0F, 180.0F, false);
    // With isStart the right leg returns to bodyTop; otherwise it stops 0.6 units below the arc
    // base, which is 4.4 units above the body top.
    builder.lineTo(arcRight, isStart ? bodyTop : px * 0.6F + arcBase);
    DrawScope.drawPath(scope, builder, color, new StrokeStyle(strokeWidth, 0.0F, 1, 0, 26), 52);
    return Unit.INSTANCE;
  }
}
