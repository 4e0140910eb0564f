/*
 * Positions a size-scaled rectangle from the position uniform and forwards optionally flipped UVs.
 */
package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class HudVertexShader: ShaderBuilder() {
    val position by uniform(::Vec4)
    val size by uniform(::Vec2)
    val yOrientation by uniform(::Vec2)
    val uv by attribute(::Vec2)

    var vUV by varying(::Vec2)

    init {
        gl_Position = position
        val shift by vec2(0f, size.y)
        // uv (1,1) lands at position plus (size.x, 0), so position is the top-left corner in Y-up
        // space.
        gl_Position.xy += uv * size - shift
        vUV = uv
        // yOrientation (-1, 1) gives 1 - v.
        vUV.y = vUV.y * yOrientation.x + yOrientation.y
    }
}
