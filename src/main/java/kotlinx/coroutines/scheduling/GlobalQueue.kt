/*
 * Extends the lock-free multi-consumer task queue with a conditional poll. The head task is taken
 * only if its mode matches; otherwise nothing is removed and later tasks are never inspected. The
 * poll reads the current segment's packed state word, claims the head slot with compareAndSet and
 * clears it. On a frozen segment it moves _cur onward and starts again.
 */
package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue
import kotlinx.coroutines.internal.LockFreeTaskQueueCore

internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {
    /**
     * Removes the first task of the queue if it has the given [mode]; returns null otherwise.
     */
    fun removeFirstByMode(mode: TaskMode): Task? {
        while (true) {
            val cur = _cur.value
            val result: Any? = run {
                while (true) {
                    val state = cur._state.value
                    // A frozen segment means the queue moved on to the next one
                    if ((state and 0x1000000000000000L) != 0L) return@run LockFreeTaskQueueCore.REMOVE_FROZEN
                    // The head sits in the low 30 bits of state and the tail in the next 30 bits.
                    // Both are masked to index the array.
                    val head = (state and 0x3fffffffL).toInt()
                    val tail = ((state and 0xfffffffc0000000L) shr 30).toInt()
                    // Equal masked indices mean the segment holds no tasks.
                    if ((tail and cur.mask) == (head and cur.mask)) return@run null
                    val element = cur.array[head and cur.mask].value
                    if (element == null) {
                        // A null slot within range is not written yet, so with several consumers
                        // the loop rereads state and tries again.
                        if (!cur.singleConsumer) continue
                        return@run null
                    }
                    // A placeholder or a task of another mode ends the attempt at once and leaves
                    // the queue untouched.
                    if (element is LockFreeTaskQueueCore.Placeholder) return@run null
                    if ((element as Task).mode != mode) return@run null
                    val newHead = (head + 1) and 0x3fffffff
                    // Only the consumer whose compareAndSet advances head owns the slot, so only
                    // it clears the entry. For example, head 5 becomes 6 and slot 5 & mask is
                    // emptied.
                    if (cur._state.compareAndSet(state, LockFreeTaskQueueCore.updateHead(state, newHead))) {
                        cur.array[head and cur.mask].value = null
                    } else {
                        if (!cur.singleConsumer) continue
                        // With one consumer, removeSlowPath is called on each segment it returns
                        // until it returns null.
                        var next = cur
                        while (true) next = next.removeSlowPath(head, newHead) ?: break
                    }
                    return@run element
                }
            }
            // Any result other than REMOVE_FROZEN is final. A frozen segment makes _cur advance to
            // cur.next(), and the outer loop retries there.
            if (result !== LockFreeTaskQueueCore.REMOVE_FROZEN) return result as Task?
            _cur.compareAndSet(cur, cur.next())
        }
    }
}
