/*
 * Runs a tank's ultimate HUD button. It builds the visual, lays out its pointer activation area
 * from HUD rect params, and pushes the local ultimate charge to it on every tick. The enabled flag
 * controls both visibility and pointer input. destroyComponent undoes each registration.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.LocalUltimateComponent
import alternativa.tanks.battle.objects.tank.hud.FontTexturesComponent
import alternativa.tanks.battle.objects.tank.hud.InteractiveHudRect
import alternativa.tanks.battle.objects.tank.hud.TankHudComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.DeviceKey
import alternativa.tanks.input.InputRect
import alternativa.tanks.input.KeyDispatcher
import alternativa.tanks.services.hud.params.HudRectParams
import alternativa.utils.changeNotifier

class UltimateHudComponent : EntityComponent(), TickFunction {

    /**
     * Set only by init, so init must run before initComponent reads it.
     */
    private lateinit var rectParams: HudRectParams
    private var ultimateIconIndex: Int = 0
    private lateinit var localUltimate: LocalUltimateComponent
    private lateinit var tankHud: TankHudComponent
    private lateinit var fontTextures: FontTexturesComponent
    private lateinit var buttonVisual: UltimateHudElement
    /**
     * The same rect is passed to the dispatcher and to the layout helper, so layout changes move
     * the touch area as well.
     */
    private val activationArea = InputRect()
    private lateinit var buttonDispatcher: KeyDispatcher
    private lateinit var layoutListener: InteractiveHudRect<UltimateHudElement>
    override val tickGroup = TickGroup.EFFECTS

    // Shows the button and registers its pointer input only while enabled
    var enabled by changeNotifier(false) {
        buttonVisual.visible = it
        if (it) {
            world.pointerInput.add(buttonDispatcher)
        } else {
            world.pointerInput.remove(buttonDispatcher)
        }
    }

    fun init(rectParams: HudRectParams, ultimateIconIndex: Int) {
        this.rectParams = rectParams
        this.ultimateIconIndex = ultimateIconIndex
    }

    /**
     * Sibling components are fetched first because createButtonVisual reads fontTextures and
     * tankHud.
     */
    override fun initComponent() {
        localUltimate = entity.getComponent(LocalUltimateComponent::class)
        tankHud = entity.getComponent(TankHudComponent::class)
        fontTextures = entity.getComponent(FontTexturesComponent::class)
        buttonVisual = createButtonVisual()
        buttonDispatcher = KeyDispatcher(world.input, DeviceKey.ULTIMATE, activationArea)
        layoutListener = InteractiveHudRect(buttonVisual, activationArea, rectParams)
        layoutListener.watchParams()
        // The button goes on the HUD here no matter what enabled is. The show and hide messages
        // below add and remove it without changing enabled.
        tankHud.add(buttonVisual)
        entity.on(ShowUltimateButton::class, 0, false) { tankHud.add(buttonVisual) }
        entity.on(HideUltimateButton::class, 0, false) { tankHud.remove(buttonVisual) }
        world.addTickFunction(this)
    }

    private fun createButtonVisual() =
        UltimateHudElement(
            fontTextures.fontTextures,
            UltimateTextures(world.effectsTexturesRegistry, tankHud.textures.ultimate),
            ultimateIconIndex
        )

    /**
     * Runs in the EFFECTS tick group and passes the rounded charge and the current time.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        buttonVisual.update(localUltimate.roundedCharge, time)
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
        // The dispatcher is in pointerInput only while enabled, so it is removed only in that
        // case.
        if (enabled) {
            world.pointerInput.remove(buttonDispatcher)
        }
        tankHud.remove(buttonVisual)
        // Pairs with watchParams in initComponent.
        layoutListener.unwatchParams()
    }

}
