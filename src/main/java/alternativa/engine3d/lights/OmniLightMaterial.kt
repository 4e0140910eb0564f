/*
 * Issues one draw of the sphere mesh with the omni-light shader. It binds the program, uploads the
 * combined and model matrices, the camera and light positions, the unpacked color, the intensity
 * and the attenuation pair. It then binds positions and normals from a single vertex buffer and
 * draws the triangles of the first surface.
 */
package alternativa.engine3d.lights

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.multiplyMM4
import alternativa.engine3d.materials.Material
import alternativa.engine3d.primitives.GeoSphere

class OmniLightMaterial : Material() {

    fun draw(
        light: OmniLight,
        sphere: GeoSphere,
        camera: Camera3D,
        renderer: Renderer,
        color: Int,
        intensity: Float,
        attenuationBegin: Float,
        attenuationEnd: Float
    ) {

        renderer.setProgram(
            OmniLightProgramSources.get()
        )


        // Matrices
        multiplyMM4(camera.viewProjectionMatrix, light.worldMatrix, renderer.matrix4x4)
        // renderer.matrix4x4 serves as scratch storage: multiplyMM4 fills it just above with
        // viewProjection times world, and it is uploaded here as mvp.
        renderer.uniform4x4f("mvp", renderer.matrix4x4)
        renderer.uniform4x4f("modelMatrix", light.worldMatrix)

        // Parameters
        renderer.uniform3f("cameraPosition", camera.x, camera.y, camera.z)
        renderer.uniform3f("center", light.x, light.y, light.z)
        // Splits packed RGB into 0..1 channels, e.g. 0x3366CC gives (0x33, 0x66, 0xCC) / 255 =
        // (0.2, 0.4, 0.8).
        renderer.uniform3f(
            "color",
            (color shr 16) / 255f,
            (color shr 8 and 0xff) / 255f,
            (color and 0xff) / 255f
        )
        renderer.uniform1f("intensity", intensity)
        renderer.uniform2f("attenuation", attenuationBegin, attenuationEnd)

        // Draw
        val vbo = sphere.geometry.vertices.vbo
        val indexBuffer = sphere.geometry.surfaces[0].indexBuffer
        renderer.setVertexBuffer("vertex", vbo, 3, 0)
        renderer.setVertexBuffer("normal", vbo, 3, 5)
        renderer.drawTriangles(indexBuffer)
    }
}
