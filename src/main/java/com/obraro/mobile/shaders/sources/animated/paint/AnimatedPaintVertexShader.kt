/*
 * Builds a vertex shader with the ShaderBuilder DSL. It projects each vertex by mvp, passes its
 * UVs on both plain and scaled, and computes a per-vertex illumination term. When useShadow is
 * set, ShadowReceiveComponent adds its own vertex step. vPosition keeps the clip position before
 * the Y flip.
 */
package com.obraro.mobile.shaders.sources.animated.paint

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class AnimatedPaintVertexShader(useShadow: Boolean) : ShaderBuilder() {
    val modelView by uniform(::Mat4)
    val mvp by uniform(::Mat4)

    val textureCorrection by uniform(::Vec4)

    val lightDirectionCameraSpace by uniform(::Vec3)

    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)
    val normal by attribute(::Vec3)

    var vPosition by varying(::Vec4)
    var vUV by varying(::Vec2)
    var vUVScaled by varying(::Vec2)

    var illumination by varying(::GLFloat)

    init {
        // A w of 1 lets the translation part of the matrices move the vertex.
        val inp by vec4(vertex, 1f)
        var pos by vec4()
        pos = mvp * inp
        vUV = uv
        // Only textureCorrection.z is used, as one uniform scale: with z = 2, uv (0.25, 0.5)
        // becomes (0.5, 1.0).
        vUVScaled = uv * textureCorrection.z
        vPosition = pos
        if (useShadow)
            ShadowReceiveComponent().vertex(this, inp)
        var normalCameraSpace by vec3()
        normalCameraSpace = castMat3(modelView) * normal
        // The light direction is negated, so a normal facing the light gives 1. A perpendicular or
        // back-facing normal gives 0 or less and is clamped up to 0.5, so no vertex gets less than
        // half brightness.
        illumination = clamp(dot(normalCameraSpace, -lightDirectionCameraSpace), 0.5f, 1f)
        // final position with the Y axis flipped
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
