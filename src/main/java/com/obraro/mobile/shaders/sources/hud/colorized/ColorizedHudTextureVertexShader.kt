/*
 * Builds the matching vertex shader, placing each vertex relative to the position uniform and
 * passing a vertically flipped uv to the fragment stage.
 */
package com.obraro.mobile.shaders.sources.hud.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ColorizedHudTextureVertexShader : ShaderBuilder() {
    val position by uniform(::Vec4)
    val size by uniform(::Vec2)

    val uv by attribute(::Vec2)

    var vUV by varying(::Vec2)

    init {
        gl_Position = position
        val shift by vec2(0f, size.y)
        with(gl_Position) {
            // uv.y 0 lands size.y below position.y, and uv.y 1 lands at position.y; e.g. size
            // (2,1) and uv (1,0) give offset (2,-1).
            xy += uv * size - shift
        }
        vUV = uv
        // Flip the texture's vertical coordinate
        val one by float(1f)
        vUV.y = one - vUV.y
    }
}
