/*
 * Extends the standard material's parameter setup with a color map, a light map, the light
 * direction converted into camera space, and shadow uniforms. Subclasses call this setup first,
 * then add their own uniforms on top.
 */
package tanks.material.paint.paintmaterial

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.math.Vector3
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

abstract class AbstractPaintMaterial(
    val colorMap: GLTexture,
    val lightMap: GLTexture
) : StandardMaterial() {

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)

        colorMap.attach(renderer, "diffuseTexture")
        lightMap.attach(renderer, "lightTexture")

        val shadows = renderer.shadows
        // Writes into the companion vector shared by every instance, so its value only holds until
        // the next call.
        camera.getLocalVector(shadows.lightDirection, lightCameraSpace)
        renderer.uniform3f("lightDirectionCameraSpace", lightCameraSpace)
        // Shadow uniforms are set only when shadows are enabled and this object receives them.
        // shadowMVP is the shadow view-projection times the world matrix.
        if (shadows.enabled && object3d.receiveShadow) {
            shadows.texture.attach(renderer, "shadowTexture")
            multiplyMM4(shadows.viewProjection, object3d.worldMatrix, renderer.matrix4x4)
            renderer.uniform4x4f("shadowMVP", renderer.matrix4x4)
        }
    }

    companion object {
        @Deprecated("")
        val lightCameraSpace = Vector3()

    }
}
