package app.trim;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * The result list's fixed button labels (ButtonContent2 bodies): Cancel on the busy list's button,
 * Share on the share-all button, Back on the finish button.
 */
public final class DownloadListUiLambdas {
    public static final ComposableLambda busyButtonContent = ComposableLambdaKt.composableLambdaInstance(-1416296925, false, ButtonContent2.outlinedIconC);
    public static final ComposableLambda doneItemsButtonContent = ComposableLambdaKt.composableLambdaInstance(1212436772, false, ButtonContent2.outlinedIconF);
    public static final ComposableLambda finishButtonContent = ComposableLambdaKt.composableLambdaInstance(-1628520261, false, ButtonContent2.outlinedIconA);

    private DownloadListUiLambdas() {
    }
}
