/*
 * Builds the composed battle map's vertex shader. The model-space vertex, widened to w = 1, goes
 * to the mvp projection and, when `useShadow` is set, to the shadow component. UV and texture id
 * pass through unchanged as varyings, and a per-vertex illumination comes from the normal and
 * light direction.
 */
package com.obraro.mobile.shaders.sources.battle.map.composed

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3
import com.obraro.mobile.shaders.builder.types.vec.Vec4

class ComposedMapVertexShader(useShadow: Boolean) : ShaderBuilder() {
    val mvp by uniform(::Mat4)
    val lightDirWorldSpace by uniform(::Vec3)
    val vertex by attribute(::Vec3)
    val uv by attribute(::Vec2)
    val textureId by attribute(::GLFloat)
    val normal by attribute(::Vec3)
    var vTextureId by varying(::GLFloat)
    var vUV by varying(::Vec2)
    var illumination by varying(::GLFloat)

    init {
        val inp by vec4(vertex, 1f)
        var pos by vec4()

        pos = mvp * inp
        vUV = uv
        vTextureId = textureId

        if (useShadow) {
            // Receives `inp`, not the projected `pos`, so the shadow step works from the
            // untransformed vertex.
            ShadowReceiveComponent().vertex(this, inp)
        }

        // Constant 0.6 base light plus up to 0.4 from the clamped diffuse term
        val lightProjection by float(dot(normal, -lightDirWorldSpace))
        // For example, a normal half facing the light gives dot 0.5, so 0.6 + 0.5 * 0.4 = 0.8.
        illumination = 0.6f + clamp(lightProjection, 0f, 1f) * 0.4f

        // Invert the clip-space Y axis
        pos.y = -pos.y
        gl_Position = pos
    }
}
