/*
 * Renders the supply progress bar quad. A shared buffer holds only the uv of a unit square, and
 * the shader uses it both as the corner offset and as the fill coordinate. draw unpacks the packed
 * color into RGB floats, converts pixel position and size into clip space, and issues two
 * triangles.
 */
package alternativa.tanks.battle.scene3d.hud.supply.progress

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

class SupplyProgressMaterial : HudMaterial() {

    companion object {
        val vbo = VertexBufferResource(2, floatArrayListOf(

                // --- uv ---
                0f, 0f,
                1f, 0f,
                1f, 1f,
                0f, 1f

        ))

        val ibo = IndexBufferResource(shortArrayListOf(0, 1, 2, 0, 2, 3))
    }

    fun draw(renderer: Renderer, x: Float, y: Float, width: Float, height: Float, progress: Float, color: Int) {
        renderer.setProgram(SupplyProgressProgramSources.get())
        // Splits a 0xRRGGBB int into 0..1 channels, e.g. 0xFF8000 gives r = 1.0, g = 128/255 ≈
        // 0.502, b = 0.
        renderer.uniform3f("color", (color shr 16) / 255f, ((color shr 8) and 0xff) / 255f, (color and 0xff) / 255f)
        renderer.uniform1f("progress", progress)
        // Pixel to clip space with y flipped, e.g. x = viewportWidth/2 gives 0 and y = 0 gives 1.
        renderer.uniform4f("position",
                2 * x / renderer.viewportWidth - 1,
                1 - 2 * y / renderer.viewportHeight, 0.5f, 1f)
        renderer.uniform2f("size", 2* width / renderer.viewportWidth, 2* height / renderer.viewportHeight)
        renderer.setVertexBuffer("uv", vbo, 2, 0)
        renderer.drawTriangles(ibo)
    }
}
