/*
 * Builds a fragment shader that draws a radial progress gauge. Each fragment's angle around vPoint
 * is compared with the progress uniform: fragments below it sample the charged textures and the
 * rest sample the empty ones, both at vUV. The hasAlphaMap flag picks between merging a colour and
 * opacity sampler pair and sampling one texture.
 */
package com.obraro.mobile.shaders.sources.ultimate

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class UltimateHudFragmentShader(hasAlphaMap: Boolean) : ShaderBuilder() {
    val emptyTexture by sampler()
    val chargedTexture by sampler()
    val emptyTexture_opacity by sampler()
    val chargedTexture_opacity by sampler()
    val progress by ::GLFloat.uniform()

    val vUV by ::Vec2.varying()
    val vPoint by ::Vec2.varying()

    init {
        var color by vec4()
        val transparent by vec4(0f, 0f, 0f, 0f)

        // Angle of the fragment around the centre, remapped so it grows clockwise from the top
        var angle by atan(vPoint.y / vPoint.x).float()

        // The two branches spread atan's half-turn range over a full turn: vPoint (-1, 0) gives
        // 1.5707964 and vPoint (1, 0) gives 4.712389, so progress is measured in the same units.
        If (vPoint.x.lt(0f)) {
            angle = (angle - 1.5707964f) * -1f
        }
        Else {
            angle = 4.712389f - angle
        }

        If (angle.lt(progress)) {
            // This is a Kotlin if, so only one sampling path is emitted for each shader instance.
            if (hasAlphaMap) {
                color = texturesMerge(chargedTexture, chargedTexture_opacity, vUV)
            } else {
                color = texture2D(chargedTexture, vUV)
                // Dividing by alpha undoes premultiplication.
                color.xyz = color.xyz / color.w
                // A texel with no opacity stays fully transparent.
                If(color.w.lte(transparent.w)) {
                    color = transparent
                }
            }
        }
        Else {
            if (hasAlphaMap) {
                color = texturesMerge(emptyTexture, emptyTexture_opacity, vUV)
            } else {
                color = texture2D(emptyTexture, vUV)
                color.xyz = color.xyz / color.w
                // A texel with no opacity stays fully transparent.
                If(color.w.lte(transparent.w)) {
                    color = transparent
                }
            }
        }

        gl_FragColor = color
    }
}
