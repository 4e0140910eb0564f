/*
 * Animates a tutorial finger tapping the shot button while a shooting hint is active.
 * ShowShootingHint on the owning entity registers this tick function and shows the finger;
 * HideShootingHint unregisters it and hides the finger. Each tick places the finger using
 * shotButtonParams.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.objects.setPosition
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.HudRectParams

class ShootingHint : EntityComponent(), TickFunction {
    lateinit var shotButtonParams: HudRectParams

    lateinit var tutorialFinger: TutorialFinger

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    /**
     * Must be called before ShowShootingHint arrives, because tick reads shotButtonParams.
     */
    fun init(shotButtonParams: HudRectParams) {
        this.shotButtonParams = shotButtonParams
    }

    /**
     * The TutorialFinger component must already be on this entity when this runs.
     */
    override fun initComponent() {
        tutorialFinger = getEntity().getComponent(TutorialFinger::class)
        getEntity().on(ShowShootingHint::class) { start() }
        getEntity().on(HideShootingHint::class) { stop() }
    }

    private fun start() {
        world.addTickFunction(this)
        tutorialFinger.finger.run {
            originX = 0.25f
            originY = 0f
            mirrorX = false
        }
        tutorialFinger.show()
    }

    private fun stop() {
        world.removeTickFunction(this)
        tutorialFinger.hide()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // Alternate the finger between two heights every second to imitate a tap
        val click = (time/1000) % 2 == 0
        val centerX = shotButtonParams.x + 0.5f*shotButtonParams.width
        // Example: with button y=100 and height=80, the finger sits at y=132 in even seconds and
        // y=160 in odd ones.
        val centerY = if (click) shotButtonParams.y + 0.4f*shotButtonParams.height else shotButtonParams.y + 0.75f*shotButtonParams.height
        tutorialFinger.finger.setPosition(centerX, centerY)
    }
}
