/*
 * Builds a fragment shader that discards fragments past segLength, samples diffuseTexture (through
 * texturesMerge with the opacity sampler when hasAlphaMap is set) and scales the sampled alpha by
 * the alpha uniform.
 */
package com.obraro.mobile.shaders.sources.battle.effects.segment

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class SegmentFragmentShader(
    hasAlphaMap: Boolean,
) : ShaderBuilder() {

    val alpha: GLFloat by uniform(::GLFloat)
    val segLength: GLFloat by uniform(::GLFloat)
    val diffuseTexture: Sampler2D by sampler()
    val diffuseTexture_opacity: Sampler2D by sampler()
    val vUVModified: Vec2 by varying(::Vec2)
    var vPosition: GLFloat by varying(::GLFloat)

    init {
        // Drop fragments beyond the segment's length
        If(vPosition.gt(segLength)) {
            discard()
        }

        var color: Vec4 by vec4()

        // This Kotlin if runs while the shader is built, so hasAlphaMap decides which sampling
        // code is emitted rather than branching per fragment.
        if (hasAlphaMap) {
            color = texturesMerge(diffuseTexture, diffuseTexture_opacity, vUVModified)
        } else {
            color = texture2D(diffuseTexture, vUVModified)
        }

        // Only the alpha channel is scaled; RGB stays as sampled.
        color.w = color.w * alpha

        gl_FragColor = color
    }
}
