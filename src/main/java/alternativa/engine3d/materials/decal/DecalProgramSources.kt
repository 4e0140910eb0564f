/*
 * Holds the two GLSL program variants for decals, chosen by whether the texture has a separate
 * alpha map. Both vertex shaders transform by mvp, negate clip-space y and pass vZ, the clip z
 * clamped to near..far and scaled to 0..1. Both fragment shaders sample the depth texture at
 * gl_FragCoord.xy / screenSize and cut alpha as that sample departs from vZ. They then multiply by
 * a fade on gl_FragCoord.z and by the object alpha.
 */
package alternativa.engine3d.materials.decal

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class DecalProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {

    /**
     * Opacity comes from the texture's own alpha. A delta up to 0.002 keeps it, 0.0025 halves it,
     * and 0.003 or more zeroes it. A gl_FragCoord.z of 0.98 or below keeps it, 0.985 halves it,
     * and 0.99 or above zeroes it.
     */
    SOURCE0(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform float near;\nuniform float far;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying float vZ;\nvoid main(void) {\nvec4 inp  = vec4(vertex, 1.0);\nvec4 pos ;\npos = (mvp * inp);\nvUV = uv;\npos.y = -(pos.y);\ngl_Position = pos;\nvZ = ((clamp(pos.z, near, far) - near) / (far - near));\n}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform sampler2D depthTexture;\nuniform vec2 screenSize;\nuniform float alpha;\nvarying vec2 vUV;\nvarying float vZ;\nvoid main(void) {\nfloat mmin  = 0.98;\nfloat mmax  = 0.99;\nfloat depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));\nvec4 color ;\ncolor = texture2D(texture, vUV);\nfloat z  = texture2D(depthTexture, (gl_FragCoord.xy / screenSize)).x;\nfloat delta  = abs((z - vZ));\ncolor.w = (((color.w * max((1.0 - (max((delta - 0.002), 0.0) * 1000.0)), 0.0)) * depth) * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * Keeps the texture's rgb and takes opacity from the red channel of texture_opacity.
     */
    SOURCE1(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform float near;\nuniform float far;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying float vZ;\nvoid main(void) {\nvec4 inp  = vec4(vertex, 1.0);\nvec4 pos ;\npos = (mvp * inp);\nvUV = uv;\npos.y = -(pos.y);\ngl_Position = pos;\nvZ = ((clamp(pos.z, near, far) - near) / (far - near));\n}",
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform sampler2D depthTexture;\nuniform vec2 screenSize;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvarying float vZ;\nvoid main(void) {\nfloat mmin  = 0.98;\nfloat mmax  = 0.99;\nfloat depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\nfloat z  = texture2D(depthTexture, (gl_FragCoord.xy / screenSize)).x;\nfloat delta  = abs((z - vZ));\ncolor.w = (((color.w * max((1.0 - (max((delta - 0.002), 0.0) * 1000.0)), 0.0)) * depth) * alpha);\ngl_FragColor = color;\n}"
    );

    companion object {
        /**
         * false returns SOURCE0 and true returns SOURCE1.
         */
        operator fun get(hasAlphaMap: Boolean): ShaderProgramSources {
            if (!hasAlphaMap) {
                return SOURCE0

            } else if (hasAlphaMap) {
                return SOURCE1
            }
            throw IllegalArgumentException()
        }
    }
}
