// Stand-in for androidx.activity.compose.ActivityResultRegistryKt (activity-compose is not served
// here): rememberLauncherForActivityResult for the ComponentActivity of LocalContext.
package androidx.activity.compose;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.functions.Function1;

/**
 * The launcher is remembered once per call site and found by unwrapping ContextWrapper base
 * contexts. androidx also keeps a registry key across recreation with rememberSaveable, which this
 * stub does not.
 */
public final class ActivityResultRegistryKt {
    private ActivityResultRegistryKt() {
    }

    @SuppressWarnings("unchecked")
    public static <I, O> ManagedActivityResultLauncher<I, O> rememberLauncherForActivityResult(
            ActivityResultContract<I, O> contract, Function1<? super O, ?> onResult, Composer composer,
            int changed) {
        composer.startReplaceGroup(-1408504823);
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            remembered = new ManagedActivityResultLauncher<>(activityOf(context), contract);
            composer.updateRememberedValue(remembered);
        }
        ManagedActivityResultLauncher<I, O> launcher = (ManagedActivityResultLauncher<I, O>) remembered;
        launcher.setOnResult(onResult);
        composer.endReplaceGroup();
        return launcher;
    }

    private static ComponentActivity activityOf(Context context) {
        for (Context c = context; c != null; c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null) {
            if (c instanceof ComponentActivity) {
                return (ComponentActivity) c;
            }
        }
        throw new IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner");
    }
}
