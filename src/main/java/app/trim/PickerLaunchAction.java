package app.trim;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sends one navigation event to the controller. Kind 0 carries f.d_2.a and kind 1 carries f.c_2.a,
 * each in a new e.h_2.
 */
public final class PickerLaunchAction implements Function0 {
    @Override // Function0.invoke
    public final java.lang.Object invoke() {
        int i = this.kind;
        ActivityResultLauncher controller = this.target;
        switch (i) {
            case 0: {
                PickVisualMedia.VisualMediaType instance = PickVisualMedia.ImageAndVideo.INSTANCE;
                PickVisualMediaRequest.Builder navEvent = new PickVisualMediaRequest.Builder();
                navEvent.setMediaType(instance);
                controller.launch(navEvent.build());
                Unit instance2 = Unit.INSTANCE;
                return instance2;
            }
            default: {
                PickVisualMedia.VisualMediaType instance3 = PickVisualMedia.ImageAndVideo.INSTANCE;
                PickVisualMediaRequest.Builder navEvent2 = new PickVisualMediaRequest.Builder();
                navEvent2.setMediaType(instance3);
                controller.launch(navEvent2.build());
                Unit instance4 = Unit.INSTANCE;
                return instance4;
            }
        }
    }

    public final int kind;

    /**
     * The first argument is not stored. Only the second becomes target, with kind 0.
     */
    public PickerLaunchAction(ActivityResultLauncher navController, ActivityResultLauncher navController2) {
        super();
        this.kind = 0;
        this.target = navController2;
    }

    public final ActivityResultLauncher target;

    public PickerLaunchAction(ActivityResultLauncher navController) {
        super();
        this.kind = 1;
        this.target = navController;
    }
}
