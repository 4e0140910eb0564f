/*
 * Builds a beam fragment shader that drops fragments past segLength, bends the texture coordinates
 * sideways with a sine wave, and scales the sampled alpha by the alpha uniform. hasAlphaMap picks
 * the texture path once, at build time.
 */
package com.obraro.mobile.shaders.sources.battle.effects.isis

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class IsisBeamFragmentShader(hasAlphaMap: Boolean) : ShaderBuilder() {

    val alpha by uniform(::GLFloat)
    val segLength by uniform(::GLFloat)

    val diffuseTexture: Sampler2D by sampler()
    val diffuseTexture_opacity: Sampler2D by sampler()

    val vUVModified by varying(::Vec2)
    var vPosition by varying(::GLFloat)

    init {
        // The shader cuts the beam off at segLength, so only the part up to that length is drawn.
        If(vPosition gt segLength) {
            discard()
        }

        var uvs by vec2()
        uvs = vUVModified
        // Sideways wave along the beam: one full sine period (2 * PI) per unit of v
        uvs.x -= sin(fract(vUVModified.y) * 6.2831855F) * 0.11F

        var color by vec4()
        // This is a plain Kotlin if, not the shader If, so the generated source holds only one of
        // the two sampling calls.
        if (hasAlphaMap) {
            color = texturesMerge(diffuseTexture, diffuseTexture_opacity, uvs)
        } else {
            color = texture2D(diffuseTexture, uvs)
        }
        color.w *= alpha

        gl_FragColor = color
    }
}
