/*
 * A segment material that, after the base setup, also passes the segment's width and length to the
 * shader program as the planeSize uniform.
 */
package alternativa.tanks.battle.armor.components.ultimate.hunter

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class FlexibleUVSegmentMaterial(texture: GLTexture) : SegmentMaterial(texture) {

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // Width goes in the first component and length in the second.
        renderer.uniform2f("planeSize", planeWidth, length)
    }
}
