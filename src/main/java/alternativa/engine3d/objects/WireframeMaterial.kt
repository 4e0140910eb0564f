/*
 * Draws line geometry in one flat color. It sets the wireframe program and line width, builds the
 * model-view-projection matrix, uploads the color, binds the positions and draws the index buffer
 * as lines.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.gles.programs.WireframeProgramSources
import alternativa.engine3d.materials.Material
import alternativa.utils.A3D
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

class WireframeMaterial(
    var color: Int,
    private val lineWidth: Float
) : Material() {

    override fun draw(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource,
        object3d: Object3D
    ) {
        renderer.setProgram(WireframeProgramSources.get())
        A3D.glLineWidth(lineWidth)
        // mvp = viewProjection × world, written into the renderer's own matrix4x4 rather than a
        // new array and uploaded on the next line.
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, renderer.matrix4x4)
        renderer.uniform4x4f("mvp", renderer.matrix4x4)
        renderer.uniform3f("color", red(color), green(color), blue(color))
        renderer.setVertexBuffer("position", vertexBuffer, 3, 0)
        renderer.drawLines(indexBuffer)
    }
}
