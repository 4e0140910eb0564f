/*
 * Builds a vertex shader that sizes a quad by its uv attribute, anchors it at a uniform position
 * and forwards uv unchanged.
 */
package com.obraro.mobile.shaders.sources.hud.supply

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class SupplyProgressVertexShader : ShaderBuilder() {

    val position by uniform(::Vec4)
    val size by uniform(::Vec2)

    val uv by attribute(::Vec2)

    var vUV by varying(::Vec2)

    init {
        gl_Position = position

        gl_Position.xy += uv * size
        // Shifting down by the height makes position the top edge: uv.y 1 lands on position.y,
        // uv.y 0 one height below.
        gl_Position.y -= size.y

        vUV = uv
    }
}
