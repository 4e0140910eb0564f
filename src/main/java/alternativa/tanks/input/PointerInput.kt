/*
 * Routes ten game pointer slots to registered PointerHandler objects, so each pressed pointer has
 * at most one owning handler. Input calls the bindings added in init, and handlePointerEvent
 * stores the position in that slot's PointerState. It then does one of three things: asks handlers
 * in descending zIndex order to claim a new press, forwards moves to the owner, or deactivates the
 * owner on release. After close, add and remove throw IllegalStateException.
 */
package alternativa.tanks.input

class PointerInput(private val input: Input) {

    private var isClosed = false

    private val entries = mutableListOf<HandlerEntry>()

    /**
     * One state per slot 0..9, indexed the same way the bindings below pass their slot numbers.
     */
    private val pointerStates = Array(10) { PointerState() }

    /**
     * Kept in a field so close can unregister exactly these bindings.
     */
    private val pointerBindings = listOf(
        Input.GamePointerBinding(GamePointer.POINTER_0) { handlePointerEvent(0, it) },
        Input.GamePointerBinding(GamePointer.POINTER_1) { handlePointerEvent(1, it) },
        Input.GamePointerBinding(GamePointer.POINTER_2) { handlePointerEvent(2, it) },
        Input.GamePointerBinding(GamePointer.POINTER_3) { handlePointerEvent(3, it) },
        Input.GamePointerBinding(GamePointer.POINTER_4) { handlePointerEvent(4, it) },
        Input.GamePointerBinding(GamePointer.POINTER_5) { handlePointerEvent(5, it) },
        Input.GamePointerBinding(GamePointer.POINTER_6) { handlePointerEvent(6, it) },
        Input.GamePointerBinding(GamePointer.POINTER_7) { handlePointerEvent(7, it) },
        Input.GamePointerBinding(GamePointer.POINTER_8) { handlePointerEvent(8, it) },
        Input.GamePointerBinding(GamePointer.POINTER_9) { handlePointerEvent(9, it) }
    )

    init {
        input.addPointerBindings(pointerBindings)
    }

    private fun handlePointerEvent(pointerIndex: Int, e: GamePointerEvent) {
        pointerStates[pointerIndex].apply {
            x = e.x
            y = e.y
            isActive = e.isActive

            if (e.isActive) {
                // Moves go only to the owner, and a pointer that no handler claimed gets no calls
                // until it is pressed again.
                if (e.wasActive) {
                    handler?.update(pointerIndex, pointerStates[pointerIndex])
                } else {
                    handler = getHandlerNewForPointer(pointerIndex, pointerStates[pointerIndex])
                }
            } else {
                handler?.deactivate(pointerIndex, pointerStates[pointerIndex])
                // Clearing the owner makes the next press search the handlers again.
                handler = null
            }
        }
    }

    private fun getHandlerNewForPointer(pointerIndex: Int, pointerPosition: PointerPosition): PointerHandler? {
        for (entry in entries) {
            // The first handler returning true wins, so with handlers at zIndex 5 and 0
            // registered, the one at 5 is asked first.
            if (entry.handler.activate(pointerIndex, pointerPosition)) {
                return entry.handler
            }
        }

        return null
    }

    fun add(handler: PointerHandler, zIndex: Int = 0) {
        check(!isClosed) { "PointerInput is closed" }
        require(entries.all { it.handler != handler }) { "Handler already exists" }

        entries.add(HandlerEntry(handler, zIndex))

        // The sort is stable, so handlers with equal zIndex are asked in the order they were
        // added.
        if (entries.size > 1) {
            entries.sortByDescending {
                it.zIndex
            }
        }
    }

    fun remove(handler: PointerHandler) {
        check(!isClosed) { "PointerInput is closed" }

        entries.removeAll { it.handler == handler }

        // Pointers the removed handler still owns get a deactivate call and lose their owner.
        pointerStates.forEachIndexed { index: Int, state: PointerState ->
            if (state.handler == handler) {
                handler.deactivate(index, state)
                state.handler = null
            }
        }
    }

    fun close() {
        // A second close does nothing.
        if (!isClosed) {
            isClosed = true

            entries.clear()
            input.removePointerBindings(pointerBindings)

            pointerStates.forEachIndexed { index: Int, state: PointerState ->
                state.handler?.deactivate(index, state)
                state.handler = null
            }
        }
    }

    private class PointerState : PointerPosition {
        var handler: PointerHandler? = null
        var isActive: Boolean = false
        override var x: Float = 0.0f
        override var y: Float = 0.0f
    }

    private class HandlerEntry(val handler: PointerHandler, val zIndex: Int)
}
