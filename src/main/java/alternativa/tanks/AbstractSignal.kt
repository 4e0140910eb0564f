/*
 * Keeps a priority-ordered list of listener bindings and calls them through a caller-supplied
 * SignalDispatcher. Bindings come from add or addOnce and leave through remove by listener, remove
 * by binding, or SignalBindingImpl.detach. While a dispatch runs, additions and removals go to the
 * added and removed queues, which the outermost dispatch applies when it ends, whether it returns
 * or throws. After dispose, adding or dispatching throws and removals are ignored.
 */
package alternativa.tanks

import alternativa.addAllNoIter
import alternativa.removeAllNoIter

abstract class AbstractSignal<T> {

    class SignalBindingImpl<T> internal constructor(
        val signal: AbstractSignal<T>,
        val listener: T,
        val priority: Int,
        val dispatchOnce: Boolean,
        override var active: Boolean = true
    ) : SignalBinding {
        /**
         * detach sets this before calling remove, so a second detach does nothing even if the
         * first removal was only queued.
         */
        var isDetached: Boolean = false

        override fun detach() {
            if (!isDetached) {
                isDetached = true
                signal.remove(this)
            }
        }
    }

    interface SignalDispatcher<T> {
        /**
         * Calls listener action of binding.
         */
        fun dispatch(binding: SignalBindingImpl<T>)
    }

    /**
     * Decides whether add and remove change bindings directly or go to the added and removed
     * queues.
     */
    private var isDispatching: Boolean = false
    private var isDisposed: Boolean = false

    /**
     * Kept sorted by descending priority whenever it changes outside a dispatch.
     */
    private val bindings = mutableListOf<SignalBindingImpl<T>>()
    private val added = mutableListOf<SignalBindingImpl<T>>()
    private val removed = mutableListOf<SignalBindingImpl<T>>()

    /**
     * Adds binding to signal with [priority].
     */
    fun add(listener: T, priority: Int = 0): SignalBinding {
        return add(listener, priority, false)
    }

    /**
     * Adds binding to signal with [priority]. Binding will be detached after first dispatching.
     */
    fun addOnce(listener: T, priority: Int = 0): SignalBinding {
        return add(listener, priority, true)
    }

    private fun add(listener: T, priority: Int, addOnce: Boolean): SignalBindingImpl<T> {
        checkNotDisposed()

        val impl = SignalBindingImpl(this, listener, priority, addOnce)
        if (isDispatching) {
            // Save new binding to apply it after dispatching
            added.add(impl)
        } else {
            bindings.add(impl)
            sortBindings()
        }
        return impl
    }

    /**
     * Removes all bindings with the listener from signal.
     */
    fun remove(listener: T) {
        if (isDisposed) return

        var i = 0
        // The index only advances when nothing was removed, because removeAt shifts the next
        // element into slot i; matches at 2 and 3 are both removed while i stays 2.
        while (i < bindings.size) {
            val binding = bindings[i]
            if (binding.listener == listener) {
                if (isDispatching) {
                    // Queued instead of removed so the index loop in dispatch sees a list that
                    // does not change.
                    removed.add(binding)
                } else {
                    binding.isDetached = true
                    bindings.removeAt(i)
                    continue
                }
            }
            i++
        }
    }

    /**
     * Removes the binding from signal.
     */
    fun remove(binding: SignalBindingImpl<T>) {
        if (isDisposed) return

        val index = bindings.indexOf(binding)
        if (index >= 0) {
            if (isDispatching) {
                removed.add(binding)
            } else {
                binding.isDetached = true
                bindings.removeAt(index)
            }
        }
    }

    fun removeAll() {
        if (isDispatching) {
            error("Cannot remove all while dispatching")
        }

        bindings.clear()
    }

    fun dispose() {
        if (isDispatching) {
            error("Cannot dispose while dispatching")
        }

        removeAll()
        isDisposed = true
    }

    private fun checkNotDisposed() {
        if (isDisposed) {
            error("Signal is disposed")
        }
    }

    fun dispatch(dispatcher: SignalDispatcher<T>) {
        checkNotDisposed()

        // Saved so a dispatch started from inside a listener restores the outer flag and leaves
        // the queue flush to the outermost call.
        val wasDispatching = isDispatching
        isDispatching = true
        var modified = false
        try {
            // The range is fixed at loop start; bindings does not change during the loop because
            // add and remove only queue and removeAll and dispose throw.
            for (i in 0 until bindings.size) {
                val binding = bindings[i]
                // Inactive one-shot bindings are skipped and stay attached until a later dispatch
                // calls them.
                if (binding.active) {
                    dispatcher.dispatch(binding)
                    if (binding.dispatchOnce) {
                        // One-shot bindings are queued after their call and dropped when the
                        // outermost dispatch finishes.
                        removed.add(binding)
                    }
                }
            }
        } catch (ex: Throwable) {
            // The same flush as on normal exit runs here, so queued changes survive a throwing
            // listener before the exception is rethrown.
            isDispatching = wasDispatching
            if (wasDispatching) throw ex
            if (added.isNotEmpty()) {
                bindings.addAllNoIter(added)
                added.clear()
                modified = true
            }
            if (removed.isNotEmpty()) {
                bindings.removeAllNoIter(removed)
                removed.clear()
            }
            // Only additions need a re-sort; removing items keeps the remaining order.
            if (modified) {
                sortBindings()
            }
            throw ex
        }

        isDispatching = wasDispatching
        if (wasDispatching) return
        if (added.isNotEmpty()) {
            bindings.addAllNoIter(added)
            added.clear()
            modified = true
        }
        if (removed.isNotEmpty()) {
            bindings.removeAllNoIter(removed)
            removed.clear()
        }
        if (modified) {
            sortBindings()
        }
    }

    // Higher priority first
    private fun sortBindings() {
        // sortWith is stable, so priorities 0, 5, 0 become 5, 0, 0 with the two zeros in their
        // original order.
        bindings.sortWith { a, b -> b.priority.compareTo(a.priority) }
    }
}
