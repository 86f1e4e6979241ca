/*
 * Draws a trim timeline into a Canvas DrawScope in this order: thumbnail tiles clipped between the
 * side margins, dark overlays outside the start–end range, white bars and two handles framing that
 * range, a playhead at position, and a scroll bar when frameScale.excess is positive. The geometry
 * comes from MediaUtils.computeFrameScale and computeTileRange with the same inputs
 * LayoutCalculator passes. Thumbnails come from the loader's frameCache, keyed by timestamp. Later
 * shapes paint over earlier ones, and nothing is drawn while widthState is zero or negative.
 */
package app.trim;

import java.util.List;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import app.media.ui.MediaUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TimelineDrawer implements Function1 {
    public final FrameThumbnailLoader loader;
    public final float top;
    public final float height;
    public final long start;
    public final long end;
    public final long position;
    public final MutableFloatState widthState;
    public final float handleWidth;
    public final long duration;
    public final MutableFloatState zoomState;
    public final MutableFloatState scrollState;
    public final float tileSize;

    public TimelineDrawer(FrameThumbnailLoader loader, float top, float height, long start, long end, long position, MutableFloatState widthState, float handleWidth, long duration, MutableFloatState zoomState, MutableFloatState scrollState, float tileSize) {
        this.loader = loader;
        this.top = top;
        this.height = height;
        this.start = start;
        this.end = end;
        this.position = position;
        this.widthState = widthState;
        this.handleWidth = handleWidth;
        this.duration = duration;
        this.zoomState = zoomState;
        this.scrollState = scrollState;
        this.tileSize = tileSize;
    }

    @Override
    public final Object invoke(Object obj) {
        DrawScope drawScope = (DrawScope) obj;
        Intrinsics.checkNotNullParameter(drawScope, "$this$Canvas");
        FrameThumbnailLoader frameLoader = loader;
        // The value is discarded, but reading frameState here makes Compose redraw this canvas
        // when that state changes.
        frameLoader.frameState.getIntValue();
        MutableFloatState width = widthState;
        if (!(width.getFloatValue() <= 0.0F)) {
            FrameScale frameScale = MediaUtils.computeFrameScale(handleWidth, duration, width, zoomState, scrollState);
            float trackTop = top;
            float trackHeight = height;
            float trackBottom = trackTop + trackHeight;
            TileRange tileRange = MediaUtils.computeTileRange(tileSize, frameScale);
            int count = tileRange.count;
            float innerWidth = frameScale.contentWidth;
            // Each tile gets an equal share of the content width, so 1200 px over 8 tiles gives
            // 150 px tiles.
            float tileWidth = innerWidth / count;
            float offset = frameScale.margin;
            // The drawable strip runs from the margin to the canvas width minus the margin, for
            // example 16 to 384 on a 400 px canvas. contentRight later holds the same value.
            float clipRight = Size.getWidth(drawScope.getSize()) - offset;
            DrawContext drawContext = drawScope.getDrawContext();
            long sizeCopy = drawContext.getSize();
            // save() is paired with restore() and setSize(sizeCopy) on both the normal and the throwing
            // path. This keeps its effect confined to the tile loop.
            drawContext.getCanvas().save();
            float scroll = frameScale.offset;
            try {
                Canvas canvas = drawContext.getCanvas();
                // The clip keeps partial tiles at either end from spilling into the margins or
                // above and below the track.
                canvas.clipRect(offset, trackTop, clipRight, trackBottom, 1);
                int first = tileRange.first;
                int last = tileRange.last;
                // first and last are inclusive. When first is greater than last, no tiles are
                // drawn.
                if (first <= last) {
                    int index = first;
                    while (true) {
                        // Tiles are laid out in content coordinates and shifted left by the
                        // scroll. For example, index 3, tileWidth 150, margin 16 and scroll 200
                        // give x = 266.
                        float tileX = index * tileWidth + offset - scroll;
                        int maxLevel = tileRange.level;
                        ImageBitmap thumbnail;
                        // A negative level skips the cache and draws the placeholder.
                        if (maxLevel >= 0) {
                            // Falls back to coarser levels until a loaded thumbnail is found.
                            int level = 0;
                            while (true) {
                                // The key is the midpoint timestamp of the tile at this level, and
                                // each level halves the tile count. With count 8 and duration
                                // 8000, index 5 asks for 5500, then 5000, then 6000. The cast
                                // truncates toward zero.
                                Long key = Long.valueOf((long) (((index >> level) + 0.5) / (count >> level) * duration));
                                thumbnail = (ImageBitmap) frameLoader.frameCache.get(key);
                                // The search stops at the first cached bitmap or at maxLevel, so
                                // thumbnail stays null if no level from 0 to maxLevel is cached.
                                if (thumbnail != null || level == maxLevel) {
                                    break;
                                }
                                level++;
                            }
                        } else {
                            thumbnail = null;
                        }
                        if (thumbnail == null) {
                            // Each tile is drawn one pixel wider than tileWidth so fractional x
                            // positions leave no gap between neighbouring tiles. The bitmap branch
                            // below does the same.
                            DrawScope.drawRect(drawScope, ColorKt.Color(4280163870L), OffsetKt.Offset(tileX, trackTop), SizeKt.Size(tileWidth + 1.0F, trackHeight), null, 120);
                        } else {
                            MediaUtils.drawThumbnail(drawScope, thumbnail, tileX, trackTop, tileWidth + 1.0F, trackHeight);
                        }
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                }
            } catch (Throwable throwable) {
                drawContext.getCanvas().restore();
                drawContext.setSize(sizeCopy);
                throw throwable;
            }
            drawContext.getCanvas().restore();
            drawContext.setSize(sizeCopy);
            // startPos and endPos are compared with the margin and contentRight as x coordinates
            // below, so a range partly scrolled out of view is clamped to the strip.
            float startPos = frameScale.toPosition(start);
            float endPos = frameScale.toPosition(end);
            float contentRight = Size.getWidth(drawScope.getSize()) - offset;
            long dim = Color.copy(Color.Companion.getBlack(), 0.65F);

            // The left overlay runs from the margin up to startPos, capped at contentRight. With
            // margin 16, startPos 100 dims 84 px, and a startPos of 500 on a 400 px canvas dims
            // the whole 368 px strip.
            if (startPos > offset) {
                float rightOverlay = Math.min(startPos, contentRight);
                DrawScope.drawRect(drawScope, dim, OffsetKt.Offset(offset, trackTop), SizeKt.Size(rightOverlay - offset, trackHeight), null, 120);
            }
            // The right overlay mirrors the left one, running from endPos (floored at the margin)
            // to contentRight. It is skipped when endPos is at or past contentRight.
            if (endPos < contentRight) {
                float leftOverlay = Math.max(endPos, offset);
                DrawScope.drawRect(drawScope, dim, OffsetKt.Offset(leftOverlay, trackTop), SizeKt.Size(contentRight - leftOverlay, trackHeight), null, 120);
            }

            float border = drawScope.toPx(3);
            // startActive is never below 0, since offset minus offset is 0. endActive never
            // exceeds the canvas width, since contentRight plus the margin equals it.
            float startActive = Math.max(startPos, offset - offset);
            float endActive = Math.min(endPos, contentRight + offset);

            // The white bars appear only when the clamped range has positive width. One ends at
            // trackTop, the other starts at trackBottom, and each is border thick.
            if (endActive > startActive) {
                long white = Color.Companion.getWhite();
                float activeWidth = endActive - startActive;
                DrawScope.drawRect(drawScope, white, OffsetKt.Offset(startActive, trackTop - border), SizeKt.Size(activeWidth, border), null, 120);
                DrawScope.drawRect(drawScope, white, OffsetKt.Offset(startActive, trackBottom), SizeKt.Size(activeWidth, border), null, 120);
            }

            float cornerPx = drawScope.toPx(4);
            long cornerRadius = CornerRadiusKt.CornerRadius(cornerPx, cornerPx);
            float gripWidth = drawScope.toPx(2);
            float gripHeight = drawScope.toPx(16);

            // The start handle sits one margin width left of startPos and the end handle starts at
            // endPos, so both lie outside the selected range and are each one margin wide.
            for (Number number : (List<Number>) CollectionsKt.<Number>listOf(new Float[]{startPos - offset, endPos})) {
                float handleX = number.floatValue();
                // A handle is skipped when it lies wholly left of x 0 or starts past the canvas
                // width. For example, startPos 10 with margin 16 gives handleX -6, which is still
                // drawn.
                if (!(handleX + offset < 0.0F)) {
                    if (handleX > Size.getWidth(drawScope.getSize())) {
                        continue;
                    }
                    // The handle spans the track height plus one border on each side, so it covers
                    // the ends of the white bars.
                    DrawScope.drawRoundRect(drawScope, Color.Companion.getWhite(), OffsetKt.Offset(handleX, trackTop - border), SizeKt.Size(offset, 2.0F * border + trackHeight), cornerRadius, null, 240);
                    long black = Color.Companion.getBlack();
                    // The grip is centred in the handle and on the track. With a 16 px margin and
                    // a 2 px grip, it starts 7 px right of handleX.
                    long gripTopLeft = OffsetKt.Offset((offset - gripWidth) / 2.0F + handleX, (trackHeight - gripHeight) / 2.0F + trackTop);
                    long gripSize = SizeKt.Size(gripWidth, gripHeight);
                    float gripRadius = gripWidth / 2.0F;
                    DrawScope.drawRoundRect(drawScope, black, gripTopLeft, gripSize, CornerRadiusKt.CornerRadius(gripRadius, gripRadius), null, 240);
                }
            }

            float posX = frameScale.toPosition(position);
            // The playhead is drawn only when its x lies within the strip, with both ends
            // included.
            if (offset <= posX && posX <= contentRight) {
                // The playhead reaches toPx(3) beyond the border both above and below the track:
                // tickTop starts that far above the top bar, and tickHeight adds toPx(6) to the
                // framed height.
                float tickTop = trackTop - border - drawScope.toPx(3);
                float tickHeight = drawScope.toPx(6) + (2.0F * border + trackHeight);

                long black = Color.Companion.getBlack();
                long topLeft = OffsetKt.Offset(posX - drawScope.toPx(2), tickTop);
                long size = SizeKt.Size(drawScope.toPx(4), tickHeight);
                float radius = drawScope.toPx(2);
                // The wider black bar is drawn first and the narrower white bar is drawn over it,
                // both centred on posX, leaving a dark edge on each side.
                DrawScope.drawRoundRect(drawScope, black, topLeft, size, CornerRadiusKt.CornerRadius(radius, radius), null, 240);

                long white = Color.Companion.getWhite();
                long topLeft2 = OffsetKt.Offset(posX - drawScope.toPx(1), tickTop);
                long size2 = SizeKt.Size(drawScope.toPx(2), tickHeight);
                float radius2 = drawScope.toPx(1);
                DrawScope.drawRoundRect(drawScope, white, topLeft2, size2, CornerRadiusKt.CornerRadius(radius2, radius2), null, 240);
            }

            if (frameScale.excess > 0.0F) {
                // The scroll bar sits toPx(6) below the bottom border.
                float progressTop = drawScope.toPx(6) + (trackBottom + border);
                float progressHeight = drawScope.toPx(2);
                long white = Color.Companion.getWhite();
                long dimWhite = Color.copy(white, 0.25F);
                float visibleWidth = frameScale.innerWidth;

                DrawScope.drawRect(drawScope, dimWhite, OffsetKt.Offset(offset, progressTop), SizeKt.Size(visibleWidth, progressHeight), null, 120);
                // The thumb starts at the scrolled fraction of the content width, scaled to the
                // visible width, and is visibleWidth / scale wide. For example, scroll 300 of
                // content width 1000 with visible width 250 and scale 4 gives x = margin + 75 and
                // width 62.5.
                DrawScope.drawRect(drawScope, Color.copy(white, 0.8F), OffsetKt.Offset(scroll / innerWidth * visibleWidth + offset, progressTop), SizeKt.Size(visibleWidth / frameScale.scale, progressHeight), null, 120);
            }
        }
        return Unit.INSTANCE;
    }
}
