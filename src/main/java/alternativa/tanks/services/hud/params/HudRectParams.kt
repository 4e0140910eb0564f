/*
 * Stores one HUD element's rectangle as x, y, width and height, with edge accessors derived from
 * them. Updates only happen through set, which applies all four values inside a task posted to the
 * spaces handler and then notifies layout listeners. Until that task runs, readers still see the
 * old values.
 */
package alternativa.tanks.services.hud.params

import alternativa.tanks.services.hud.HudElementsParams

class HudRectParams : HudElementsParams() {

    var x: Int = 0
        private set
    var y: Int = 0
        private set
    var width: Int = 1
        private set
    var height: Int = 1
        private set

    /**
     * x
     */
    val left: Int
        get() {
            return x
        }

    /**
     * y
     */
    val top: Int
        get() {
            return y
        }

    /**
     * x + width
     */
    val right: Int
        get() {
            return x + width
        }

    /**
     * y + height
     */
    val bottom: Int
        get() {
            return y + height
        }

    /**
     * Width and height start at 1. For example, set(10, 20, 30, 40) gives right 40 and bottom 60
     * once the posted task has run.
     */
    fun set(x: Int, y: Int, width: Int, height: Int) {
        spaceHandler.post {
            this.x = x
            this.y = y
            this.width = width
            this.height = height
            notifyLayoutListeners()
        }
    }

}
