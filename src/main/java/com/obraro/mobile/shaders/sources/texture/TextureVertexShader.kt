/*
 * Generates a vertex shader for textured geometry that transforms each vertex by mvp, passes the
 * UV through, negates clip-space Y and writes a per-vertex illumination varying. The constructor
 * flags decide whether shadow-receive and distance-fog component code is emitted and whether
 * lighting uses the normal.
 */
package com.obraro.mobile.shaders.sources.texture

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.DistanceFogComponent
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class   TextureVertexShader(
    useShadow: Boolean,
    useFog: Boolean,
    useNormals: Boolean
) : ShaderBuilder() {

    val mvp by uniform(::Mat4)

    val lightDirWorldSpace by uniform(::Vec3)

    val vertex by attribute(::Vec3)

    val uv by attribute(::Vec2)

    val normal by attribute(::Vec3)

    var vUV by varying(::Vec2)

    var illumination by varying(::GLFloat)

    init {
        // A w of 1.0 makes this a point, so the translation part of mvp applies.
        val inp by vec4(vertex, 1.0f)

        var pos by vec4()

        pos = mvp * inp

        vUV = uv

        // The shadow component receives the untransformed position inp, not the clip-space pos.
        if (useShadow) { ShadowReceiveComponent().vertex(this, inp) }

        // Flip Y of the clip-space position
        pos.y = -pos.y

        gl_Position = pos

        val one2 by vec2(1.0f, 1.0f)

        // The clamped diffuse term is mapped into 0.6..1.0, so a face turned away from the light
        // gets 0.6 and one facing it gets 1.0; without normals, one2.x gives a constant 1.0.
        illumination = if (useNormals) 0.6f + (clamp(dot(normal, -lightDirWorldSpace), 0.0f, 1.0f) * 0.4f) else one2.x

        if (useFog) {
            // Fog uses clip-space depth, which the Y flip does not change.
            DistanceFogComponent().vertex(this, pos.z)
        }
    }
}
