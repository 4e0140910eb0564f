/*
 * Holds one item's discount and, for buyable items, posts a delayed task on the "ui" handler at
 * the nearest future moment among timeStart and timeLeft, treating timeLeft as an absolute end
 * time. When the task fires, it looks up the item in the store's garage state and dispatches
 * UpdateDiscount for it. currentDiscount reports the discount only while the current time lies
 * inside that window. onGarageUnload removes the pending task.
 */
package tanks.client.lobby.redux.garage

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState

data class Discount(val itemId: Long, val discount: Float = 0f, val timeLeft: Long = 0, val timeStart: Long = 0,
               val isBuyable: Boolean) {
    private val uiHandler by ServiceDelegate<PlatformHandler>(PlatformHandler::class, "ui")
    private val store: Store<TOState> by ServiceDelegate<Store<TOState>>(Store::class, null)

    init {
        if (isBuyable) {
            val now = currentTimeMillis()
            // Schedule a refresh at the nearest upcoming start or end of the discount
            listOf(timeStart, timeLeft)
                    .filter { it > now }
                    .sorted()
                    .firstOrNull()
                    ?.let {
                        updateDiscountRunnable = HandlerTask { updateDiscount() }
                        uiHandler.postDelayed(updateDiscountRunnable, it - now)
                    }
        }
    }

    /**
     * The discount is truncated to a whole number, so 12.7 becomes 12.0, and the result is 0
     * outside the window.
     */
    val currentDiscount: Float get() = getCurrentItemDiscount().toFloat()

    // A timeLeft of 0 means the discount has no end
    private fun getCurrentItemDiscount() =
            if (currentTimeMillis() in timeStart..(if (timeLeft != 0L) timeLeft else Long.MAX_VALUE)) discount.toInt() else 0

    private fun updateDiscount() {
        val items = store.state.garage.items
        val item = items.getItemById(itemId)
        store.dispatch(UpdateDiscount(item))
    }

    private lateinit var updateDiscountRunnable: HandlerTask

    /**
     * The check is needed because the task is created only when a future boundary existed, so the
     * lateinit field may never have been set.
     */
    fun onGarageUnload() {
        if (::updateDiscountRunnable.isInitialized) {
            uiHandler.removeTask(updateDiscountRunnable)
        }
    }
}
