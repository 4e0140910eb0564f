/*
 * Builds a vertex shader that shapes the quad from vertex while uv only passes through, so
 * geometry and texture coordinates stay independent.
 */
package com.obraro.mobile.shaders.sources.hud.supply

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

@Suppress("PropertyName")
class SupplyVertexShader : ShaderBuilder() {

    val position by uniform(::Vec4)
    val size by uniform(::Vec2)

    val vertex by attribute(::Vec2)
    val uv by attribute(::Vec2)

    var vUV by varying(::Vec2)

    init {
        gl_Position = position

        // With size (40,20), vertex (1,1) adds (40,20); the next line then drops y by 20.
        gl_Position.xy += vertex * size
        gl_Position.y -= size.y

        vUV = uv
    }
}
