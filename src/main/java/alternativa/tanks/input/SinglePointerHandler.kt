/*
 * Base for handlers that follow one pointer at a time. The first accepted pointer is stored in
 * activePointerIndex, and only that pointer's moves and release reach the subclass. After that
 * release, the index returns to -1.
 */
package alternativa.tanks.input

abstract class SinglePointerHandler : PointerHandler {

    var activePointerIndex = -1

    final override fun activate(pointerIndex: Int, pointerPosition: PointerPosition): Boolean =
        if (accept(pointerPosition)) {
            if (activePointerIndex == -1) {
                activePointerIndex = pointerIndex
                activate(pointerPosition)
            }

            // This is true even when another pointer is already tracked, so PointerInput still
            // makes this handler that pointer's owner.
            true
        } else false

    final override fun update(pointerIndex: Int, pointerPosition: PointerPosition) {
        if (pointerIndex == activePointerIndex) {
            update(pointerPosition)
        }
    }

    final override fun deactivate(pointerIndex: Int, pointerPosition: PointerPosition) {
        if (pointerIndex == activePointerIndex) {
            activePointerIndex = -1
            deactivate(pointerPosition)
        }
    }

    abstract fun accept(pointerPosition: PointerPosition): Boolean

    abstract fun activate(pointerPosition: PointerPosition)

    abstract fun update(pointerPosition: PointerPosition)

    abstract fun deactivate(pointerPosition: PointerPosition)
}
