/*
 * Wraps one picker launcher behind a no-argument callback. Each constructor fixes kind and target
 * once. invoke reads them, builds a request limited to images and videos, passes it to launch and
 * returns Unit. The launcher that ends up used therefore depends only on which constructor built
 * the action.
 */
package app.trim;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Opens the photo picker for images and videos through launcher, with a new PickVisualMediaRequest
 * each time. Both kinds launch the same request.
 */
public final class PickerLaunchAction implements Function0 {
    @Override // Function0.invoke
    public final java.lang.Object invoke() {
        int kind = this.kind;
        ActivityResultLauncher launcher = this.target;
        switch (kind) {
            case 0: {
                PickVisualMedia.VisualMediaType mediaType = PickVisualMedia.ImageAndVideo.INSTANCE;
                PickVisualMediaRequest.Builder request = new PickVisualMediaRequest.Builder();
                request.setMediaType(mediaType);
                // launch returns nothing here; the picked media comes back through the launcher's
                // own result callback.
                launcher.launch(request.build());
                Unit instance2 = Unit.INSTANCE;
                return instance2;
            }
            default: {
                PickVisualMedia.VisualMediaType mediaType2 = PickVisualMedia.ImageAndVideo.INSTANCE;
                PickVisualMediaRequest.Builder request2 = new PickVisualMediaRequest.Builder();
                request2.setMediaType(mediaType2);
                launcher.launch(request2.build());
                Unit instance4 = Unit.INSTANCE;
                return instance4;
            }
        }
    }

    /**
     * Set to 0 by the two-launcher constructor and to 1 by the single-launcher one; invoke uses it
     * only to choose a branch.
     */
    public final int kind;

    /**
     * The first argument is not stored. Only the second becomes target, with kind 0.
     */
    public PickerLaunchAction(ActivityResultLauncher pickMany, ActivityResultLauncher pickOne) {
        super();
        this.kind = 0;
        this.target = pickOne;
    }

    public final ActivityResultLauncher target;

    /**
     * Keeps its single launcher directly as target, with kind 1.
     */
    public PickerLaunchAction(ActivityResultLauncher pickMany) {
        super();
        this.kind = 1;
        this.target = pickMany;
    }
}
