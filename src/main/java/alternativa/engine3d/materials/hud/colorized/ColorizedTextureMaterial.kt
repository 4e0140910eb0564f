/*
 * Draws a HUD rectangle filled with one color, using the texture only for per-pixel opacity.
 * draw() binds the colorized program and converts pixel coordinates to clip space using the
 * renderer's viewport size. It then sets the uniforms, attaches the texture and draws two
 * triangles from the shared unit-square buffers in the companion.
 */
package alternativa.engine3d.materials.hud.colorized

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.floatArrayListOf
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class ColorizedTextureMaterial : HudMaterial() {

    fun draw(
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        renderer: Renderer,
        texture: GLTexture,
        color: Int,
        alpha: Float
    ) {
        renderer.setProgram(ColorizedHudTextureProgramSources.get())
        val windowWidth = renderer.viewportWidth.toFloat()
        val windowHeight = renderer.viewportHeight.toFloat()
        renderer.uniform1f("alpha", alpha)
        // Unpacks a 0xRRGGBB int into 0..1 channels, e.g. 0xFF8000 gives (1.0, 0.502, 0.0).
        renderer.uniform3f(
            "color",
            (color shr 16) / 255.0f,
            ((color shr 8) and 0xFF) / 255.0f,
            (color and 0xFF) / 255.0f
        )
        // Maps a pixel position with a top-left origin and y pointing down into clip space: x=0
        // gives -1 and y=0 gives +1. On an 800-wide viewport, x=200 gives -0.5.
        renderer.uniform4f("position", ((x * 2) / windowWidth) - 1.0f, 1.0f - ((y * 2) / windowHeight), 0.5f, 1.0f)
        // Doubled because clip space spans 2 units across each viewport axis, e.g. 400 px on an
        // 800 px viewport gives 1.0.
        renderer.uniform2f("size", width * 2 / windowWidth, height * 2 / windowHeight)
        texture.attach(renderer, "texture")
        renderer.setVertexBuffer("uv", vbo, 2, 0)
        renderer.drawTriangles(ibo)
    }

    companion object {
        // Description of a [0, 1]x[0, 1] square
        val vbo = VertexBufferResource(
            2,
            floatArrayListOf(
                0f, 0f,
                1f, 0f,
                1f, 1f,
                0f, 1f
            )
        )

        /**
         * Two triangles, 0-1-2 and 0-2-3, that together cover the square.
         */
        val ibo = IndexBufferResource(
            shortArrayListOf(
                0, 1, 2,
                0, 2, 3
            )
        )
    }
}
