/*
 * Supplies the text inside buttons as a composable Function3 of row scope, Composer and change
 * flags, with kind choosing the text. Kinds 0 and 1 read a Boolean MutableState from captured and
 * show one of two string resources. They share the resource used for true and differ in the one
 * used for false. Any other kind shows captured itself as a String inside an OutlinedButton. Each
 * kind returns Unit and may skip its work when Compose allows it.
 */
package app.trim;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import app.media.ui.MediaUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonContent implements Function3 {
    public final int kind;
    public final Object captured;

    public ButtonContent(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (kind) {
            case 0: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int changed = ((Number) obj3).intValue();
                // checkNotNullParameter throws NullPointerException for a null receiver and
                // reports the given name.
                Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
                // When the flag test matches and composer.getSkipping() returns true, composer.skipToGroupEnd() is called
                // and no text is emitted.
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    String resourceString;
                    // For kinds 0 and 1, captured must be a MutableState holding a Boolean, or the casts
                    // throw.
                    boolean value = ((Boolean) ((MutableState) captured).getValue()).booleanValue();
                    // Reading the state during composition subscribes this content to it, so a
                    // change to the Boolean recomposes the button with the other string.
                    if (value) {
                        resourceString = MediaUtils.stringResource(2131427448, composer);
                    } else {
                        resourceString = MediaUtils.stringResource(2131427446, composer);
                    }
                    TextKt.Text(resourceString, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int changed = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    String resourceString;
                    boolean value = ((Boolean) ((MutableState) captured).getValue()).booleanValue();
                    if (value) {
                        resourceString = MediaUtils.stringResource(2131427448, composer);
                    } else {
                        // Kind 1 differs from kind 0 only in the resource it picks when the state
                        // is false.
                        resourceString = MediaUtils.stringResource(2131427447, composer);
                    }
                    TextKt.Text(resourceString, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
            default: {
                RowScope rowScope = (RowScope) obj;
                Composer composer = (Composer) obj2;
                int changed = ((Number) obj3).intValue();
                // Every kind other than 0 and 1, such as 2 or -1, lands here and uses the
                // OutlinedButton receiver name in the null check.
                Intrinsics.checkNotNullParameter(rowScope, "$this$OutlinedButton");
                if ((changed & 17) == 16 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // captured is cast to String here, so any non-String value throws
                    // ClassCastException.
                    TextKt.Text((String) captured, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
