/*
 * Draws one line of text as textured quads, one per character, cut from a font atlas. draw binds
 * the shader program, the shared unit-square vertex buffer and the font texture, and sets the
 * color and alpha uniforms once. It then measures the whole line to find a start offset, and for
 * each glyph sets the size, position and atlas-region uniforms before drawing the shared
 * two-triangle index buffer. Widths are divided by viewportAspect so glyphs keep their proportions
 * in device coordinates.
 */
package alternativa.engine3d.objects.text

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import android.graphics.RectF

class TextMaterial : HudMaterial() {

    companion object {
        /**
         * The corners of the unit square, bound as the "uv" attribute; the vertex shader scales
         * them by the size uniform to form each glyph quad.
         */
        @Deprecated("")
        @JvmField
        val vbo = VertexBufferResource(
            2, floatArrayListOf(
                0f, 0f,
                1f, 0f,
                1f, 1f,
                0f, 1f
            )
        )

        /**
         * Two triangles that share corners 0 and 2 and together cover the square in vbo.
         */
        @Deprecated("")
        @JvmField
        val ibo = IndexBufferResource(
            shortArrayListOf(
                0, 1, 2,
                0, 2, 3
            )
        )
    }

    fun draw(
        renderer: Renderer,
        deviceX: Float,
        deviceY: Float,
        sizeX: Float,
        sizeY: Float,
        text: String,
        color: Int,
        alpha: Float,
        fontInfo: FontTextureInfo
    ) {
        val texture: GLTexture = fontInfo.texture
        // Dividing by the viewport width puts the font's spacing in the same units as the x
        // offsets.
        val spacing = fontInfo.spacing / renderer.viewportWidth
        renderer.setProgram(TextProgramSources.get())
        renderer.setVertexBuffer("uv", vbo, 2, 0)

        texture.attach(renderer, "texture")
        // Reads bits 16-23, 8-15 and 0-7 as red, green and blue, each scaled to 0..1; the top byte
        // is ignored because opacity comes from alpha. Example: 0xFF8000 gives (1.0, 0.502, 0.0).
        renderer.uniform3f(
            "color",
            (color shr 16 and 0xFF).toFloat() / 255f, (color shr 8 and 0xFF).toFloat() / 255f, (color and 0xFF).toFloat() / 255f
        )
        renderer.uniform1f("alpha", alpha)
        // Start offset that centers the whole line inside sizeX
        var x =
            (sizeX - (text.sumByFloat { fontInfo.boundsMap[it]?.run { getCharWidth(sizeY, this) / renderer.viewportAspect } ?: 0f } + (text.length - 1) * spacing)) / 2
        // Example: with sizeX 1, two glyphs 0.2 wide and spacing 0.05, the line is 0.45 wide, so
        // the glyphs start at x 0.275 and 0.525.
        text.forEachIndexed { i, char ->
            val bounds = fontInfo.boundsMap[char] ?: return@forEachIndexed
            // right and bottom act as the glyph's pixel size, so dividing by the texture size
            // gives the region size in texture coordinates.
            val uvSizeX = bounds.right / texture.width
            val uvSizeY = bounds.bottom / texture.height
            val charHeight = sizeY
            val charWidth = getCharWidth(charHeight, bounds) / renderer.viewportAspect

            renderer.uniform2f("size", charWidth, charHeight)
            // The shader adds size to this point and then subtracts size.y, so deviceY is the
            // glyph's top edge.
            renderer.uniform4f("position", deviceX + x, deviceY, 0.5f, 1f)
            renderer.uniform2f("uvOffset", bounds.left, bounds.top)
            renderer.uniform2f("uvSize", uvSizeX, uvSizeY)

            renderer.drawTriangles(ibo)
            x += charWidth + spacing
        }
    }

    private inline fun CharSequence.sumByFloat(selector: (Char) -> Float): Float {
        var sum = 0f
        for (element in this@sumByFloat) sum += selector(element)
        return sum
    }

    /**
     * Keeps the atlas region's aspect ratio; for example, a 20x40 px glyph drawn at height 0.1 is
     * 0.05 wide.
     */
    private fun getCharWidth(charHeight: Float, bounds: RectF): Float = charHeight * bounds.right / bounds.bottom
}
