/*
 * Draws Sprite3D objects as quads oriented by the camera's up and right axes. The fields hold
 * layout state shared with subclasses. draw first picks a shader variant, then uploads the
 * transform, a depth-based scale, the layout, alpha, rotation and camera axes. It then calls the
 * subclass hook setProgramParams and finally issues the triangles.
 */
package tanks.material.paint.sprite

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.obraro.mobile.shaders.sources.ShaderProgramSources

abstract class CameraViewAlignedMaterial : Material() {
    internal var offsetU = 0f
    internal var offsetV = 0f
    internal var rotation = 0f
    internal var originX = 0.5f
    internal var originY = 0.5f
    internal var width = 1f
    internal var height = 1f
    internal var scaleU = 1f
    internal var scaleV = 1f

    final override fun draw(
            renderer: Renderer,
            camera: Camera3D,
            vertexBuffer: VertexBufferResource,
            indexBuffer: IndexBufferResource,
            object3d: Object3D
    ) {
        // Other object types are skipped silently, because the steps below read Sprite3D-only
        // properties.
        if (object3d !is Sprite3D) return

        // The variant depends on whether a concatenated color transform exists, and alpha testing
        // is always requested as off.
        renderer.setProgram(getProgramSources(object3d.concatenatedColorTransform != null, false))
        object3d.concatenatedColorTransform?.let {
            setColorTransformParams(renderer, it)
        }

        // The renderer's shared scratch matrix is overwritten here, so it holds this sprite's
        // view-projection times world product only until the next draw.
        val tempMatrix = renderer.matrix4x4
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, tempMatrix)
        renderer.uniform4x4f("mvp", tempMatrix)

        // Depth scaled relative to a 60° field of view
        object3d.screenSpaceZ = tempMatrix[14] / 1200f * (camera.fov / 1.0471976f)
        // When perspectiveScale is set, the uniform is fixed at 1; otherwise screenSpaceZ is
        // bounded below by minSize, so 0.2 with minSize 0.5 sends 0.5.
        renderer.uniform1f("perspectiveScale", if (object3d.perspectiveScale) 1f else Math.max(object3d.screenSpaceZ, object3d.minSize))

        renderer.uniform2f("origin", originX, originY)
        renderer.uniform2f("size", width, height)

        renderer.uniform1f("alpha", object3d.fullAlpha)
        renderer.uniform1f("rotation", rotation)

        renderer.uniform3f("cameraUp", camera.upAxis)
        renderer.uniform3f("cameraRight", camera.rightAxis)

        renderer.setVertexBuffer("uv", vertexBuffer, 2, 0)

        // The subclass hook runs after the shared uniforms and before drawTriangles, so its
        // uniforms are in place for the draw.
        setProgramParams(renderer, camera, vertexBuffer, object3d)
        renderer.drawTriangles(indexBuffer)
    }

    abstract fun getProgramSources(useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources
    abstract fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, sprite: Sprite3D)
}
