/*
 * Builds the HUD text fragment shader: it samples texture at the interpolated vUV, tints the
 * sampled rgb by color and scales its alpha by alpha.
 */
package com.obraro.mobile.shaders.sources.hud.text

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.sampler.Sampler2D
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class TextFragmentShader : ShaderBuilder() {
    val texture: Sampler2D by sampler()
    val color by uniform(::Vec3)
    val alpha by uniform(::GLFloat)
    var vUV by varying(::Vec2)
    init {
    	var outColor: Vec4 by vec4()
    	outColor = texture2D(texture, vUV)
    	outColor.xyz *= color
    	// Multiplying keeps the texel's own coverage, so a texel alpha of 0.5 with alpha 0.4 gives
    	// 0.2.
    	outColor.w *= alpha

    	gl_FragColor = outColor
    }
}
