/*
 * Draws a texture as a screen-space quad. Every instance shares the companion's four-vertex uv
 * buffer and six-index buffer. draw selects the HUD program, uploads alpha, position, size and a
 * y-orientation pair, binds the texture and draws two triangles.
 */
package alternativa.engine3d.materials.hud

import alternativa.engine3d.core.Renderer
import alternativa.utils.floatArrayListOf
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class TexturedHudMaterial(private val invertedY: Boolean = true) : HudMaterial() {

    companion object {
        /**
         * The uv corners also form the quad's shape, because the vertex shader scales them by
         * size.
         */
        val vbo = VertexBufferResource(
            2, floatArrayListOf(
                0.0f, 0.0f,
                1.0f, 0.0f,
                1.0f, 1.0f,
                0.0f, 1.0f
            )
        )

        val ibo = IndexBufferResource(
            shortArrayListOf(
                0, 1, 2,
                0, 2, 3,
            )
        )
    }

    fun draw(
        renderer: Renderer,
        deviceX: Float,
        deviceY: Float,
        sizeX: Float,
        sizeY: Float,
        alpha: Float,
        texture: GLTexture
    ) {

        renderer.setProgram(TexturedHudProgramSources.get())
        renderer.uniform1f("alpha", alpha)
        // The shader adds uv*size minus (0, sizeY), so (deviceX, deviceY) is the top-left corner.
        // For example, x -1, y 1 and size 0.5 give x from -1 to -0.5 and y from 0.5 to 1.
        renderer.uniform4f("position", deviceX, deviceY, 0.5f, 1.0f)
        renderer.uniform2f("size", sizeX, sizeY)

        // (-1, 1) maps v to 1-v, so uv.y 0 samples v 1; (1, 0) leaves v unchanged.
        if (invertedY) {
            renderer.uniform2f("yOrientation", -1.0f, 1.0f)
        } else {
            renderer.uniform2f("yOrientation", 1.0f, 0.0f)
        }

        texture.attach(renderer, "texture")

        renderer.setVertexBuffer("uv", vbo, 2, 0)

        renderer.drawTriangles(ibo)
    }
}
