package app.trim;

import android.content.Context;

import java.util.ArrayList;

/**
 * Each a() call builds a new SaveResultsCoroutine from the stored items, context and state, and
 * passes it with the stored scope to H1.A_2.o.
 */
public final class LaunchOnStartAction implements x1.a_2 {
    public final M1.c_2 scope;
    public final ArrayList items;
    public final Context context;
    public final C.h0_2 state;

    public LaunchOnStartAction(M1.c_2 coroutineScope, ArrayList arrayList, Context context, C.h0_2 mutableState) {
        this.scope = coroutineScope;
        this.items = arrayList;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Object a() {
        SaveResultsCoroutine saveResults = new SaveResultsCoroutine(this.items, this.context, this.state, null);
        H1.A_2.o(this.scope, null, null, saveResults, 3);
        return l1.m_2.a;
    }
}
