/*
 * Composes a fragment shader through builder delegates: the properties declare uniforms, samplers
 * and the vUVModified varying, and init assigns the color. Kotlin ifs on the constructor flags
 * choose between texturesMerge of both samplers and a plain texture2D, and decide whether rgb is
 * multiplied and offset.
 */
package com.obraro.mobile.shaders.sources.texture.uvmodified

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class UVModifiedFragmentShader(hasAlphaMap: Boolean, useColorTransform: Boolean) : ShaderBuilder() {
    val alpha by uniform(::GLFloat)
    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)
    val diffuseTexture by sampler()
    val diffuseTexture_opacity by sampler()
    val vUVModified by varying(::Vec2)

    init {
        var color by vec4()
        if (hasAlphaMap) {
            color = texturesMerge(diffuseTexture, diffuseTexture_opacity, vUVModified)
        } else {
            color = texture2D(diffuseTexture, vUVModified)
        }
        if (useColorTransform) {
            color.xyz = color.xyz * colorMultiplier + colorOffset
        }
        // Set last, so the alpha uniform replaces any texture alpha in every flag combination.
        color.w = alpha
        gl_FragColor = color
    }
}
