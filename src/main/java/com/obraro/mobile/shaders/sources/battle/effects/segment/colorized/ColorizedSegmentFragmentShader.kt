/*
 * Generates a fragment shader that hides fragments past the segment length, samples the diffuse
 * texture (merged with an opacity map when requested), shifts the color, then scales its alpha.
 */
package com.obraro.mobile.shaders.sources.battle.effects.segment.colorized

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ColorizedSegmentFragmentShader(hasAlphaMap: Boolean) : ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val segLength by uniform(::GLFloat)
    val colorTranslate by uniform(::Vec4)
    val diffuseTexture: Sampler2D by sampler()
    val diffuseTexture_opacity: Sampler2D by sampler()


    val vUVModified by varying(::Vec2)
    var vPosition by varying(::GLFloat)


    init {
        // Strictly greater, so with segLength 0.5 a fragment at 0.5 stays and one at 0.6 is
        // discarded.
        If(vPosition gt segLength){
            discard()
        }

        var color by vec4()

        // Plain Kotlin branch, so only the chosen sampling ends up in the generated shader.
        if(hasAlphaMap) {
            color = texturesMerge(diffuseTexture, diffuseTexture_opacity, vUVModified)
        } else {
            color = texture2D(diffuseTexture, vUVModified)
        }

        // The offset also changes w before alpha scales it.
        color += colorTranslate
        color.w *= alpha

        gl_FragColor = color
    }
}
