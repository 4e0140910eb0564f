/*
 * Wraps a texture and an RGB color (white by default) as a HUD element, drawn at the GUI controls
 * stage unless another stage is given. Its material entry draws through a new
 * ColorizedTextureMaterial using the element's position, size, texture, color and alpha.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.colorized.ColorizedTextureMaterial
import alternativa.utils.resources.textures.GLTexture

class ColorizedTextureElement(
    texture: GLTexture,
    val color: Int = 0xFFFFFF,
    renderStage: Renderer.Stage = Renderer.Stage.GuiControls
) : HudElement<ColorizedTextureMaterial>(renderStage) {

    var texture: GLTexture = texture

    fun aspectRatio(): Float = texture.width.toFloat() / texture.height.toFloat()

    override fun createMaterialEntry(): HudMaterialEntry<ColorizedTextureMaterial> {
        val material = ColorizedTextureMaterial()
        // The lambda reads the element's fields when it runs, so a texture swapped in later is
        // used without building a new entry.
        return HudMaterialEntry(this, material) { r ->
            val element = this@ColorizedTextureElement
            draw(element.x, element.y, element.width, element.height, r, element.texture, element.color, element.alpha)
        }
    }
}
