/*
 * Builds a vertex shader that places a bar's 2D vertices at a fixed depth of 0.5 and passes their
 * texture coordinates on, with the horizontal coordinate scaled by uScale.
 */
package com.obraro.mobile.shaders.sources.hud.roundedbar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class RoundedBarVertexShader : ShaderBuilder() {
    val orientation by uniform(::GLFloat)
    val offsetX by uniform(::GLFloat)
    val position by attribute(::Vec2)
    val uv by attribute(::Vec2)
    val uScale by uniform(::GLFloat)

    var vUV by varying(::Vec2)

    init {
        // Mirrors the bar horizontally via orientation, then shifts it by offsetX
        val vertex by vec4(position.x * orientation + offsetX, position.y, 0.5f, 1.0f)
        gl_Position = vertex
        vUV = uv
        // With uScale 0.5, a uv.x of 1.0 reaches the fragment stage as 0.5.
        vUV.x = vUV.x * uScale
    }
}
