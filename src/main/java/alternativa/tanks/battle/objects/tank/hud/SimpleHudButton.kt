/*
 * Keeps a textured visual in step with this HUD rect: each assignment to isDown, x, y, width or
 * height reruns updateVisual, which picks the up or down texture and scales the size while
 * pressed.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.engine3d.objects.HudRect
import alternativa.engine3d.objects.TexturedRect
import alternativa.engine3d.objects.centerX
import alternativa.engine3d.objects.centerY
import alternativa.utils.resources.textures.GLTexture

class SimpleHudButton(private val upStateTexture: GLTexture, private val downStateTexture: GLTexture = upStateTexture, private val downStateScale: Float = 1.1f) : HudRect {
    var isDown: Boolean = false
        set(value) {
            field = value
            updateVisual()
        }

    override var x: Float = 0f
        set(value) {
            field = value
            updateVisual()
        }
    override var y: Float = 0f
        set(value) {
            field = value
            updateVisual()
        }
    override var width: Float = 1f
        set(value) {
            field = value
            updateVisual()
        }
    override var height: Float = 1f
        set(value) {
            field = value
            updateVisual()
        }

    /**
     * Property initializers skip the custom setters, so this visual keeps its constructor state
     * until the first assignment to any property.
     */
    val visual = TexturedRect(upStateTexture, 0.5f, 0.5f)

    private fun updateVisual() {
        visual.texture = if (isDown) downStateTexture else upStateTexture
        // Example: a width of 100, pressed, with the default scale gives a visual width of 110.
        val scale = if (isDown) downStateScale else 1f
        visual.x = centerX
        visual.y = centerY
        visual.width = width * scale
        visual.height = height * scale
    }
}
