package app.trim

import com.zenririx.BatchService
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * BatchService.runBatch as the suspend call BatchRunLambda makes: the Java state machine takes its
 * continuation as a last argument, which Kotlin does not see as a suspend function.
 */
internal suspend fun BatchService.runBatch() {
    suspendCoroutineUninterceptedOrReturn<Any?> { BatchService.runBatch(this, it) }
}
