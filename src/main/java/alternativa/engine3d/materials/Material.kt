/*
 * Base material: an optional name, transparent and doubleSided flags that default to false and can
 * be overridden, and helpers that upload shared uniforms. Subclasses override draw, which does
 * nothing here.
 */
package alternativa.engine3d.materials

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.geom.ColorTransform
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

open class Material {

    var name: String? = null
    open val transparent = false
    open val doubleSided = false

    fun setColorTransformParams(renderer: Renderer, ct: ColorTransform) {
        renderer.uniform3f(
            "colorMultiplier",
            ct.redMultiplier,
            ct.greenMultiplier,
            ct.blueMultiplier
        )
        // Offsets are divided by 255 while multipliers pass through unchanged, so an offset of 51
        // becomes 0.2.
        renderer.uniform3f(
            "colorOffset",
            ct.redOffset / 255.0f,
            ct.greenOffset / 255.0f,
            ct.blueOffset / 255.0f
        )
    }

    fun setModelView(renderer: Renderer, object3d: Object3D, camera: Camera3D) {
        // renderer.matrix4x4 is the third argument to multiplyMM4 and is then uploaded as
        // modelView, so each call overwrites that shared matrix.
        multiplyMM4(camera.viewMatrix, object3d.worldMatrix, renderer.matrix4x4)
        renderer.uniform4x4f("modelView", renderer.matrix4x4)
    }

    open fun draw(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        indexBuffer: IndexBufferResource,
        object3d: Object3D
    ) {
    }

}
