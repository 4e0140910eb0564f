/*
 * Render entry that stores one sprite's layout values and writes all of them onto its
 * CameraViewAlignedMaterial right before drawing. This way, the material carries this entry's
 * values at draw time even if other entries set it differently. Shadow and linear-depth passes do
 * nothing.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import tanks.material.paint.sprite.CameraViewAlignedMaterial

class SpriteMaterialEntry(
    object3d: Object3D,
    material: CameraViewAlignedMaterial,
    vertexBuffer: VertexBufferResource,
    indexBuffer: IndexBufferResource
) : MaterialEntry(object3d, material, vertexBuffer, indexBuffer) {

    /**
     * These defaults describe a centered unit sprite showing the whole texture until
     * Sprite3D.render overwrites them.
     */
    internal var offsetU: Float = 0f
    internal var offsetV: Float = 0f
    internal var rotation: Float = 0f
    internal var originX: Float = 0.5f
    internal var originY: Float = 0.5f
    internal var width: Float = 1f
    internal var height: Float = 1f
    internal var scaleU: Float = 1f
    internal var scaleV: Float = 1f

    override fun draw(renderer: Renderer, camera: Camera3D) {
        // Fails if the inherited material was replaced with a different type.
        val sm = material as CameraViewAlignedMaterial
        sm.originX = originX
        sm.originY = originY
        sm.width = width
        sm.height = height
        sm.rotation = rotation
        sm.offsetU = offsetU
        sm.offsetV = offsetV
        sm.scaleU = scaleU
        sm.scaleV = scaleV
        sm.draw(renderer, camera, vertexBuffer, indexBuffer, object3d)
    }

    override fun castShadow(renderer: Renderer, camera: Camera3D) {
        // Don't cast shadows
    }

    override fun renderLinearDepth(renderer: Renderer, camera: Camera3D) {
        // Sprites are not rendered into the depth pass
    }
}
