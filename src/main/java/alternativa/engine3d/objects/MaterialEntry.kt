/*
 * Pairs an Object3D with the material and buffers it is drawn with, and offers three passes over
 * the same geometry. The colour pass is delegated to the material. The shadow depth pass uses the
 * renderer's shadow view-projection, and the linear depth pass uses the camera's view-projection.
 * Subclasses override these to draw differently.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.programs.DepthProgramSources
import alternativa.engine3d.gles.programs.LinearDepthProgramSources
import alternativa.engine3d.materials.Material
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

open class MaterialEntry(
    var object3d: Object3D,
    var material: Material = Material(),
    var vertexBuffer: VertexBufferResource = emptyVBO,
    var indexBuffer: IndexBufferResource = emptyIBO,
) {
    open fun draw(renderer: Renderer, camera: Camera3D) {
        material.draw(renderer, camera, vertexBuffer, indexBuffer, object3d)
    }

    open fun castShadow(renderer: Renderer, camera: Camera3D) {
        renderer.renderDepth(
            DepthProgramSources.get(),
            camera,
            object3d,
            renderer.shadows.viewProjection,
            vertexBuffer,
            indexBuffer,
        )
    }

    open fun renderLinearDepth(renderer: Renderer, camera: Camera3D) {
        renderer.renderDepth(
            LinearDepthProgramSources.get(),
            camera,
            object3d,
            camera.viewProjectionMatrix,
            vertexBuffer,
            indexBuffer,
        )
    }

    companion object {
        /**
         * Shared placeholders for entries built without geometry; every such entry references
         * these same instances.
         */
        @Deprecated("")
        val emptyVBO: VertexBufferResource = VertexBufferResource(1)
        @Deprecated("")
        val emptyIBO: IndexBufferResource = IndexBufferResource()
    }
}
