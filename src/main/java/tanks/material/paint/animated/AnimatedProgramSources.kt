/*
 * Holds eight GLSL vertex and fragment pairs and picks one from three flags: whether opacity comes
 * from a separate map, whether color transform is requested, and whether alpha testing is on.
 * Every vertex shader is the same. It transforms the vertex by mvp, negates clip-space y and
 * remaps UVs with the uvModifier uniform. The fragment shaders differ only in where alpha comes
 * from and whether low-alpha pixels are discarded. get maps the flags to one entry.
 */
package tanks.material.paint.animated

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each entry supplies its vertex and fragment text through the ShaderProgramSources interface, so
 * callers see only those two strings.
 */
enum class AnimatedProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * This entry has no alpha map and no alpha test, so the output is the texel with its alpha
     * scaled by the alpha uniform. The vertex shader maps uv (0.5, 0.5) with offset (0.25, 0) and
     * scale (2, 1) to (1.25, 0.5), and it negates y in gl_Position.
     */
    SOURCE0(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * The alpha test compares the raw texel alpha with alphaTestThreshold before the alpha uniform
     * is applied. With a threshold of 0.5, a texel alpha of 0.4 is discarded, while 0.6 with an
     * alpha of 0.5 survives and is drawn at 0.3.
     */
    SOURCE1(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * This has the same shader text as SOURCE0; the color-transform flag selects this entry but
     * adds no code to it.
     */
    SOURCE2(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * This has the same shader text as SOURCE1 and is chosen for the color-transform case with
     * alpha testing.
     */
    SOURCE3(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * Takes RGB from texture and alpha from the red channel of texture_opacity, both sampled at
     * the same remapped UV, then scales alpha by the alpha uniform.
     */
    SOURCE4(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * Like SOURCE4, but discards the pixel when the opacity-map value is below alphaTestThreshold,
     * before the alpha uniform is applied.
     */
    SOURCE5(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * This has the same shader text as SOURCE4.
     */
    SOURCE6(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    ),
    /**
     * This has the same shader text as SOURCE5.
     */
    SOURCE7(
        vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float alphaTestThreshold;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\nif ((color.w < alphaTestThreshold)) {\ndiscard;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"
    );

    companion object {
        /**
         * The chosen entry's index follows the flags as bits: 4 for hasAlphaMap, 2 for
         * useColorTransform and 1 for useAlphaTest. For example, (true, false, true) gives 4 + 0 +
         * 1 = 5, which is SOURCE5.
         */
        fun get(
            hasAlphaMap: Boolean,
            useColorTransform: Boolean,
            useAlphaTest: Boolean
        ): ShaderProgramSources {
            // The eight branches cover every combination of three Booleans, so the else branch is
            // never reached; it only makes the when expression complete. Infix and evaluates both
            // sides, which has no side effects on plain Boolean parameters.
            return when {
                // The branch order matches the enum order, so it reads as a binary count from 000
                // up to 111.
                !hasAlphaMap and !useColorTransform and !useAlphaTest -> SOURCE0
                !hasAlphaMap and !useColorTransform and useAlphaTest -> SOURCE1
                !hasAlphaMap and useColorTransform and !useAlphaTest -> SOURCE2
                !hasAlphaMap and useColorTransform and useAlphaTest -> SOURCE3
                hasAlphaMap and !useColorTransform and !useAlphaTest -> SOURCE4
                hasAlphaMap and !useColorTransform and useAlphaTest -> SOURCE5
                hasAlphaMap and useColorTransform and !useAlphaTest -> SOURCE6
                hasAlphaMap and useColorTransform and useAlphaTest -> SOURCE7
                else -> throw IllegalArgumentException()
            }
        }
    }
}
