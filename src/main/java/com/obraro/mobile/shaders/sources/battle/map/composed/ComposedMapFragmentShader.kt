/*
 * Builds a fragment shader that samples one entry of the texture array, picked by the converted
 * texture id, and sets alpha to one. It then scales the color by a fixed ambient term plus a
 * brightness value, optionally darkened by the shadow component.
 */
package com.obraro.mobile.shaders.sources.battle.map.composed

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2DArray
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2

internal class ComposedMapFragmentShader(samplerArraySize: Int, useShadow: Boolean): ShaderBuilder() {

    val textures by uniformArray(samplerArraySize, ::Sampler2DArray)

    val vUV by varying(::Vec2)

    var vTextureId by varying(::GLFloat)

    var illumination by varying(::GLFloat)

    init {
        var color by vec4()
        // The float id becomes the array index, for example 2.0 gives index 2.
        val index by intVal(int_(vTextureId))
        color = texture2D(textures[index], vUV)
        color.w = one.x
        var brightness by float_(1.0f)
        val environmentColor by vec3(0.1f, 0.1f, 0.07f)
        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }
        // Shadowing cannot go below 0.5, but illumination still caps the result: a shadow of 0.2
        // becomes 0.5, and illumination 0.3 then gives 0.3.
        brightness = min(illumination, clamp(brightness, 0.5f, 1.0f))
        // Ambient term plus light scaled by the shadow-clamped brightness
        color.xyz = color.xyz * (environmentColor + one.xyz * brightness)
        gl_FragColor = color
    }
}
