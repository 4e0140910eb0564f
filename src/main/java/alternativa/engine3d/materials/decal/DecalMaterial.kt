/*
 * Draws a decal mesh that fades where its depth differs from the value already in the renderer's
 * depth texture. draw picks the program variant, binds both textures, uploads the matrix, clip
 * planes, viewport size and object alpha, then sets the attributes and draws the indexed
 * triangles.
 */
package alternativa.engine3d.materials.decal

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

class DecalMaterial(val texture: GLTexture) : Material() {
    override fun draw(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource,
        object3d: Object3D
    ) {
        renderer.setProgram(DecalProgramSources[texture.hasAlphaMap])
        val mvp = camera.viewProjectionMatrix
        renderer.uniform1f("alpha", object3d.alpha)
        renderer.depthTexture.attach(renderer, "depthTexture")
        texture.attach(renderer, "texture")

        renderer.uniform4x4f("mvp", mvp)
        // The vertex shader uses near and far to scale clip-space z into 0..1 as vZ, for
        // comparison with the depth texture.
        renderer.uniform1f("near", camera.nearClipping)
        renderer.uniform1f("far", camera.farClipping)
        renderer.uniform2f("screenSize", renderer.viewportWidth, renderer.viewportHeight)

        // Both attributes read the one buffer, and the uv offset of 3 matches the vertex
        // attribute's 3 components.
        renderer.setVertexBuffer("vertex", vertexBuffer, 3, 0)
        renderer.setVertexBuffer("uv", vertexBuffer, 2, 3)

        renderer.drawTriangles(indexBuffer)
    }
}
