/*
 * Fills geometry with one flat color and no texture: every flag combination gets the same shader,
 * and each draw uploads the RGB fields and the object's alpha.
 */
package tanks.material.paint.color

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import com.obraro.mobile.shaders.sources.ShaderProgramSources

open class ColorMaterial(val red: Float, val green: Float, val blue: Float) : StandardMaterial() {
    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources = ColorProgramSources.get()

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        object3d: Object3D
    ) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // The three floats go to the shader unchanged and form the fragment's rgb directly.
        renderer.uniform3f("solidColor", red, green, blue)
        // Alpha is read from the object on each draw, so a change to object3d.alpha shows without
        // recreating the material.
        renderer.uniform1f("alpha", object3d.alpha)
    }
}
