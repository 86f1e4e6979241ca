/*
 * Renders the text of one button label inside a Compose button's content slot, with the label
 * picked by an integer index fixed when the instance is built. Compose calls invoke with the
 * button's RowScope receiver, the Composer and the change flags. invoke checks the receiver, then
 * either skips the group or looks up a string resource and emits a Material3 Text.
 * BatchListUiLambdas wraps the listBack, cancel and share instances with composableLambdaInstance,
 * which is how the result list reaches them. Each instance holds only its final index, so the
 * shared constants can be reused across compositions.
 */
package app.trim;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TypographyKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each shared constant fixes an index, and the index picks one button label in invoke. Indices 0, 5 and
 * 10 render the same string resource 2131427347, so changing that label affects all three.
 */
public final class ButtonLabel implements Function3 {
    /**
     * Each constant is created once, when the class loads. The index it passes decides the label,
     * not the field name, so renumbering a constant changes which case renders it.
     */
    public static final ButtonLabel listBack = new ButtonLabel(0);
    public static final ButtonLabel square = new ButtonLabel(1);
    public static final ButtonLabel cancel = new ButtonLabel(2);
    public static final ButtonLabel apply = new ButtonLabel(3);
    public static final ButtonLabel skip = new ButtonLabel(4);
    public static final ButtonLabel editorBack = new ButtonLabel(5);
    public static final ButtonLabel pickOne = new ButtonLabel(6);
    public static final ButtonLabel share = new ButtonLabel(7);
    public static final ButtonLabel pickMany = new ButtonLabel(8);
    public static final ButtonLabel report = new ButtonLabel(9);
    public static final ButtonLabel resultBack = new ButtonLabel(10);
    /**
     * Index 11 has no case of its own and is served by the default branch, which renders resource
     * 2131427336.
     */
    public static final ButtonLabel process = new ButtonLabel(11);
    /**
     * Set once in the constructor and read only by the switch in invoke.
     */
    public final int index;

    /**
     * The constructor is public and does not check its argument, so any int is accepted. A value
     * outside 0 to 10 renders the same label as process.
     */
    public ButtonLabel(int index) {
        this.index = index;
    }

