package app.trim

import android.net.Uri
import com.zenririx.BatchService
import kotlinx.coroutines.CoroutineScope

internal class BatchInputLambda(
    private val service: BatchService,
    private val item: BatchItem,
    private val lastProgress: kotlin.jvm.internal.Ref.FloatRef,
) : suspend CoroutineScope.() -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val uri: Uri = item.uri
        // The item's URI and settings are passed on, and the result of processing is returned
        // as is.
        return MediaAnonymizer.anonymize(
            service,
            uri,
            "zenririx-batch-input",
            null,
            item.style,
            ProgressEffect(lastProgress, item, service, 0),
            AppStateSupplier(1),
            8,
        )
    }
}
