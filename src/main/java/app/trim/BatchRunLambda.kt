/*
 * Coroutine block that, when launched in a scope, only calls runBatch on the given BatchService.
 */
package app.trim

import com.zenririx.BatchService
import kotlinx.coroutines.CoroutineScope

internal class BatchRunLambda(
    private val batchService: BatchService,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        batchService.runBatch()
    }
}
