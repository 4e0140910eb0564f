/*
 * Draws a textured HUD rectangle: createMaterialEntry supplies a callback that builds a 3x3
 * pixel-space transform from origin, rotation and position, then passes it with size, alpha,
 * texture and mirror flags to TexturedRectMaterial's draw.
 */
package alternativa.engine3d.objects

import alternativa.math.Matrix3
import alternativa.utils.resources.textures.GLTexture
import kotlin.math.cos
import kotlin.math.sin

class TexturedRect(
    var texture: GLTexture,
    var originX: Float = 0f,
    var originY: Float = 0f,
    var rotation: Float = 0f,
    var mirrorX: Boolean = false,
    var mirrorY: Boolean = false
) : HudElement<TexturedRectMaterial>() {

    companion object {

        /**
         * Scratch matrices shared by every instance; each callback resets them to identity before
         * filling them.
         */
        private val transform = Matrix3()
        private val m3 = Matrix3()
    }

    fun setOrigin(originX: Float, originY: Float) {
        this.originX = originX
        this.originY = originY
    }

    fun setSizeByHeightAndAspect(height: Float) {
        this.height = height
        // Example: height 50 and aspectRatio 2 give width 100.
        this.width = height * texture.aspectRatio
    }

    fun setSizeByWidthAndAspect(width: Float) {
        this.width = width
        this.height = width / texture.aspectRatio
    }

    override fun createMaterialEntry(): HudMaterialEntry<TexturedRectMaterial> {
        return HudMaterialEntry(this, TexturedRectMaterial()) { r ->
            // Origin offset, then rotation, then translation to the element position
            transform.toIdentity()
            // Origin is a fraction of the size: originX 0.5 with width 100 gives m02 = -50, which
            // centers the rectangle horizontally on x.
            transform.m02 = -originX * width
            transform.m12 = -originY * height
            val cos = cos(rotation)
            val sin = sin(rotation)
            m3.toIdentity()
            m3.m00 = cos
            m3.m01 = -sin
            m3.m10 = sin
            m3.m11 = cos
            transform.append(m3)
            m3.toIdentity()
            m3.m02 = x
            m3.m12 = y
            transform.append(m3)
            draw(r, width, height, transform, alpha, texture, mirrorX, mirrorY)
        }
    }
}
