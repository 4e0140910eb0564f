/*
 * Holds the GLSL pair for the omni glow. The vertex shader scales the unit sphere by attenuation.y
 * and fades edges that turn away from the camera. The fragment shader paints the uniform color
 * with that alpha.
 */
package alternativa.engine3d.lights

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class OmniLightProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Alpha is pow(clamp(dot(toCamera, normal)), 8) * intensity * 0.3, times a distance fade
     * rising from 0 at 1000 to 1 at 2000. For example, a dot of 0.9 gives 0.43 * 0.3 ≈ 0.129 at
     * intensity 1, and at distance 1500 this halves to ≈ 0.065.
     */
    SOURCE0(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform float intensity;\nuniform mat4 mvp;\nuniform mat4 modelMatrix;\nuniform vec3 cameraPosition;\nuniform vec2 attenuation;\nattribute vec3 vertex;\nattribute vec3 normal;\nvarying float alpha;\nvoid main(void) {\nvec4 localPosition  = vec4((vertex * attenuation.y), 1.0);\nvec3 normalWorldSpace ;\nvec4 positionWorldSpace ;\nnormalWorldSpace = (mat3(modelMatrix) * normal);\npositionWorldSpace = (modelMatrix * localPosition);\nvec3 vertexToCamera ;\nvertexToCamera = (cameraPosition - positionWorldSpace.xyz);\nalpha = clamp(dot(normalize(vertexToCamera), normalWorldSpace), 0.0, 1.0);\nalpha = ((pow(alpha, 8.0) * intensity) * 0.3);\nfloat lightAttenuation ;\nlightAttenuation = ((length(vertexToCamera) - 1000.0) / 1000.0);\nalpha = (alpha * clamp(lightAttenuation, 0.0, 1.0));\nvec4 pos ;\npos = (mvp * localPosition);\npos.y = -(pos.y);\ngl_Position = pos;\n}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 color;\nvarying float alpha;\nvoid main(void) {\nvec4 outColor  = vec4(color, alpha);\ngl_FragColor = outColor;\n}"
    );

    companion object {
        /**
         * Always returns SOURCE0, the only constant.
         */
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
