/*
 * Builds a HUD vertex shader that places a quad, scaled by size, relative to the position uniform.
 */
package com.obraro.mobile.shaders.sources.ultimate

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class UltimateHudVertexShader : ShaderBuilder() {
    val position by uniform(::Vec4)
    val size by uniform(::Vec2)
    val vertex by attribute(::Vec2)
    val uv by attribute(::Vec2)
    var vUV by varying(::Vec2)
    var vPoint by varying(::Vec2)

    init {
        gl_Position = position
        val shift by vec2(0f, size.y)
        // Vertex (1,1) with size (2,3) shifts xy by (2,0), while vertex (0,0) shifts it by (0,-3).
        gl_Position.xy += vertex * size - shift
        vUV = vertex
        // Flips y for texturing, so 0.25 becomes 0.75.
        vUV.y = -vUV.y + 1f
        vPoint = uv
    }
}
