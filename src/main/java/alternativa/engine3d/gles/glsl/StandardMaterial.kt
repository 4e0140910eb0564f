/*
 * Base for materials drawn with one shader program per flag combination. draw asks the subclass
 * for sources matching the shadow and color-transform state and selects that program on the
 * renderer. It then sets uniforms and vertex attributes through setProgramParams before drawing
 * the indexed triangles. Subclasses add their own parameters by overriding setProgramParams and
 * calling super.
 */
package alternativa.engine3d.gles.glsl

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.geom.ColorTransform
import alternativa.utils.A3D
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import android.opengl.GLES20

import androidx.annotation.CallSuper

import com.obraro.mobile.shaders.sources.ShaderProgramSources

abstract class StandardMaterial : Material() {

    final override fun draw(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, indexBuffer: IndexBufferResource, object3d: Object3D) {
        // The shadow variant is chosen only when renderer shadows are on and the object receives
        // them; alpha test is always passed as false.
        val sources = getProgramSources(renderer.shadows.enabled && object3d.receiveShadow, object3d.concatenatedColorTransform != null, false)
        renderer.setProgram(sources)
        setProgramParams(renderer, camera, vertexBuffer, object3d)
        // Culling is turned off only for this draw and is then re-enabled unconditionally.
        if (doubleSided) A3D.glDisable(GLES20.GL_CULL_FACE)
        renderer.drawTriangles(indexBuffer)
        if (doubleSided) A3D.glEnable(GLES20.GL_CULL_FACE)
    }

    @CallSuper
    open fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        object3d.concatenatedColorTransform?.let { colorTransform: ColorTransform? -> setColorTransformParams(renderer, colorTransform!!) }

        val matrix = renderer.matrix4x4
        multiplyMM4(camera.viewProjectionMatrix, object3d.worldMatrix, matrix)
        // Element 14 of the product is divided by 1200 and scaled by fov relative to 1.0471976;
        // with fov equal to that constant and matrix[14] = 600, screenSpaceZ is 0.5.
        object3d.screenSpaceZ = matrix[14] / 1200.0f * (camera.fov / 1.0471976f)

        renderer.uniform4x4f("mvp", matrix)
        renderer.uniform1f("alpha", object3d.fullAlpha)
        renderer.uniform3f("lightDirWorldSpace", renderer.shadows.lightDirection)

        setModelView(renderer, object3d, camera)

        // Interleaved layout: position (3), uv (2), normal (3)
        renderer.setVertexBuffer("vertex", vertexBuffer, 3, 0)
        renderer.setVertexBuffer("uv", vertexBuffer, 2, 3)
        // Offsets count floats, so normal starts after 3 position and 2 uv values, at 5.
        renderer.setVertexBuffer("normal", vertexBuffer, 3, 5)
    }


    abstract fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources
}
