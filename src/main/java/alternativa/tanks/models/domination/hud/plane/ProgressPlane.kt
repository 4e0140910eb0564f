/*
 * Draws a camera-facing sprite that keeps a constant screen size and whose central disc fills with
 * a team color as a signed progress value changes. Both materials get the same magnitude on each
 * change, so setGreen and setRed only swap which fill is shown. The first render prepares both
 * fill textures before anything is drawn.
 */
package alternativa.tanks.models.domination.hud.plane

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.textures.GLTexture
import alternativa.utils.resources.textures.TextureSlot
import alternativa.utils.resources.textures.TextureWithOpacityResource
import kotlin.math.abs

class ProgressPlane(
    width: Float,
    height: Float,
    neutral: GLTexture,
    green: GLTexture,
    red: GLTexture
) : Sprite3D(width, height, null) {

    private val redMaterial = ProgressPlaneMaterial(neutral, red)
    private val greenMaterial = ProgressPlaneMaterial(neutral, green)

    private var isFirstRender = true

    /**
     * The value is clamped to [-1, 1] before it is stored, and only a changed value reaches the
     * materials. For example, setting 2f twice stores 1f once and updates once. The sign is
     * dropped in update, so -0.5 and 0.5 fill the same amount.
     */
    var progress = 0f
        set(value) {
            val newValue = value.coerceIn(-1f, 1f)
            if (field != newValue) {
                field = newValue
                update()
            }
        }

    init {
        onTop = true
        perspectiveScale = false
        material = greenMaterial
    }

    fun setGreen() {
        material = greenMaterial
    }

    fun setRed() {
        material = redMaterial
    }

    private fun update() {
        redMaterial.progress = abs(progress)
        greenMaterial.progress = abs(progress)
    }

    /**
     * Preparation runs once, on the first frame, so both fill textures are ready whichever
     * material is switched in later.
     */
    override fun render(camera: Camera3D, renderer: Renderer) {
        if (isFirstRender) {
            isFirstRender = false
            prepare(renderer, greenMaterial.fillTexture)
            prepare(renderer, redMaterial.fillTexture)
        }
        super.render(camera, renderer)
    }

    /**
     * A texture with a separate opacity map needs both its diffuse and opacity resources prepared.
     * Any other texture is cast to TextureSlot, and that cast throws ClassCastException if the
     * texture is not one.
     */
    private fun prepare(renderer: Renderer, texture: GLTexture) {
        if (texture is TextureWithOpacityResource) {
            renderer.prepareResource(texture.diffuse)
            renderer.prepareResource(texture.opacity)
        } else {
            renderer.prepareResource(texture as TextureSlot)
        }
    }
}
