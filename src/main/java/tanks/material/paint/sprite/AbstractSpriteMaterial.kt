/*
 * Binds a sprite's texture and UV transform on top of the camera-facing drawing in the base class,
 * whose draw calls setProgramParams after setting its own uniforms.
 */
package tanks.material.paint.sprite

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import androidx.annotation.CallSuper

abstract class AbstractSpriteMaterial(
        val texture: GLTexture
) : CameraViewAlignedMaterial() {

    /**
     * Transparency follows the texture's flag, read once when the material is built.
     */
    override val transparent = texture.transparent

    /**
     * Overrides must call this so that the texture and UV uniforms stay bound; uvModifier packs
     * offset then scale, and the defaults 0, 0, 1, 1 leave UVs unchanged.
     */
    @CallSuper
    override fun setProgramParams(
            renderer: Renderer,
            camera: Camera3D,
            vertexBuffer: VertexBufferResource,
            sprite: Sprite3D
    ) {
        renderer.uniform4f("uvModifier", offsetU, offsetV, scaleU, scaleV)
        texture.attach(renderer, "texture")
    }
}
