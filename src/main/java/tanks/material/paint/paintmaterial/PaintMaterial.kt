/*
 * A static paint material. The program is chosen from the light map's alpha flag, the shadow flag
 * and the color-transform flag, and the draw adds a UV correction from the light-map-to-color-map
 * size ratio.
 */
package tanks.material.paint.paintmaterial

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class PaintMaterial(
    colorMap: GLTexture,
    lightMap: GLTexture
) : AbstractPaintMaterial(colorMap, lightMap) {

    override fun getProgramSources(
        useShadowMap: Boolean,
        useColorTransform: Boolean,
        useAlphaTest: Boolean
    ): ShaderProgramSources {
        // useAlphaTest is ignored when selecting the program.
        return PaintProgramSources.get(lightMap.hasAlphaMap, useShadowMap, useColorTransform)
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)

        // toFloat avoids integer division. For example, a 512-wide light map over a 1024-wide
        // color map gives 0.5.
        renderer.uniform2f("uvCorrection",
            lightMap.width.toFloat() / colorMap.width,
            lightMap.height.toFloat() / colorMap.height)
    }
}
