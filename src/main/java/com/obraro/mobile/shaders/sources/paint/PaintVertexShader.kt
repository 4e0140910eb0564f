/*
 * Builds a vertex shader whose init block turns the attributes and uniforms into varyings for clip
 * position, raw and corrected UVs, and a lighting factor, then outputs a Y-flipped position; with
 * useShadow, the shadow component also receives the homogeneous vertex.
 */
package com.obraro.mobile.shaders.sources.paint

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class PaintVertexShader(useShadow: Boolean) : ShaderBuilder() {
    val modelView by uniform(::Mat4)
    val mvp by uniform(::Mat4)
    val uvCorrection by uniform(::Vec2)
    val lightDirectionCameraSpace by uniform(::Vec3)
    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)
    val normal by attribute(::Vec3)
    var vPosition by varying(::Vec4)
    var vUV by varying(::Vec2)
    var vUVScaled by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        val inp by vec4(vertex, 1f)
        var pos by vec4()
        pos = mvp * inp
        vUV = uv
        // Scales each UV component separately, e.g. uv (0.5, 0.5) with correction (2, 1) gives (1,
        // 0.5).
        vUVScaled = uv * uvCorrection
        // vPosition keeps the unflipped clip position.
        vPosition = pos
        if (useShadow) {
            ShadowReceiveComponent().vertex(this, inp)
        }
        var normalCameraSpace by vec3()
        normalCameraSpace = modelView.castMat3() * normal
        // The light direction is negated so that surfaces facing the light give a positive dot
        // product, and the clamp keeps a floor of 0.5, e.g. -0.3 becomes 0.5.
        illumination = clamp(dot(normalCameraSpace, -lightDirectionCameraSpace), 0.5f, 1f)
        // Flip Y of the clip-space position
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
