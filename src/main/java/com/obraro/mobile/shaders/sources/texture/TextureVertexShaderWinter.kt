/*
 * Generates a textured vertex shader through the shader builder: delegated properties declare
 * uniforms, attributes and varyings, and the init block emits statements in order. It projects the
 * vertex with mvp, flips clip-space Y, and writes texture UV, directional illumination, and snow
 * UV and coverage derived from world-space position and normal.
 */
package com.obraro.mobile.shaders.sources.texture

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.DistanceFogComponent
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat3
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class TextureVertexShaderWinter(useShadow: Boolean, useFog: Boolean, useNormals: Boolean): ShaderBuilder() {

    val mvp by uniform(::Mat4)
    val lightDirWorldSpace by uniform(::Vec3)
    val vertex: Vec3 by attribute(::Vec3)
    val uv: Vec2 by attribute(::Vec2)
    val normal: Vec3 by attribute(::Vec3)

    var vUV: Vec2 by varying(::Vec2)
    var illumination: GLFloat by varying(::GLFloat)
    var vSnowUV by varying(::Vec2)
    var vSnowPower by varying(::Vec2)

    val objectToWorld by uniform(::Mat4)
    val normalToWorld by uniform(::Mat3)
    val snoUVTransform by uniform(::Vec4)

    init {
        val inp by vec4(vertex, 1.0f)
        var pos by vec4()
        pos = mvp * inp
        vUV = uv

        // Shadow part
        if (useShadow) {
            ShadowReceiveComponent().apply { vertex(this@TextureVertexShaderWinter, inp) }
        }

        // Flip the Y coordinate of the projected position
        pos.y = -pos.y
        gl_Position = pos

        val one2 by vec2(1.0f, 1.0f)
        // With normals, illumination ranges from 0.6 to 1.0: a normal facing the light gives dot 1
        // and thus 1.0, while one facing away clamps to 0 and gives 0.6; otherwise one2.x yields
        // full 1.0.
        illumination = if (useNormals) (0.6f + clamp(dot(normal, -lightDirWorldSpace), 0.0f, 1.0f) * 0.4f) else one2.x

        if (useFog) DistanceFogComponent().apply { vertex(this@TextureVertexShaderWinter, pos.z) }

        var worldPos by vec4(1.0f)
        worldPos.xyz = vertex
        worldPos = objectToWorld * worldPos

        // Example: world xy (1000, 2000) with transform (1, 1, 0, 0) gives snow UV (1, 2).
        vSnowUV = (worldPos.xy * snoUVTransform.xy + snoUVTransform.zw) * 0.001f
        var normalWorldSpace by vec3()
        normalWorldSpace = normalToWorld * normal
        val snowDir by vec3(0.0f, 0.0f, 1.0f)

        val snowPower by vec2()
        // Upward world normals give 1, while vertical or downward faces give 0; only x of
        // vSnowPower is written.
        snowPower.x = clamp(dot(normalWorldSpace, snowDir), 0.0f, 1.0f)
        vSnowPower.x = snowPower.x
    }
}
