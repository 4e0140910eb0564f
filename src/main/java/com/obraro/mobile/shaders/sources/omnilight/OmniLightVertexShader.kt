/*
 * Builds a vertex shader through the ShaderBuilder property DSL. It computes a per-vertex alpha
 * from how directly the surface faces the camera, scaled by intensity and faded by camera
 * distance, and passes it on as a varying.
 */
package com.obraro.mobile.shaders.sources.omnilight

import com.obraro.mobile.shaders.builder.ShaderBuilder
import com.obraro.mobile.shaders.builder.types.mat.Mat4
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec3

class OmniLightVertexShader : ShaderBuilder() {

    val mvp by uniform(::Mat4)
    val modelMatrix by uniform(::Mat4)
    val attenuation by uniform(::Vec2)
    val intensity by uniform(::GLFloat)
    val cameraPosition by uniform(::Vec3)
    val vertex by attribute(::Vec3)
    val normal by attribute(::Vec3)

    var alpha by varying(::GLFloat)

    init {
        // The vertex is scaled by attenuation.y, and that one scaled position feeds both the
        // world-space and the clip-space transforms.
        val localPosition by vec4(vertex * attenuation.y, 1f)
        var normalWorldSpace by vec3()
        var positionWorldSpace by vec4()

        normalWorldSpace = castMat3(modelMatrix) * normal
        positionWorldSpace = modelMatrix * localPosition

        var vertexToCamera by vec3()
        vertexToCamera = cameraPosition - positionWorldSpace.xyz
        alpha = clamp(dot(normalize(vertexToCamera), normalWorldSpace), 0f, 1f)
        // Raising to the 8th power keeps alpha only where normals point almost straight at the
        // camera.
        alpha = pow(alpha, 8f) * intensity * 0.3f
        var lightAttenuation by float_()
        // A distance of 1500 gives 0.5. At 1000 or less, alpha is cleared, and at 2000 or more it
        // is left unchanged.
        lightAttenuation = (length(vertexToCamera) - 1000f) / 1000f
        alpha *= clamp(lightAttenuation, 0f, 1f)

        var pos by vec4()
        pos = mvp * localPosition
        // Negating y flips the rendered output vertically.
        pos.y = -pos.y
        gl_Position = pos
    }
}
