/*
 * Generates shadow-receiving shader code. The vertex step transforms a position by a shadow-space
 * matrix into a varying and moves its x/y into texture range. The fragment step samples the shadow
 * texture at four small offsets around that coordinate and lowers the given brightness once for
 * each occluded tap. The fragment step relies on the varying that the vertex step writes.
 */
package com.obraro.mobile.shaders.builder.components

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.ShaderBuilderComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ShadowReceiveComponent : ShaderBuilderComponent() {
    private val shadowMVP by uniform(::Mat4)
    private val shadowTexture by shadow()
    private var vShadowCoord by varying(::Vec4)

    fun vertex(parent: ShaderBuilder, inp: Vec4) {
        // The w component is not divided out here, so x/y are remapped as is.
        vShadowCoord = shadowMVP * inp

        // Flip y and map x/y from [-1, 1] to texture space [0, 1]
        vShadowCoord.y = -vShadowCoord.y
        vShadowCoord.xy = (vShadowCoord.xy + one.xy) / 2f

        parent.appendBuilderComponent(this)
    }

    fun fragment(parent: ShaderBuilder, brightness: GLFloat): GLFloat {
        // Sample offsets for the four shadow map taps
        val disk1 by vec2(-0.00094201625f, -0.00039906215f)
        val disk2 by vec2(0.00094558607f, -0.00076890725f)
        val disk3 by vec2(-0.00009418410f, -0.00092938870f)
        val disk4 by vec2(0.00034495938f, 0.00029387762f)

        val mmin by float(0.9780f)
        val mmax by float(0.9880f)
        // This maps gl_FragCoord.z linearly from [mmin, mmax] to [1, 0], and values outside that
        // range clamp. For example, z 0.983 gives 1 - 0.005/0.01 = 0.5.
        val depth by float(1.0f - clamp(gl_FragCoord.z, mmin, mmax).minus(mmin).div(mmax - mmin))

        val bias by float(0.0035f)
        // Four occluded taps subtract at most 0.4 × depth, so depth 0.5 loses 0.2.
        val shadowStep by float(depth * 0.1f)

        var pixel by float()
        var newBrightness by float(brightness)

        pixel = shadow2D(shadowTexture, vShadowCoord.xy + disk1).x
        // A tap is occluded when the stored value is below the receiver z remapped from [-1, 1] to
        // [0, 1], less bias. Differences under 0.0035 therefore don't darken.
        If (pixel.lt((vShadowCoord.z + 1f) / 2f - bias)) { newBrightness -= shadowStep }

        pixel = shadow2D(shadowTexture, vShadowCoord.xy + disk2).x
        If (pixel.lt((vShadowCoord.z + 1f) / 2f - bias)) { newBrightness -= shadowStep }

        pixel = shadow2D(shadowTexture, vShadowCoord.xy + disk3).x
        If (pixel.lt((vShadowCoord.z + 1f) / 2f - bias)) { newBrightness -= shadowStep }

        pixel = shadow2D(shadowTexture, vShadowCoord.xy + disk4).x
        If (pixel.lt((vShadowCoord.z + 1f) / 2f - bias)) { newBrightness -= shadowStep }

        parent.appendBuilderComponent(this)

        return newBrightness
    }
}
