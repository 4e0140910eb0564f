/*
 * Issues the draw for one TexturedRect. It picks the shader variant for the mirror flags, uploads
 * screen size, pixel size, transform and alpha, binds the texture, then draws a unit square as two
 * triangles.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.math.Matrix3
import alternativa.utils.floatArrayListOf
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class TexturedRectMaterial : HudMaterial() {

    companion object {

        private val matrix = FloatArray(9)

        /**
         * Unit square corners shared by all instances. The shader uses each corner both as its
         * texture coordinate and, scaled by sizeInPixels, as its pixel position.
         */
        private val vbo = VertexBufferResource(
            2, floatArrayListOf(
                0f, 0f,
                1f, 0f,
                1f, 1f,
                0f, 1f
            )
        )

        /**
         * The triangles 0-2-1 and 0-3-2 together cover the square.
         */
        private val ibo = IndexBufferResource(shortArrayListOf(0, 2, 1, 0, 3, 2))
    }

    fun draw(renderer: Renderer, width: Float, height: Float, transform: Matrix3, alpha: Float, texture: GLTexture, mirrorX: Boolean, mirrorY: Boolean) {
        renderer.setProgram(TexturedRectProgramSources.get(mirrorX, mirrorY))
        renderer.uniform2f("screenSize", renderer.viewportWidth, renderer.viewportHeight)
        renderer.uniform2f("sizeInPixels", width, height)
        fillMatrix(transform, matrix)

        renderer.uniform3x3f("matrix", matrix)
        renderer.uniform1f("alpha", alpha)
        texture.attach(renderer, "texture")

        renderer.setVertexBuffer("uv", vbo, 2, 0)
        renderer.drawTriangles(ibo)
    }

    // Writes the matrix in column-major order
    private fun fillMatrix(transform: Matrix3, result: FloatArray) {
        result[0] = transform.m00
        result[1] = transform.m10
        result[2] = transform.m20
        result[3] = transform.m01
        result[4] = transform.m11
        result[5] = transform.m21
        // The translation m02, m12 fills the third column at indices 6 and 7, which is where GLSL
        // expects it in a mat3 uniform.
        result[6] = transform.m02
        result[7] = transform.m12
        result[8] = transform.m22
    }
}
