/*
 * HUD element that draws a texture as a screen rectangle. Each draw maps x, y, width and height
 * into clip space, using the viewport size for pixel coordinates or fixed factors for normalized
 * ones.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.TexturedHudMaterial
import alternativa.utils.resources.textures.GLTexture

open class TexturedHudElement(
    var texture: GLTexture,
    renderGroup: Renderer.Stage = Renderer.Stage.GuiControls,
    private val invertedY: Boolean = true,
) : HudElement<TexturedHudMaterial>(renderGroup) {
    fun textureWidth() = texture.width.toFloat()
    fun textureHeight() = texture.height.toFloat()
    /**
     * A texture height of 0 yields an infinite or NaN ratio.
     */
    fun textureAspectRatio() = textureWidth() / textureHeight()

    override fun createMaterialEntry(): HudMaterialEntry<TexturedHudMaterial> = HudMaterialEntry(
        this,
        TexturedHudMaterial(invertedY),
        { renderer ->
            val vWidth = renderer.viewportWidth
            val vHeight = renderer.viewportHeight

            val (invWidth, invHeight) = when (useNormalizedCoordinates) {
                true -> 2f to 2f
                // For a 1920-pixel-wide viewport, x = 960 maps to 0 and a width of 1920 spans 2;
                // in normalized mode, x from 0 to 1 maps to -1 to 1.
                false -> 2f / vWidth to 2f / vHeight
            }

            draw(
                renderer,
                x * invWidth - 1f,
                1 - y * invHeight, // invert y-axis
                width * invWidth,
                height * invHeight,
                alpha,
                texture,
            )
        },
    )
}
