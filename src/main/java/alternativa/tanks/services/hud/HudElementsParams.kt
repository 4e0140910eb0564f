/*
 * Base class for HUD layout holders. Subclasses change their values inside tasks posted to the
 * "spaces" platform handler and then call notifyLayoutListeners, so that every subscribed
 * LayoutListener reacts to the new layout.
 */
package alternativa.tanks.services.hud

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import java.util.concurrent.LinkedBlockingQueue

abstract class HudElementsParams {

    val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
    /**
     * LinkedBlockingQueue is thread-safe, and its iterator is weakly consistent, so subscribing or
     * unsubscribing during notification does not throw.
     */
    private val layoutListeners = LinkedBlockingQueue<LayoutListener>()

    /**
     * Adding the same listener twice makes it notified twice, and each unsubscribe removes only
     * one occurrence.
     */
    fun subscribe(listener: LayoutListener) {
        layoutListeners.add(listener)
    }

    fun notifyLayoutListeners() {
        val iterator = layoutListeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onLayoutUpdate()
        }
    }

    fun unsubscribe(listener: LayoutListener) {
        layoutListeners.remove(listener)
    }

    interface LayoutListener {

        fun onLayoutUpdate()

    }

}
