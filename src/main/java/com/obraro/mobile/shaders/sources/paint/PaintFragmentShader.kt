/*
 * Builds a fragment shader that blends a diffuse texture with a light map, then applies an
 * optional color transform and darkening from shadow and illumination. The constructor flags
 * choose at build time which code is emitted. The steps in init run in order: sample, overlay
 * blend, light-map mix, alpha, transform, brightness.
 */
package com.obraro.mobile.shaders.sources.paint

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.builder.types.vec.times

class PaintFragmentShader(
    hasAlphaMap: Boolean,
    useShadow: Boolean,
    useColorTransform: Boolean
) : ShaderBuilder() {

    val alpha by uniform(::GLFloat)
    val colorMultiplier by uniform(::Vec3)
    val colorOffset by uniform(::Vec3)
    val diffuseTexture by sampler()
    val lightTexture by sampler()
    val lightTexture_opacity by sampler()
    val vPosition by varying(::Vec4)
    val vUV by varying(::Vec2)
    val vUVScaled by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        val one by vec4(1f, 1f, 1f, 1f)
        var color by vec4()
        var lightColor by vec4()
        color = texture2D(diffuseTexture, vUVScaled)
        // Kotlin's if runs while the shader is built, so only one sampling path is emitted,
        // whereas If/Else below emits a branch that runs in the shader.
        lightColor = if (!hasAlphaMap) {
            texture2D(lightTexture, vUV)
        } else {
            texturesMerge(lightTexture, lightTexture_opacity, vUV)
        }
        // Overlay blend of the light map onto the diffuse color
        If(length(lightColor.xyz).lt(1.73f)) {
            // Example: light (0.5,0.5,0.5) has length about 0.87, so a color of 0.6 becomes
            // 2*0.6*0.5 = 0.6.
            color = 2.0f * color * lightColor
        }
        Else {
            color = one - (2.0f * (one - lightColor)) * (one - color)
        }
        // A light-map w of 0 keeps the blended color, and a w of 1 replaces it with the light
        // color.
        color.xyz = color.xyz * (1f - lightColor.w) + (lightColor.xyz * lightColor.w)
        color.w = alpha
        if (useColorTransform) {
            color.xyz = (color.xyz * colorMultiplier) + colorOffset
        }
        var brightness by float(1f)
        val environmentColor by vec3(0.045f, 0.045f, 0.0235f)
        if (useShadow) {
            brightness = ShadowReceiveComponent().fragment(this, brightness)
        }
        // Example: a shadow value of 0.2 is clamped to 0.5, and an illumination of 0.8 then leaves
        // 0.5.
        brightness = min(illumination, clamp(brightness, 0.5f, 1f))
        color.xyz = color.xyz * (environmentColor + (one.xyz * brightness))
        gl_FragColor = color
    }
}
