/*
 * Shows a finger image in the world, sized from the joystick radius. init must run first.
 * initComponent subscribes to the joystick layout params and sizes the rect, each layout update
 * resizes it, and destroyComponent unsubscribes. show and hide add the rect to the world and
 * remove it.
 */
package alternativa.tanks.battle.tutorial

import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.setSize
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.services.hud.HudElementsParams
import alternativa.tanks.services.hud.params.JoystickParams
import alternativa.utils.resources.textures.GLTexture

class TutorialFinger : EntityComponent(), HudElementsParams.LayoutListener {
    lateinit var finger: TexturedRect
        private set
    private lateinit var joystickParams: JoystickParams

    fun init(fingerTexture: GLTexture, joystickParams: JoystickParams) {
        finger = TexturedRect(fingerTexture)
        this.joystickParams = joystickParams
    }

    override fun initComponent() {
        joystickParams.subscribe(this)
        setSize()
    }

    override fun destroyComponent() {
        joystickParams.unsubscribe(this)
    }

    override fun onLayoutUpdate() {
        setSize()
    }

    fun show() {
        getWorld().addObject(finger)
    }

    fun hide() {
        getWorld().removeObject(finger)
    }

    private fun setSize() {
        val width = 2 * joystickParams.joystickRadius
        // Height keeps the texture's aspect ratio: a radius of 50 gives a width of 100, and an
        // aspectRatio of 2 then gives a height of 50.
        val height = width / finger.texture.aspectRatio
        finger.setSize(width, height)
    }
}
