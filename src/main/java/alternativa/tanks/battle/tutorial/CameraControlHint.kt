/*
 * Shows a camera hint while tutorial events ask for it. A show event registers a per-frame tick,
 * adds an arrows image and shows the finger; a hide event removes both and hides the finger. Each
 * tick places the arrows relative to the view size and sways the shared TutorialFinger beside
 * them. init must be called before a show event, because the arrows are created there.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setPosition
import alternativa.engine3d.objects.setSize
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.sin

internal class CameraControlHint : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.EFFECTS

    private lateinit var tutorialFinger: TutorialFinger

    private lateinit var arrows: TexturedRect

    private lateinit var joystickParams: JoystickParams

    fun init(arrowsTexture: GLTexture, joystickParams: JoystickParams) {
        arrows = TexturedRect(arrowsTexture, 0.5f, 0.5f)
        this.joystickParams = joystickParams
    }

    override fun initComponent() {
        // Taken from the same entity, so that entity has to carry a TutorialFinger before this
        // runs.
        tutorialFinger = entity.getComponent(TutorialFinger::class)
        entity.on(ShowCameraControlHint::class, 0, false) { start() }
        entity.on(HideCameraControlHint::class, 0, false) { stop() }
    }

    private fun start() {
        world.addTickFunction(this)
        world.addObject(arrows)
        tutorialFinger.finger.apply {
            originX = 0.25f
            originY = 0.15f
            mirrorX = false
        }
        tutorialFinger.show()
    }

    private fun stop() {
        world.removeTickFunction(this)
        world.removeObject(arrows)
        tutorialFinger.hide()
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val cam = world.camera
        // Recomputed every frame to follow the view size. A 1200 by 720 view gives x 900, y 432
        // and an arrow height of 120.
        val x = cam.viewWidth * 0.75f
        val y = cam.viewHeight * 0.6f
        val h = cam.viewHeight / 6.0f
        val w = h * arrows.texture.aspectRatio
        arrows.setSize(w, h)
        arrows.setPosition(x, y)
        // Horizontal sway of the finger around the arrows
        val d = tutorialFinger.finger.width / 10 * sin(time * 0.003141593f)
        tutorialFinger.finger.setPosition(x + d, y)
    }
}
