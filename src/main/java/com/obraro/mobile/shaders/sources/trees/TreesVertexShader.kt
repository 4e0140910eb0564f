/*
 * Builds a tree vertex shader: delegated properties declare uniforms, attributes and varyings, and
 * the init block emits a body that transforms the vertex by mvp, forwards UV, optionally adds
 * shadow-receive code and computes a lighting factor.
 */
package com.obraro.mobile.shaders.sources.trees

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

/**
 * Vertex шейдер для отображения деревьев
 */
class TreesVertexShader(hasAlphaMap: Boolean, useShadow : Boolean, useColorTransform : Boolean, useAlphaTest : Boolean) : ShaderBuilder() {

    // mvp матрица
    val mvp by uniform(::Mat4)
    val lightDirWorldSpace by uniform(::Vec3)

    // Вершина
    val vertex by attribute(::Vec3)
    // UV
    val uv by attribute(::Vec2)
    // Нормаль
    val normal by attribute(::Vec3)

    // Трансформированный UV
    var vUV by varying(::Vec2)
    var illumination by varying(::GLFloat)


    init {

        // Входной вектор
        val inp by vec4(vertex, 1.0f)
        // Трансформированный
        var pos by vec4()

        // Трансформируем
        pos = mvp * inp

        // Передаем UV
        vUV = uv

        // The shadow component gets the object-space input vector, not the mvp-transformed
        // position.
        if ( useShadow ) {
            ShadowReceiveComponent().vertex(this, inp)
        }

        // Clip-space Y is negated, so the output is flipped vertically.
        pos.y = (-pos.y)

        gl_Position = pos

       // Illumination ranges from 0.6 to 1.0: a normal facing the light gives dot 1 and 1.0, while
       // one facing away clamps to 0 and gives 0.6.
       illumination = 0.6f + clamp(dot(normal, - lightDirWorldSpace), 0.0f, 1.0f) * 0.4f
    }
}
