/*
 * Renders a glow as one screen quad. It converts pixel position and size to clip space, splits the
 * packed color into three floats, and draws the shared unit-square buffers with the glow shader.
 */
package alternativa.tanks.battle.scene3d.hud.glow

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.shortArrayListOf

class GlowMaterial : HudMaterial() {
    fun draw(renderer: Renderer, x: Float, y: Float, width: Float, height: Float, color: Int) {
        renderer.setProgram(GlowProgramSources.get())

        val viewportWidth = renderer.viewportWidth
        val viewportHeight = renderer.viewportHeight

        // Splits 0xRRGGBB into 0..1 channels. For example, 0xFF8000 gives 1.0, 128/255 ≈ 0.50 and
        // 0.
        renderer.uniform3f(
                "color",
                (color shr 16).toFloat()/255f,
                ((color shr 8) and 0xFF).toFloat()/255f,
                (color and 0xFF).toFloat()/255f)

        // Maps pixels to clip space with y flipped. In an 800×600 viewport, x=200 and y=150 give
        // -0.5 and 0.5. The shader subtracts size.y, so (x, y) becomes the quad's top-left corner
        // and 100 px of width becomes 0.25.
        renderer.uniform4f(
                "position",
                2f*x/viewportWidth-1f,
                1f-2f*y/viewportHeight,
                0.5f, 1f)

        renderer.uniform2f(
                "size",
                2f*width/viewportWidth,
                2f*height/viewportHeight)

        renderer.setVertexBuffer("uv", vbo, 2, offsetInFloats = 0)
        renderer.drawTriangles(ibo)
    }

    companion object {
        val vbo = VertexBufferResource(2, floatArrayListOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f))
        val ibo = IndexBufferResource(shortArrayListOf(0, 1, 2, 0, 2, 3))
    }
}
