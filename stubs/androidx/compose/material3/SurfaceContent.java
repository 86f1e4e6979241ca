// Part of the Compose Material 3 stand-in (Compose Material 3 for Android is not served here): the
// content lambda of SurfaceKt.Surface (SurfaceKt$Surface$1 in the library), which the app builds
// itself where Surface is inlined. It emits the "Surface" node holding the content; the caller has
// already provided LocalContentColor and LocalAbsoluteTonalElevation.
package androidx.compose.material3;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.node.NodeEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SurfaceContent implements Function2<Composer, Integer, Unit> {
    private final Modifier modifier;
    private final Shape shape;
    private final long color;
    private final float absoluteElevation;
    private final BorderStroke border;
    private final float shadowElevation;
    private final Function2<? super Composer, ? super Integer, ?> content;

    public SurfaceContent(Modifier modifier, Shape shape, long color, float absoluteElevation, BorderStroke border,
            float shadowElevation, Function2<? super Composer, ? super Integer, ?> content) {
        this.modifier = modifier;
        this.shape = shape;
        this.color = color;
        this.absoluteElevation = absoluteElevation;
        this.border = border;
        this.shadowElevation = shadowElevation;
        this.content = content;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            NodeEmitter.begin(composer, "Surface", modifier);
            content.invoke(composer, 0);
            NodeEmitter.end(composer);
        }
        return Unit.INSTANCE;
    }
}
