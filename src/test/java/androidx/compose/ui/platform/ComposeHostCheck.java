package androidx.compose.ui.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.pointer.SuspendingPointerInputFilterKt;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ComposeHostCheck {

    /** Content written like the decompiled composables: a Column with a Text, a Button and a drag area. */
    public static class StartActivity extends ComponentActivity {
        final MutableState<Boolean> started = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
        final MutableFloatState dragged = PrimitiveSnapshotStateKt.mutableFloatStateOf(0f);

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ComponentActivityKt.setContent(this, null, (composer, changed) -> {
                screen(composer, 0);
                return Unit.INSTANCE;
            });
        }

        void screen(Composer composer, int changed) {
            composer.startRestartGroup(1311755166);
            if (changed == 0 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                ColumnKt.Column(null, null, null, (column, c, i) -> {
                    text(started.getValue() ? "Started" : "Idle", c);
                    ButtonKt.Button(() -> {
                        started.setValue(!started.getValue());
                        return Unit.INSTANCE;
                    }, null, true, null, null, null, null, null, null, (row, c2, i2) -> {
                        text("Start", c2);
                        return Unit.INSTANCE;
                    }, c, 0, 508);
                    BoxKt.Box(SuspendingPointerInputFilterKt.pointerInput(Modifier.Companion, "drag",
                            DragProbeKt.dragProbe(dragged)), null, false, (box, c3, i3) -> {
                        text("Dragged " + (int) dragged.getFloatValue(), c3);
                        return Unit.INSTANCE;
                    }, c, 0, 6);
                    return Unit.INSTANCE;
                }, composer, 0, 7);
            }
            ScopeUpdateScope scope = composer.endRestartGroup();
            if (scope != null) {
                scope.updateScope((c, i) -> {
                    screen(c, changed | 1);
                    return Unit.INSTANCE;
                });
            }
        }

        private static void text(String s, Composer c) {
            TextKt.Text(s, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, c, 0, 0, 131070);
        }
    }

    @Test
    public void clickRecomposesAndDragReachesPointerInput() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ComposeHost host = ComposeHost.of(activity);
        System.out.println(host.print());
        assertEquals("Column\n  Text \"Idle\"\n  Button\n    Text \"Start\"\n  Box [pointer input]\n    Text \"Dragged 0\"\n",
                host.print());

        assertTrue(host.click(host.findByText("Start")));
        host.settle();
        assertTrue(host.print(), host.print().contains("Text \"Started\""));

        host.drag(host.findByText("Dragged 0"), 10f, 5f, 60f, 5f);
        host.settle();
        System.out.println(host.print());
        assertEquals(50f, activity.dragged.getFloatValue(), 0.01f);
        assertTrue(host.print(), host.print().contains("Text \"Dragged 50\""));
    }
}
