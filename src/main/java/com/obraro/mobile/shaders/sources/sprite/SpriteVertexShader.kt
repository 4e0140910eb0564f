/*
 * Builds a billboard vertex shader for sprites. Each vertex's uv is shifted by origin and scaled
 * by size and perspectiveScale, then rotated by rotation radians and laid along the camera right
 * and up vectors before mvp projects it.
 */
package com.obraro.mobile.shaders.sources.sprite

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.builder.types.vec.times

class SpriteVertexShader : ShaderBuilder() {
    val perspectiveScale by uniform(::GLFloat)
    val origin by uniform(::Vec2)
    val size by uniform(::Vec2)
    val cameraUp by uniform(::Vec3)
    val cameraRight by uniform(::Vec3)
    val mvp by uniform(::Mat4)
    val uvModifier by uniform(::Vec4)
    val rotation by uniform(::GLFloat)

    val uv by attribute(::Vec2)

    var vPosition by varying(::Vec4)
    var vUV by varying(::Vec2)

    init {
        var offset by vec2()
        // With size (2,2), uv (1,1), origin (0.5,0.5) and scale 1, offset is (1,1).
        offset = size * (uv - origin) * perspectiveScale
        var cosRotation by float()
        var sinRotation by float()
        cosRotation = cos(rotation)
        sinRotation = sin(rotation)
        val newPos by vec2()
        newPos.x = offset.x * cosRotation - offset.y * sinRotation
        newPos.y = offset.x * sinRotation + offset.y * cosRotation
        // A w of 1 lets mvp apply translation, and subtracting y moves larger uv y against
        // cameraUp.
        var pos by vec4(newPos.x * cameraRight - newPos.y * cameraUp, 1F)
        pos = mvp * pos
        // xy offsets and zw scales, so uv (1,0) with (0.25,0,0.5,1) gives (0.75,0).
        vUV = uv * uvModifier.zw + uvModifier.xy
        vPosition = pos
        // Output position with the Y axis flipped.
        val r by vec4(pos.x, -pos.y, pos.z, pos.w)
        gl_Position = r
    }
}
