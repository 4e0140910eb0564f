/*
 * Draws an object's edges as solid-colored lines. It sets the outline program, the line width, the
 * color, the combined transform and the alpha, then binds the positions and draws indexed lines.
 */
package tanks.material.paint.outline

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.materials.Material
import alternativa.utils.A3D
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

class OutlineMaterial(
    var width: Float,
    var red: Float,
    var green: Float,
    var blue: Float
) : Material() {

    override fun draw(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource,
                      indexBuffer: IndexBufferResource, object3d: Object3D) {
        renderer.setProgram(OutlineProgramSources.get())
        // Line width is GL context state, so it stays in effect for later line draws until it is
        // changed.
        A3D.glLineWidth(width)
        renderer.uniform3f("solidColor", red, green, blue)
        // Multiplies view-projection by the object's world matrix into the renderer's shared
        // scratch matrix, which the next line uploads before anything else reuses it.
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, renderer.matrix4x4)
        renderer.uniform4x4f("mvp", renderer.matrix4x4)
        renderer.uniform1f("alpha", object3d.fullAlpha)
        renderer.setVertexBuffer("vertex", vertexBuffer, 3, 0)
        renderer.drawLines(indexBuffer)
    }

}
