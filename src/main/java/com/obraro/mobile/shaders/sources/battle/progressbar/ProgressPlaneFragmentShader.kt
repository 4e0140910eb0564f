/*
 * Generates a fragment shader drawing a plane from a base texture, switching to a fill texture
 * inside a centered circle above a progress-driven border. Paired opacity samplers are merged in
 * when an alpha map exists, and low-alpha fragments are discarded before alpha scaling.
 */
package com.obraro.mobile.shaders.sources.battle.progressbar

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

/**
 * hasAlphaMap is read in Kotlin during init, choosing which sampling code is emitted.
 */
class ProgressPlaneFragmentShader(hasAlphaMap: Boolean) : ShaderBuilder() {
    val alphaTestThreshold by uniform(::GLFloat)
    val alpha by uniform(::GLFloat)
    val progress by uniform(::GLFloat)
    val texture by sampler()
    val fillTexture by sampler()
    val texture_opacity by sampler()
    val fillTexture_opacity by sampler()

    var vUV by varying(::Vec2)

    init {
        var color by vec4()

        val bounds by vec2(0.3f, 0.7f)
        var border by float()
        // Maps progress 0..1 onto y from 0.7 down to 0.3; progress 0.25 gives 0.75*0.4+0.3=0.6.
        border = (1f - progress) * (bounds.y - bounds.x) + bounds.x

        val halfVec by vec2(0.5f, 0.5f)
        val fillRadius by float(0.2f)
        var distance by float()
        distance = length(vUV - halfVec)

        // Inside the circle and above the progress border the fill texture is used
        If ((distance lt fillRadius) and (vUV.y gt border)) {
            if (hasAlphaMap) {
                color = texturesMerge(fillTexture, fillTexture_opacity, vUV)
            } else {
                color = texture2D(fillTexture, vUV)
            }
        }
        Else {
            if (hasAlphaMap) {
                color = texturesMerge(texture, texture_opacity, vUV)
            } else {
                color = texture2D(texture, vUV)
            }
        }

        // Tested before scaling, so alpha never affects discarding.
        If (color.w lt alphaTestThreshold) {
            discard()
        }

        color.w *= alpha

        gl_FragColor = color
    }
}
