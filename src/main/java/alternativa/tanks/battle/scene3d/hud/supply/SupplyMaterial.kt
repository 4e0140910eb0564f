/*
 * Renders the supply slot background quad. One vertex buffer and one index buffer, shared by all
 * instances, hold a unit square. draw picks the supply shader, converts pixel position and size
 * into clip space, binds the buffer twice (shape and uv) and issues two triangles.
 */
package alternativa.tanks.battle.scene3d.hud.supply

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

class SupplyMaterial : HudMaterial() {

    companion object {
        /**
         * Four floats per vertex: the corner in the 0..1 square, then uv, whose x runs from -1 to
         * 1 so the shader can fade both side edges alike.
         */
        val vbo = VertexBufferResource(4, floatArrayListOf(

                // --- vertex  , uv ---
                0f, 0f, -1f, 0f,
                1f, 0f,  1f, 0f,
                1f, 1f,  1f, 1f,
                0f, 1f, -1f, 1f


        ))

        val ibo = IndexBufferResource(shortArrayListOf(0, 1, 2, 0, 2, 3))
    }

    fun draw(renderer: Renderer, x: Float, y: Float, width: Float, height: Float, cooldown: Float) {
        renderer.setProgram(SupplyProgramSources.get())
        renderer.uniform1f("cooldown", cooldown)
        // Pixel to clip space with y flipped: x = 0 gives -1 and x = viewportWidth gives 1; y = 0
        // gives 1, the top of the screen.
        renderer.uniform4f("position",           2 * x / renderer.viewportWidth - 1, 1 - 2 * y / renderer.viewportHeight, 0.5f, 1f)
        renderer.uniform2f("size", 2* width / renderer.viewportWidth, 2* height / renderer.viewportHeight)
        renderer.setVertexBuffer("vertex", vbo, 2, 0)
        // Same buffer as vertex but read from the third float on, which picks out uv in each
        // four-float row.
        renderer.setVertexBuffer("uv", vbo, 2, 2)
        renderer.drawTriangles(ibo)
    }
}
