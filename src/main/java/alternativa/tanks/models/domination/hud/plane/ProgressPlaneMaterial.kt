/*
 * Supplies the shader program and the uniforms for a camera-aligned sprite that shows one texture,
 * with a fill drawn from a second texture. The program is picked by alpha-map layout.
 * setProgramParams then pushes progress, both textures and a distance-based scale into it.
 */
package alternativa.tanks.models.domination.hud.plane

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.Sprite3D
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.obraro.mobile.shaders.sources.ShaderProgramSources
import tanks.material.paint.sprite.CameraViewAlignedMaterial

class ProgressPlaneMaterial(
    val texture: GLTexture,
    val fillTexture: GLTexture
) : CameraViewAlignedMaterial() {

    /**
     * Holds a magnitude in [0, 1] written by ProgressPlane, and is sent unchanged as the progress
     * uniform.
     */
    var progress = 0f

    override fun getProgramSources(
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        // Both flags are ignored. The variant follows only the base texture's hasAlphaMap, so the
        // fill texture is read with the same layout.
        return ProgressPlaneProgramSources[texture.hasAlphaMap]
    }

    override fun setProgramParams(
        renderer: Renderer,
        camera: Camera3D,
        vertexBuffer: VertexBufferResource,
        sprite: Sprite3D
    ) {
        renderer.uniform1f("progress", progress)
        // An offset of 0 and a scale of 1 leave the mesh UVs as they are (vUV = uv).
        renderer.uniform4f("uvModifier", 0f, 0f, 1f, 1f)
        texture.attach(renderer, "texture")
        fillTexture.attach(renderer, "fillTexture")
        renderer.uniform1f("perspectiveScale", getPerspectiveScale(sprite))
    }

    private fun getPerspectiveScale(sprite: Sprite3D): Float {
        // Calculate a coefficient used to scale a vertex offset according to perspective:
        // offset = (vertex.uv - origin) * size * scale
        var cameraDistance = sprite.screenSpaceZ
        // Distances below 3 are raised to 3. For example, a screenSpaceZ of 1.2 gives 3, while 10
        // stays 10. Since the offset grows with this value, the sprite keeps a minimum size when
        // very close.
        if (cameraDistance < 3f) {
            cameraDistance = 3f
        }
        return cameraDistance
    }
}
