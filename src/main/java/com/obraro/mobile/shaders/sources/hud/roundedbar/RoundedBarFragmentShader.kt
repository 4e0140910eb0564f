package com.obraro.mobile.shaders.sources.hud.roundedbar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class RoundedBarFragmentShader : ShaderBuilder() {
    val from: GLFloat by uniform(::GLFloat)
    val to: GLFloat by uniform(::GLFloat)
    val alpha: GLFloat by uniform(::GLFloat)

    val texture: Sampler2D by sampler()
    val vUV: Vec2 by varying(::Vec2)

    init {
        var color: Vec4 by vec4(0f, 0f, 0f, 0f)
        val transparent: Vec4 by vec4(0f, 0f, 0f, 0f)

        // Only the part of the bar between `from` and `to` is sampled; the rest stays transparent.
        If(vUV.y.gte(from).and(vUV.y.lte(to))) {
            color = texture2D(texture, vUV)
        }
        // Divides rgb by alpha to undo premultiplied colour from the texture, so the later alpha
        // multiply changes only opacity.
        color.xyz = color.xyz / color.w
        // A texel with no opacity stays fully transparent.
        If(color.w.lte(transparent.w)) {
            color = transparent
        }
        // Scales only the stored opacity, so the whole bar fades by `alpha` without its colour
        // darkening.
        color.w *= alpha
        gl_FragColor = color
    }
}
