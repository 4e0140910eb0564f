/*
 * Draws a mesh stored in a vertex array object with a shader picked by shadow state and texture
 * count. Before the draw it sets the shadow uniforms, every texture, the matrices, alpha, the
 * alpha-test threshold and the light direction. An IllegalArgumentException thrown anywhere in
 * this sequence is logged with the shadow flag and texture count instead of being rethrown.
 */
package tanks.material.paint.map

import alternativa.AlternativaLogger
import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.core.VertexArrayObject
import alternativa.engine3d.materials.Material
import alternativa.utils.resources.textures.GLTexture

class ComposedMeshMaterial(val textures: List<GLTexture>) : Material() {

    fun draw(renderer: Renderer, camera: Camera3D, object3d: Object3D, vao: VertexArrayObject) {
        val shadows = renderer.shadows
        try {
            // The program depends on both values, so three textures with shadows select a
            // different program than two textures without.
            renderer.bindVAO(ComposedMeshProgramSources.get(shadows.enabled, textures.size), vao)
            if (shadows.enabled) {
                renderer.uniform4x4f("shadowMVP", shadows.viewProjection)
                shadows.texture.attach(renderer, "shadowTexture")
            }

            for (i in textures.indices) {
                // Every texture gets the same array-base name, and its position i is passed as the
                // extra argument.
                textures[i].attach(renderer, "textures[0]", i)
            }
            setModelView(renderer, object3d, camera)
            renderer.uniform4x4f("mvp", camera.viewProjectionMatrix)

            renderer.uniform1f("alpha", object3d.fullAlpha)
            renderer.uniform1f("alphaTestThreshold", 0.5f)

            renderer.uniform3f("lightDirWorldSpace", shadows.lightDirection)
            renderer.drawVAO(vao)
        } catch (e: IllegalArgumentException) {
            AlternativaLogger.error(
                this,
                "message = ${e.message}" +
                        ", shadow = ${shadows.enabled}" +
                        ",texture.size = ${textures.size}",
                e
            )
        }
    }
}
