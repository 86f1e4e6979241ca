// Part of the Compose UI stand-in (Compose UI for Android is not served here): delivers the pointer
// events the host feeds (down / move / up of numbered pointers at node positions) to the node's
// `pointerInput` blocks, in the Initial, Main and Final passes, the way Compose's
// SuspendingPointerInputModifierNodeImpl does. Time is virtual: each event advances it by 8 ms and
// the host advances it per frame; an AwaitPointerEventScope.withTimeout expires only then.
package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.createCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PointerInputDispatcher(
    private val scope: CoroutineScope,
    private val density: Float,
    touchSlop: Float,
) {
    var uptimeMillis: Long = 0L
        private set

    private val viewConfiguration = object : ViewConfiguration {
        override val touchSlop: Float = touchSlop
    }
    private val pointers = HashMap<LayoutNode, LinkedHashMap<Long, Pair<Offset, Long>>>()
    private val nodes = LinkedHashSet<LayoutNode>()

    /** True when the node's modifier holds a pointerInput block. */
    fun hasPointerInput(node: LayoutNode): Boolean = elementsOf(node).isNotEmpty()

    fun down(node: LayoutNode, pointerId: Long, x: Float, y: Float) = send(node, pointerId, x, y, true)

    fun move(node: LayoutNode, pointerId: Long, x: Float, y: Float) = send(node, pointerId, x, y, true)

    fun up(node: LayoutNode, pointerId: Long, x: Float, y: Float) = send(node, pointerId, x, y, false)

    /** Lets time pass: expired withTimeout blocks end with PointerEventTimeoutCancellationException. */
    fun advanceTime(millis: Long) {
        uptimeMillis += millis
        for (node in nodes.toList()) {
            (node.pointerInputState as? NodeSessions)?.sessions?.toList()?.forEach { it.expireTimeouts(uptimeMillis) }
        }
    }

    /** Cancels every running block. */
    fun cancelAll() {
        for (node in nodes) {
            (node.pointerInputState as? NodeSessions)?.sessions?.forEach { it.cancel() }
            node.pointerInputState = null
        }
        nodes.clear()
    }

    private fun send(node: LayoutNode, id: Long, x: Float, y: Float, pressed: Boolean) {
        uptimeMillis += 8
        val now = uptimeMillis
        val down = pointers.getOrPut(node) { LinkedHashMap() }
        val position = Offset(x, y)
        val changes = ArrayList<PointerInputChange>()
        for ((otherId, state) in down) {
            if (otherId != id) {
                changes += PointerInputChange(PointerId(otherId), now, state.first, true, state.second, state.first, true)
            } else {
                changes += PointerInputChange(PointerId(id), now, position, pressed, state.second, state.first, true)
            }
        }
        if (id !in down) {
            changes += PointerInputChange(PointerId(id), now, position, pressed, now, position, false)
        }
        if (pressed) down[id] = position to now else down.remove(id)
        if (down.isEmpty()) pointers.remove(node)
        dispatch(node, PointerEvent(changes))
    }

    /**
     * Only the blocks of the node the host names see the event, with no hit test; Compose would
     * also deliver it, pass by pass, to the pointerInput blocks of the ancestors and descendants
     * on the hit path.
     */
    private fun dispatch(node: LayoutNode, event: PointerEvent) {
        val sessions = sync(node)
        sessions.forEach { it.start() }
        for (pass in PointerEventPass.entries) {
            val ordered = if (pass == PointerEventPass.Initial) sessions else sessions.asReversed()
            ordered.forEach { it.offer(event, pass) }
        }
    }

    private fun elementsOf(node: LayoutNode): List<SuspendPointerInputElement> =
        node.modifier.foldIn(ArrayList<SuspendPointerInputElement>()) { list, element ->
            if (element is SuspendPointerInputElement) list.add(element)
            list
        }

    private fun sync(node: LayoutNode): List<Session> {
        val elements = elementsOf(node)
        val state = node.pointerInputState as? NodeSessions ?: NodeSessions().also {
            node.pointerInputState = it
            nodes += node
        }
        val sessions = state.sessions
        elements.forEachIndexed { i, element ->
            val old = sessions.getOrNull(i)
            if (old != null && old.element.sameKeys(element) &&
                old.element.pointerInputHandler.javaClass === element.pointerInputHandler.javaClass
            ) {
                old.element = element
            } else {
                old?.cancel()
                val fresh = Session(node, element)
                if (old == null) sessions.add(fresh) else sessions[i] = fresh
            }
        }
        while (sessions.size > elements.size) sessions.removeAt(sessions.size - 1).cancel()
        return sessions.toList()
    }

    private class NodeSessions {
        val sessions = ArrayList<Session>()
    }

    /** One running pointerInput block: the PointerInputScope it sees. */
    private inner class Session(val node: LayoutNode, var element: SuspendPointerInputElement) : PointerInputScope {
        private var job: Job? = null
        private val handlers = ArrayList<Handler<*>>()
        var currentEvent = PointerEvent(emptyList())

        override val density: Float get() = this@PointerInputDispatcher.density
        /**
         * A node the host has given no size (width and height of -1) reports 0 by 0 here, where
         * Compose would report its measured size.
         */
        override val size: IntSize get() = IntSize(node.width.coerceAtLeast(0), node.height.coerceAtLeast(0))
        override val viewConfiguration: ViewConfiguration get() = this@PointerInputDispatcher.viewConfiguration

        fun start() {
            if (job == null) {
                val handler = element.pointerInputHandler
                job = scope.launch(start = CoroutineStart.UNDISPATCHED) { handler(this@Session) }
            }
        }

        fun cancel() {
            job?.cancel()
        }

        fun offer(event: PointerEvent, pass: PointerEventPass) {
            currentEvent = event
            val list = if (pass == PointerEventPass.Initial) handlers.toList() else handlers.asReversed().toList()
            list.forEach { it.offer(event, pass) }
        }

        fun expireTimeouts(now: Long) {
            handlers.toList().forEach { it.expireTimeouts(now) }
        }

        override suspend fun <R> awaitPointerEventScope(block: suspend AwaitPointerEventScope.() -> R): R =
            suspendCancellableCoroutine { continuation ->
                val handler = Handler(continuation)
                handlers += handler
                block.createCoroutine(handler, handler).resume(Unit)
                continuation.invokeOnCancellation { handler.cancel(it) }
            }

        private inner class Handler<R>(private val completion: Continuation<R>) :
            AwaitPointerEventScope, Continuation<R> {
            private var awaiter: CancellableContinuation<PointerEvent>? = null
            private var awaitPass = PointerEventPass.Main
            private val deadlines = ArrayList<Long>()

            override val context: CoroutineContext = EmptyCoroutineContext
            override val density: Float get() = this@Session.density
            override val size: IntSize get() = this@Session.size
            override val currentEvent: PointerEvent get() = this@Session.currentEvent

            fun offer(event: PointerEvent, pass: PointerEventPass) {
                if (pass == awaitPass) {
                    awaiter?.let {
                        awaiter = null
                        it.resume(event)
                    }
                }
            }

            fun expireTimeouts(now: Long) {
                val expired = deadlines.firstOrNull { it <= now } ?: return
                awaiter?.let {
                    awaiter = null
                    it.resumeWithException(PointerEventTimeoutCancellationException(expired))
                }
            }

            fun cancel(cause: Throwable?) {
                awaiter?.cancel(cause)
                awaiter = null
            }

            override fun resumeWith(result: Result<R>) {
                handlers.remove(this)
                completion.resumeWith(result)
            }

            override suspend fun awaitPointerEvent(pass: PointerEventPass): PointerEvent =
                suspendCancellableCoroutine { continuation ->
                    awaitPass = pass
                    awaiter = continuation
                }

            override suspend fun <T> withTimeoutOrNull(
                timeMillis: Long,
                block: suspend AwaitPointerEventScope.() -> T,
            ): T? = try {
                withTimeout(timeMillis, block)
            } catch (e: PointerEventTimeoutCancellationException) {
                null
            }

            override suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T {
                val deadline = uptimeMillis + timeMillis
                deadlines += deadline
                try {
                    return block()
                } finally {
                    deadlines.remove(deadline)
                }
            }
        }
    }
}
