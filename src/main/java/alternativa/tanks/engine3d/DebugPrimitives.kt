/*
 * Base class for debug drawables that rebuild their geometry in CPU lists and draw it as lines
 * through the engine renderer. A subclass fills the vertex and index lists in fillBuffers. flush
 * calls it and records whether new data exists, and render uploads both buffers only in that case
 * before queuing the material entry, whose material issues the GL draw. Each vertex is six floats:
 * position, then RGB colour.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.MaterialEntry
import alternativa.utils.A3D
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

abstract class DebugPrimitives(material : Material) : Object3D() {

    private val vertices = FloatArrayList()
    /**
     * Six floats per vertex, matching the two three-float attributes that both materials bind at
     * offsets 0 and 3.
     */
    private val vertexBuffer = VertexBufferResource(6, vertices)
    private val indices = ShortArrayList()
    private val indexBuffer = IndexBufferResource(indices)
    private val materialEntry = MaterialEntry(this, material, vertexBuffer, indexBuffer)
    /**
     * Written by flush and read by render, so it is marked volatile to make the latest value
     * visible to whichever thread reads it.
     */
    @Volatile
    private var buffersChanged = false

    fun flush() {
        this.buffersChanged = fillBuffers(vertices, indices)
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        if (vertexBuffer.vertexCount > 0) {
            if (buffersChanged) {
                vertexBuffer.upload()
                indexBuffer.upload()
            }
            // Uses Opaque when no stage has been set, as with DebugLines, which assigns none.
            renderer.addMaterialEntry(renderStage ?: Renderer.Stage.Opaque, materialEntry)
        }
    }

    override fun dispose() {
        super.dispose()
        vertexBuffer.dispose()
        indexBuffer.dispose()
    }

    /**
     * The shown implementations clear both lists, write the new batch, and return true only when
     * something was written.
     */
    protected abstract fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList): Boolean

    class LineMaterial(var lineWidth : Float) : Material() {

        override fun draw(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, indexBuffer: IndexBufferResource, object3d: Object3D) {
            renderer.setProgram(LineProgramSources.get())
            A3D.glLineWidth(lineWidth)
            // Combines the camera view-projection with this object's world matrix into the mvp
            // uniform, so line vertices are interpreted in object-local coordinates.
            multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, renderer.matrix4x4)
            renderer.uniform4x4f("mvp", renderer.matrix4x4)
            renderer.setVertexBuffer("vertex", vertexBuffer, 3, 0)
            renderer.setVertexBuffer("color", vertexBuffer, 3, 3)
            renderer.drawLines(indexBuffer)
        }
    }

    class Line2DMaterial(var lineWidth : Float) : Material() {

        override fun draw(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, indexBuffer: IndexBufferResource, object3d: Object3D) {
            renderer.setProgram(Line2DProgramSources.get())
            A3D.glLineWidth(lineWidth)
            renderer.uniform2f("screenSize", renderer.viewportWidth, renderer.viewportHeight)
            renderer.setVertexBuffer("position", vertexBuffer, 3, 0)
            renderer.setVertexBuffer("color", vertexBuffer, 3, 3)
            renderer.drawLines(indexBuffer)
        }
    }
}
