// Stand-in for androidx.activity.compose.ManagedActivityResultLauncher (activity-compose is not served
// here): the launcher rememberLauncherForActivityResult keeps in the composition. It registers with
// the activity while remembered and hands results to the latest onResult.
package androidx.activity.compose;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.RememberObserver;

import kotlin.jvm.functions.Function1;

public final class ManagedActivityResultLauncher<I, O> extends ActivityResultLauncher<I> implements RememberObserver {
    private final ComponentActivity activity;
    private final ActivityResultContract<I, O> contract;
    private Function1<? super O, ?> onResult;
    private ActivityResultLauncher<I> launcher;

    ManagedActivityResultLauncher(ComponentActivity activity, ActivityResultContract<I, O> contract) {
        this.activity = activity;
        this.contract = contract;
    }

    void setOnResult(Function1<? super O, ?> onResult) {
        this.onResult = onResult;
    }

    @Override
    public void launch(I input) {
        if (launcher == null) {
            throw new IllegalStateException("Launcher has not been initialized");
        }
        launcher.launch(input);
    }

    @Override
    public void unregister() {
        throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }

    /**
     * Registration happens once, when the launcher is remembered, with the contract from the first
     * composition. androidx registers in a DisposableEffect keyed on the contract, so a changed
     * contract registers again there but not here.
     */
    @Override
    public void onRemembered() {
        launcher = activity.registerForActivityResult(contract, result -> onResult.invoke(result));
    }

    @Override
    public void onForgotten() {
        if (launcher != null) {
            launcher.unregister();
            launcher = null;
        }
    }

    @Override
    public void onAbandoned() {
        onForgotten();
    }
}
