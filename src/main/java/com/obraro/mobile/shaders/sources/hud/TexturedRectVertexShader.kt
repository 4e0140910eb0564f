/*
 * Builds a vertex shader that scales unit uv coordinates to pixel size, transforms them by a
 * matrix, converts pixels to clip space, and passes on texture coordinates that can be mirrored
 * per axis.
 */
package com.obraro.mobile.shaders.sources.hud

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat3
import com.obraro.mobile.shaders.builder.types.vec.Vec2

class TexturedRectVertexShader(mirrorX: Boolean, mirrorY: Boolean) : ShaderBuilder() {

    val screenSize by uniform(::Vec2)
    val sizeInPixels by uniform(::Vec2)
    val matrix by uniform(::Mat3)

    val uv by attribute(::Vec2)
    var vUV by varying(::Vec2)

    init {
        // A third component of 1 lets the matrix translate; uv (1,1) at size (64,32) gives
        // (64,32,1).
        val pos by vec3(uv * sizeInPixels, 1F)
        val normalized by vec2((matrix * pos).xy / screenSize)
        val devicePos by vec2(normalized * 2F - one.xy)
        // Screen space grows downwards, clip space upwards
        devicePos.y = -devicePos.y
        val p by vec4(devicePos, 0F, 1F)
        gl_Position = p

        if (!mirrorX && !mirrorY) {
            vUV = uv
        } else {
            // Mirroring reflects within 0..1, so 0.2 becomes 0.8.
            vUV.x = if (mirrorX) 1F - uv.x else uv.x
            vUV.y = if (mirrorY) 1F - uv.y else uv.y
        }
    }
}
