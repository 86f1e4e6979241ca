package app.trim;

import java.util.List;

import androidx.compose.runtime.MutableFloatState;
import app.media.ui.MediaUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Draws the trim track: thumbnail tiles, dim overlays outside start..end, border lines, two
 * handles, the position tick and, when overflow is positive, a scroll bar.
 */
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
        X.d_2 drawScope = (X.d_2) obj;
        Intrinsics.checkNotNullParameter(drawScope, "$this$Canvas");
        FrameThumbnailLoader frameLoader = loader;
        frameLoader.frameState.getIntValue();
        MutableFloatState width = widthState;
        // Nothing is drawn while the width state is zero or negative.
        if (!(width.getFloatValue() <= 0.0F)) {
            FrameScale frameScale = MediaUtils.computeFrameScale(handleWidth, duration, width, zoomState, scrollState);
            float trackTop = top;
            float trackHeight = height;
            float trackBottom = trackTop + trackHeight;
            TileRange tileRange = MediaUtils.computeTileRange(tileSize, frameScale);
            int count = tileRange.count;
            float innerWidth = frameScale.contentWidth;
            // Tiles split innerWidth equally. For example, innerWidth 600 and count 10 give tiles
            // 60 wide.
            float tileWidth = innerWidth / count;
            float offset = frameScale.margin;
            // The right edge is inset by the same offset as the left edge.
            float clipRight = U.f_2.d(drawScope.b()) - offset;
            A0.a_2 drawContext = drawScope.B();
            long sizeCopy = drawContext.k();
            // f().j() is paired with f().b() and w(sizeCopy) on both the normal and the throwing
            // path. This keeps its effect confined to the tile loop.
            drawContext.f().j();
            float scroll = frameScale.offset;
            try {
                V.o_2 canvas = ((A0.a_2) ((B0.i_2) drawContext.a).e).f();
                // The rectangle spans offset..clipRight across and trackTop..trackBottom down.
                canvas.n(offset, trackTop, clipRight, trackBottom, 1);
                int first = tileRange.first;
                int last = tileRange.last;
                if (first <= last) {
                    int index = first;
                    while (true) {
                        // Tiles shift left by the scroll amount. For example, index 3, tileWidth
                        // 60, offset 20 and scroll 100 give x = 180 + 20 - 100 = 100.
                        float tileX = index * tileWidth + offset - scroll;
                        int maxLevel = tileRange.level;
                        V.g_2 thumbnail;
                        // A negative maxLevel skips the lookup, so the tile gets the placeholder.
                        if (maxLevel >= 0) {
                            // Falls back to coarser levels until a loaded thumbnail is found.
                            int level = 0;
                            while (true) {
                                // Each level halves the tile count and keys on the tile midpoint.
                                // With count 8, level 1 and index 5, the tile is 2 of 4, so the
                                // key is 2.5/4 of duration.
                                Long key = Long.valueOf((long) (((index >> level) + 0.5) / (count >> level) * duration));
                                thumbnail = (V.g_2) frameLoader.frameCache.get(key);
                                // The lookup stops at maxLevel even when nothing was found,
                                // leaving thumbnail null.
                                if (thumbnail != null || level == maxLevel) {
                                    break;
                                }
                                level++;
                            }
                        } else {
                            thumbnail = null;
                        }
                        if (thumbnail == null) {
                            // Placeholder and thumbnail tiles are both drawn one unit wider than
                            // their slot, so neighbours overlap.
                            X.d_2.u(drawScope, V.E_2.b(4280163870L), A1.b_2.e(tileX, trackTop), a.a_2.e(tileWidth + 1.0F, trackHeight), null, 120);
                        } else {
                            MediaUtils.drawThumbnail(drawScope, thumbnail, tileX, trackTop, tileWidth + 1.0F, trackHeight);
                        }
                        // The loop includes last. The test comes before the increment, so last
                        // equal to Integer.MAX_VALUE does not overflow.
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                }
            } catch (Throwable throwable) {
                drawContext.f().b();
                drawContext.w(sizeCopy);
                throw throwable;
            }
            drawContext.f().b();
            drawContext.w(sizeCopy);
            float startPos = frameScale.toPosition(start);
            float endPos = frameScale.toPosition(end);
            float contentRight = U.f_2.d(drawScope.b()) - offset;
            long dim = V.r_2.b(V.r_2.b, 0.65F);

            // The left overlay is capped at contentRight, so it never passes the track's right
            // edge.
            if (startPos > offset) {
                float rightOverlay = Math.min(startPos, contentRight);
                X.d_2.u(drawScope, dim, A1.b_2.e(offset, trackTop), a.a_2.e(rightOverlay - offset, trackHeight), null, 120);
            }
            // The right overlay starts no earlier than offset.
            if (endPos < contentRight) {
                float leftOverlay = Math.max(endPos, offset);
                X.d_2.u(drawScope, dim, A1.b_2.e(leftOverlay, trackTop), a.a_2.e(contentRight - leftOverlay, trackHeight), null, 120);
            }

            float border = drawScope.l0(3);
            float startActive = Math.max(startPos, offset - offset);
            float endActive = Math.min(endPos, contentRight + offset);

            // Border lines are drawn only for a positive clamped width. Each is border thick, one
            // just above the track and one just below it.
            if (endActive > startActive) {
                long white = V.r_2.c_3;
                float activeWidth = endActive - startActive;
                X.d_2.u(drawScope, white, A1.b_2.e(startActive, trackTop - border), a.a_2.e(activeWidth, border), null, 120);
                X.d_2.u(drawScope, white, A1.b_2.e(startActive, trackBottom), a.a_2.e(activeWidth, border), null, 120);
            }

            float cornerPx = drawScope.l0(4);
            long cornerRadius = A1.b_2.c(cornerPx, cornerPx);
            float gripWidth = drawScope.l0(2);
            float gripHeight = drawScope.l0(16);

            // The start handle begins offset before startPos, and the end handle begins at endPos.
            // So both sit outside the range, each offset wide.
            for (Number number : (List<Number>) CollectionsKt.<Number>listOf(new Float[]{startPos - offset, endPos})) {
                float handleX = number.floatValue();
                // Handles with x + offset below 0, or x beyond the canvas width, are skipped.
                if (!(handleX + offset < 0.0F)) {
                    if (handleX > U.f_2.d(drawScope.b())) {
                        continue;
                    }
                    X.d_2.q(drawScope, V.r_2.c_3, A1.b_2.e(handleX, trackTop - border), a.a_2.e(offset, 2.0F * border + trackHeight), cornerRadius, null, 240);
                    long black = V.r_2.b;
                    // The grip is centred in the handle. For example, offset 24 and gripWidth 4
                    // place it at handleX + 10.
                    long gripTopLeft = A1.b_2.e((offset - gripWidth) / 2.0F + handleX, (trackHeight - gripHeight) / 2.0F + trackTop);
                    long gripSize = a.a_2.e(gripWidth, gripHeight);
                    float gripRadius = gripWidth / 2.0F;
                    X.d_2.q(drawScope, black, gripTopLeft, gripSize, A1.b_2.c(gripRadius, gripRadius), null, 240);
                }
            }

            float posX = frameScale.toPosition(position);
            // The tick is drawn only when posX lies within offset..contentRight inclusive. The
            // black bar is drawn first so the narrower white bar stays on top.
            if (offset <= posX && posX <= contentRight) {
                float tickTop = trackTop - border - drawScope.l0(3);
                float tickHeight = drawScope.l0(6) + (2.0F * border + trackHeight);

                long black = V.r_2.b;
                long topLeft = A1.b_2.e(posX - drawScope.l0(2), tickTop);
                long size = a.a_2.e(drawScope.l0(4), tickHeight);
                float radius = drawScope.l0(2);
                X.d_2.q(drawScope, black, topLeft, size, A1.b_2.c(radius, radius), null, 240);

                long white = V.r_2.c_3;
                long topLeft2 = A1.b_2.e(posX - drawScope.l0(1), tickTop);
                long size2 = a.a_2.e(drawScope.l0(2), tickHeight);
                float radius2 = drawScope.l0(1);
                X.d_2.q(drawScope, white, topLeft2, size2, A1.b_2.c(radius2, radius2), null, 240);
            }

            // The thumb x is scroll / innerWidth * visibleWidth + offset, and its width is
            // visibleWidth / zoom. For example, scroll 300, innerWidth 1200, visibleWidth 400 and
            // zoom 3 give x = offset + 100 and width about 133.
            if (frameScale.excess > 0.0F) {
                float progressTop = drawScope.l0(6) + (trackBottom + border);
                float progressHeight = drawScope.l0(2);
                long white = V.r_2.c_3;
                long dimWhite = V.r_2.b(white, 0.25F);
                float visibleWidth = frameScale.innerWidth;

                X.d_2.u(drawScope, dimWhite, A1.b_2.e(offset, progressTop), a.a_2.e(visibleWidth, progressHeight), null, 120);
                X.d_2.u(drawScope, V.r_2.b(white, 0.8F), A1.b_2.e(scroll / innerWidth * visibleWidth + offset, progressTop), a.a_2.e(visibleWidth / frameScale.scale, progressHeight), null, 120);
            }
        }
        return Unit.INSTANCE;
    }
}
