/*
 * Builds a vertex stage that stretches a unit UV quad to the size uniform, anchored at position,
 * and hands UVs to the fragment stage.
 */
package com.obraro.mobile.shaders.sources.hud.glow

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

internal class GlowVertexShader : ShaderBuilder() {

    val position by uniform(::Vec4)

    val size by uniform(::Vec2)

    val uv by attribute(::Vec2)

    var vUV by varying(::Vec2)

    init {
        gl_Position = position

        gl_Position.xy += uv * size

        // With this shift, uv.y=1 lands on position.y and uv.y=0 lands size.y below it, so
        // position marks the quad's top edge.
        gl_Position.y -= size.y

        vUV = uv
    }

}
