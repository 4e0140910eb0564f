/*
 * Gathers the layout holders for every HUD element in one place. Each holder is created once and
 * never reassigned, so a listener subscribed to a holder stays valid while its position and size
 * change.
 */
package alternativa.tanks.services.hud

import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.tanks.services.hud.params.SuppliesParams

/**
 * Параметры позиции и размеров элементов HUDa.
 */
class BattleHudService {

    //----------------Joystick

    val joystickParams = JoystickParams()

    //--------------Supplies

    val suppliesParams = SuppliesParams()

    //--------healthBar + ultimate

    val healthBarParams = HudRectParams()
    val ultimateParams = HudRectParams()


    /**
     * Each button and the viewport get their own rectangle holder, set and observed independently
     * of the others.
     */
    val leftShotButtonParams = HudRectParams()
    val rightShotButtonParams = HudRectParams()
    val manualShotButtonParams = HudRectParams()
    val centeringButtonParams = HudRectParams()
    val weaponPlusButtonParams = HudRectParams()
    val weaponMinusButtonParams = HudRectParams()
    val viewportParams = HudRectParams()

    /**
     * This is a plain flag with no logic attached, so readers see whatever value was last
     * assigned.
     */
    var showEnglishText = true

}
