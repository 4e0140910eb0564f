/*
 * Builds a decal vertex shader that transforms each vertex by mvp, flips it vertically, passes uv
 * through and outputs its depth rescaled between near and far.
 */
package com.obraro.mobile.shaders.sources.decals

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class DecalVertexShader : ShaderBuilder() {

    val mvp by uniform(::Mat4)

    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)

    val far by uniform(::GLFloat)
    val near by uniform(::GLFloat)

    var vUV by varying(::Vec2)
    var vZ by varying(::GLFloat)

    init {
        val inp by vec4(vertex, 1f)
        var pos by vec4()
        pos = mvp * inp
        vUV = uv
        // Negating y after projection flips the image vertically.
        pos.y = -pos.y
        gl_Position = pos
        // Clamped clip z maps to 0..1, so with near 1 and far 11, z 6 gives 0.5.
        vZ = (clamp(pos.z, near, far) - near)/(far - near)
    }
}
