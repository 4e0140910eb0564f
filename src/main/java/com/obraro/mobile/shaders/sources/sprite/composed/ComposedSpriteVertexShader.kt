/*
 * Builds a billboard sprite vertex shader: it remaps each sprite's UVs through a per-vertex offset
 * and scale, pushes the vertex away from its anchor along the camera's right and up vectors by the
 * sprite size, then projects it with mvp. The camera uniforms apply to the whole draw, while the
 * attributes vary per vertex.
 */
package com.obraro.mobile.shaders.sources.sprite.composed

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.builder.types.vec.times

class ComposedSpriteVertexShader : ShaderBuilder() {
    val cameraUp by uniform(::Vec3)
    val cameraRight by uniform(::Vec3)
    val cameraPosition by uniform(::Vec3)

    val mvp by uniform(::Mat4)
    val hidingRadius by uniform(::GLFloat)

    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)
    val uvTransform by attribute(::Vec4)
    val size by attribute(::Vec2)
    val originY by attribute(::GLFloat)

    var vUV by varying(::Vec2)

    init {
        // The offset sits in x and z and the scale in y and w; V is also flipped, so uvTransform
        // (0.5, 0.5, 0, 0.5) with uv (1, 1) gives vUV (1.0, 0.5).
        vUV.x = uvTransform.x + (uv.x * uvTransform.y)
        vUV.y = 1f - (uvTransform.z + (uv.y * uvTransform.w))
        val origin by vec2(0.5f, 1f - originY)
        val distanceToCamera = distance(vertex, cameraPosition)
        // Collapses the sprite to its anchor point while the camera is within hidingRadius
        val fragmentVisibility = step(hidingRadius, distanceToCamera)
        // Horizontally the offset is centred: size.x 2 gives -1 at uv.x 0 and +1 at uv.x 1.
        val offset by vec3(
            size.x * ((uv.x - 1.0f) + origin.x),
            size.y * (uv.y - origin.y),
            0f
        )
        val pos by vec4(
            vertex +
                    ((fragmentVisibility * offset.x) * cameraRight) +
                    ((fragmentVisibility * offset.y) * cameraUp),
            1f
        )

        val glPosition by vec4(mvp * pos)
        gl_Position = glPosition
        // Negating clip-space Y flips the rendered image vertically.
        gl_Position.y = -gl_Position.y
    }
}
