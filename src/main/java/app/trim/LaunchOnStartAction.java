/*
 * Starts saving items in a coroutine as a Function0 callback, using the stored scope, items,
 * context and state.
 */
package app.trim;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;

/**
 * Each invoke() call builds a new SaveResultsCoroutine from the stored items, context and state, and
 * passes it with the stored scope to BuildersKt.launch.
 */
public final class LaunchOnStartAction implements Function0 {
    public final CoroutineScope scope;
    public final ArrayList items;
    public final Context context;
    public final MutableState state;

    public LaunchOnStartAction(CoroutineScope coroutineScope, ArrayList arrayList, Context context, MutableState mutableState) {
        this.scope = coroutineScope;
        this.items = arrayList;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        SaveResultsCoroutine saveResults = new SaveResultsCoroutine(this.items, this.context, this.state, null);
        // EmptyCoroutineContext adds nothing to the scope's own context, and DEFAULT schedules the
        // coroutine at once. invoke returns without waiting and does not keep the Job, so each
        // repeated call starts its own coroutine.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, saveResults);
        return Unit.INSTANCE;
    }
}