    /**
     * The arguments arrive untyped through Function3: obj must be a RowScope, obj2 a Composer and
     * obj3 a boxed Number holding the change flags. Other types fail the casts with
     * ClassCastException, and a null obj3 fails when intValue is called.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Any index outside 0 to 10, not only 11, falls through to the default label.
        switch (this.index) {
            case 0:
                RowScope OutlinedButton = (RowScope) obj;
                Composer $composer = (Composer) obj2;
                int i = ((Number) obj3).intValue();
                // Throws before the composer is used if the receiver is null. The string only
                // names that receiver in the error message.
                Intrinsics.checkNotNullParameter(OutlinedButton, "$this$OutlinedButton");
                // The body runs unless the flags have bit 0 clear and bit 4 set and getSkipping() also
                // returns true; in that case only skipToGroupEnd() is called. Flags of 16 can take that path,
                // while 0 and 17 always run the body. Every case repeats this check, so change
                // them together.
                if ((i & 17) != 16 || !$composer.getSkipping()) {
                    // The resource is looked up through the composer each time the body runs, so
                    // the text follows the current configuration, such as the locale. The trailing
                    // 0 is that call's own change flags.
                    String stringResource = StringResources_androidKt.stringResource(2131427347, $composer, 0);
                    // The last argument, 131070, has bits 1 through 16 set and bit 0 clear. This
                    // matches every position except the label string being passed as null, zero or
                    // false.
                    TextKt.Text(stringResource, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
                } else {
                    // Skipping keeps the text emitted by the previous composition in place instead
                    // of emitting it again.
                    $composer.skipToGroupEnd();
                }
                // Function3 must return a value, so every branch returns Unit.INSTANCE on both the
                // skip path and the render path.
                return Unit.INSTANCE;
            case 1:
                RowScope OutlinedButton2 = (RowScope) obj;
                Composer $composer2 = (Composer) obj2;
                int i2 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton2, "$this$OutlinedButton");
                if ((i2 & 17) != 16 || !$composer2.getSkipping()) {
                    // Same pattern as case 0, but with resource 2131427453.
                    String stringResource2 = StringResources_androidKt.stringResource(2131427453, $composer2, 0);
                    TextKt.Text(stringResource2, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer2, 0, 0, 131070);
                } else {
                    $composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                RowScope OutlinedButton3 = (RowScope) obj;
                Composer $composer3 = (Composer) obj2;
                int i3 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton3, "$this$OutlinedButton");
                if ((i3 & 17) != 16 || !$composer3.getSkipping()) {
                    // This cancel label is the content that BatchListUiLambdas.busyButtonContent
                    // wraps.
                    String stringResource3 = StringResources_androidKt.stringResource(2131427363, $composer3, 0);
                    TextKt.Text(stringResource3, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer3, 0, 0, 131070);
                } else {
                    $composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                RowScope Button = (RowScope) obj;
                Composer $composer4 = (Composer) obj2;
                int i4 = ((Number) obj3).intValue();
                // Cases 3, 6 and the default check their receiver under the name $this$Button
                // rather than $this$OutlinedButton. Only the error message differs; the rendering
                // path is the same.
                Intrinsics.checkNotNullParameter(Button, "$this$Button");
                if ((i4 & 17) != 16 || !$composer4.getSkipping()) {
                    String stringResource4 = StringResources_androidKt.stringResource(2131427337, $composer4, 0);
                    // Here 130558 is 131070 minus 512, which clears bit 9 for the extra TextAlign(3)
                    // in the tenth position. Only cases 3 and 4 pass that argument with this mask.
                    TextKt.Text(stringResource4, null, 0L, 0L, null, null, null, 0L, null, new TextAlign(3), 0L, 0, false, 0, 0, null, null, $composer4, 0, 0, 130558);
                } else {
                    $composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                RowScope OutlinedButton4 = (RowScope) obj;
                Composer $composer5 = (Composer) obj2;
                int i5 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton4, "$this$OutlinedButton");
                if ((i5 & 17) != 16 || !$composer5.getSkipping()) {
                    // Resource 2131427338 differs from case 3's 2131427337, so cases 3 and 4 share
                    // alignment and mask but not text.
                    String stringResource5 = StringResources_androidKt.stringResource(2131427338, $composer5, 0);
                    TextKt.Text(stringResource5, null, 0L, 0L, null, null, null, 0L, null, new TextAlign(3), 0L, 0, false, 0, 0, null, null, $composer5, 0, 0, 130558);
                } else {
                    $composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                RowScope OutlinedButton5 = (RowScope) obj;
                Composer $composer6 = (Composer) obj2;
                int i6 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton5, "$this$OutlinedButton");
                if ((i6 & 17) != 16 || !$composer6.getSkipping()) {
                    // Case 5 copies case 0's resource ID and arguments exactly. Editing the ID in
                    // only one of them gives the two buttons different labels.
                    String stringResource6 = StringResources_androidKt.stringResource(2131427347, $composer6, 0);
                    TextKt.Text(stringResource6, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer6, 0, 0, 131070);
                } else {
                    $composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                RowScope Button2 = (RowScope) obj;
                Composer $composer7 = (Composer) obj2;
                int i7 = ((Number) obj3).intValue();
                // Case 6 renders with the default mask and no alignment, even though it uses the
                // same receiver kind as case 3.
                Intrinsics.checkNotNullParameter(Button2, "$this$Button");
                if ((i7 & 17) != 16 || !$composer7.getSkipping()) {
                    String stringResource7 = StringResources_androidKt.stringResource(2131427445, $composer7, 0);
                    TextKt.Text(stringResource7, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer7, 0, 0, 131070);
                } else {
                    $composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                RowScope OutlinedButton6 = (RowScope) obj;
                Composer $composer8 = (Composer) obj2;
                int i8 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton6, "$this$OutlinedButton");
                if ((i8 & 17) != 16 || !$composer8.getSkipping()) {
                    // This share label is what BatchListUiLambdas.doneItemsButtonContent wraps.
                    String stringResource8 = StringResources_androidKt.stringResource(2131427438, $composer8, 0);
                    TextKt.Text(stringResource8, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer8, 0, 0, 131070);
                } else {
                    $composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                RowScope OutlinedButton7 = (RowScope) obj;
                Composer $composer9 = (Composer) obj2;
                int i9 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton7, "$this$OutlinedButton");
                if ((i9 & 17) != 16 || !$composer9.getSkipping()) {
                    String stringResource9 = StringResources_androidKt.stringResource(2131427452, $composer9, 0);
                    TextKt.Text(stringResource9, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer9, 0, 0, 131070);
                } else {
                    $composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                RowScope TextButton = (RowScope) obj;
                Composer $composer10 = (Composer) obj2;
                int i10 = ((Number) obj3).intValue();
                // Case 9 is the only case that checks its receiver as $this$TextButton.
                Intrinsics.checkNotNullParameter(TextButton, "$this$TextButton");
                if ((i10 & 17) != 16 || !$composer10.getSkipping()) {
                    String stringResource10 = StringResources_androidKt.stringResource(2131427450, $composer10, 0);
                    // consume reads the theme's composition locals, so the style and the colour
                    // below follow whatever theme encloses the button. The style is the current
                    // Typography's labelSmall.
                    TextStyle textStyle = $composer10.consume(TypographyKt.getLocalTypography()).getLabelSmall();
                    // Color.copy takes alpha as its first value after the colour, so this is
                    // onSurface with alpha set to 0.5f and its colour channels kept.
                    long withAlpha = Color.copy($composer10.consume(ColorSchemeKt.getLocalColorScheme()).onSurface, 0.5f);
                    // The mask 65530 is 131070 minus 65540, which clears bits 2 and 16 for the
                    // colour and text style in the third and seventeenth positions. Only this case
                    // overrides those two, and the colour is derived with factor 0.5f.
                    TextKt.Text(stringResource10, null, withAlpha, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, $composer10, 0, 0, 65530);
                } else {
                    $composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                RowScope OutlinedButton8 = (RowScope) obj;
                Composer $composer11 = (Composer) obj2;
                int i11 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(OutlinedButton8, "$this$OutlinedButton");
                if ((i11 & 17) != 16 || !$composer11.getSkipping()) {
                    // Case 10 matches cases 0 and 5 down to the mask. If the styling of this
                    // shared label changes, keep all three cases in step.
                    String stringResource11 = StringResources_androidKt.stringResource(2131427347, $composer11, 0);
                    TextKt.Text(stringResource11, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer11, 0, 0, 131070);
                } else {
                    $composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                // Reached for index 11 and for any other index the switch does not list, including
                // negative values.
                RowScope Button3 = (RowScope) obj;
                Composer $composer12 = (Composer) obj2;
                int i12 = ((Number) obj3).intValue();
                Intrinsics.checkNotNullParameter(Button3, "$this$Button");
                if ((i12 & 17) != 16 || !$composer12.getSkipping()) {
                    // Passes the plain mask 131070 with no alignment, so this label renders in the
                    // default Text style.
                    String stringResource12 = StringResources_androidKt.stringResource(2131427336, $composer12, 0);
                    TextKt.Text(stringResource12, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer12, 0, 0, 131070);
                } else {
                    $composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
