/*
 * Draws a batch of camera-facing sprite quads: it picks one of eight shader variants from the
 * texture's alpha-map flag, the presence of a color transform and the transparent flag, uploads
 * the matrix, camera axes, fade alpha, threshold and hiding radius, binds the texture and
 * interleaved attributes, then issues one indexed draw.
 */
package tanks.material.paint.composedSprite

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.ComposedSprite
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class ComposedSpriteMaterial(val texture: GLTexture) : Material() {
    override val transparent: Boolean = true
    /**
     * Since transparent is fixed to true, this is always 0.5, so texels whose sampled alpha is
     * below one half are discarded by the alpha-test variants.
     */
    private val alphaTestThreshold: Float = if (transparent) 0.5f else 0.0f

    override fun draw(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource,
        object3d: Object3D
    ) {
        val useColorTransform = (object3d.concatenatedColorTransform != null)
        renderer.setProgram(ComposedSpriteProgramSources.get(texture.hasAlphaMap, useColorTransform, transparent))
        object3d.concatenatedColorTransform?.let { setColorTransformParams(renderer, it) }
        // Combines view-projection with the object's world matrix into the renderer's scratch
        // matrix, which is uploaded on the next line.
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, renderer.matrix4x4)
        renderer.uniform4x4f("mvp", renderer.matrix4x4)
        renderer.uniform1f("alpha", object3d.fullAlpha)
        renderer.uniform3f("cameraUp", camera.upAxis)
        renderer.uniform3f("cameraRight", camera.rightAxis.x, camera.rightAxis.y, camera.rightAxis.z)
        renderer.uniform3f("cameraPosition", camera.x, camera.y, camera.z)
        renderer.uniform1f("alphaTestThreshold", alphaTestThreshold)
        renderer.uniform1f("hidingRadius", (object3d as ComposedSprite).hidingRadius)
        texture.attach(renderer, "texture")
        // Offsets are running sums of the sizes: components 3, 2, 4, 2 and 1 start at 0, 3, 5, 9
        // and 11.
        renderer.setVertexBuffer("vertex", vertexBuffer, 3, 0)
        renderer.setVertexBuffer("uv", vertexBuffer, 2, 3)
        renderer.setVertexBuffer("uvTransform", vertexBuffer, 4, 5)
        renderer.setVertexBuffer("size", vertexBuffer, 2, 9)
        renderer.setVertexBuffer("originY", vertexBuffer, 1, 11)
        renderer.drawTriangles(indexBuffer)
    }
}
