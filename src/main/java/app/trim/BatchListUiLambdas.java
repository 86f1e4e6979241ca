package app.trim;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * The result list's fixed button labels (ButtonLabel bodies): Cancel on the busy list's button,
 * Share on the share-all button, Back on the finish button.
 */
public final class BatchListUiLambdas {
    public static final ComposableLambda busyButtonContent = ComposableLambdaKt.composableLambdaInstance(-1416296925, false, ButtonLabel.cancel);
    public static final ComposableLambda doneItemsButtonContent = ComposableLambdaKt.composableLambdaInstance(1212436772, false, ButtonLabel.share);
    public static final ComposableLambda finishButtonContent = ComposableLambdaKt.composableLambdaInstance(-1628520261, false, ButtonLabel.listBack);

    private BatchListUiLambdas() {
    }
}
