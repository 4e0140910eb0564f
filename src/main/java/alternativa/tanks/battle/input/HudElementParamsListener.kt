/*
 * A base class for HUD elements that follow their layout params; watchParams subscribes and then
 * applies the current layout at once.
 */
package alternativa.tanks.battle.input

import alternativa.tanks.services.hud.HudElementsParams

abstract class HudElementParamsListener<T : HudElementsParams>(
        val params: T
) : HudElementsParams.LayoutListener {


    abstract override fun onLayoutUpdate()

    fun watchParams() {
        params.subscribe(this)
        onLayoutUpdate()
    }

    fun unwatchParams() {
        params.unsubscribe(this)
    }


}
