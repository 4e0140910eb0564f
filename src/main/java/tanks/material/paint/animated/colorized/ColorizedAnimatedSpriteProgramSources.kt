/*
 * Holds the four vertex and fragment shader pairs for the colorized animated sprite and maps the
 * two flags to one of them. The vertex stage scales and offsets the UVs by uvModifier and flips y,
 * and the fragment stage samples the texture, scales alpha by the alpha uniform and adds
 * colorTranslate to rgb. Callers get an entry through the companion get operator rather than by
 * name.
 */
package tanks.material.paint.animated.colorized

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class ColorizedAnimatedSpriteProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Vertex: vUV = uv * uvModifier.zw + uvModifier.xy, so with uvModifier (0.25, 0.5, 0.25, 0.5)
     * a corner uv (1, 1) maps to (0.5, 1.0). Fragment: a texel (0.2, 0.3, 0.4) with colorTranslate
     * (0.5, 0, 0) becomes (0.7, 0.3, 0.4), and the shader itself does not clamp the sum.
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", 
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"),
    /**
     * Same text as SOURCE0; the alpha-test flag only selects a separate entry, and neither
     * fragment shader discards fragments.
     */
    SOURCE1("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", 
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = texture2D(texture, vUV);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"),
    /**
     * Alpha comes from the red channel of texture_opacity instead of the main texture's alpha,
     * which is why this entry and SOURCE3 use a second sampler.
     */
    SOURCE2("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", 
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}"),
    /**
     * Same shader text as SOURCE2, chosen when both flags are true.
     */
    SOURCE3("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec4 uvModifier;\nattribute vec2 uv;\nattribute vec3 vertex;\nvarying vec2 vUV;\nvarying vec4 vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos = (mvp * pos);\nvUV = ((uv * uvModifier.zw) + uvModifier.xy);\nvPosition = pos;\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", 
"#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform vec3 colorTranslate;\nuniform sampler2D texture_opacity;\nuniform float alpha;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color ;\ncolor = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);\ncolor.w = (color.w * alpha);\ncolor.xyz = (color.xyz + colorTranslate);\ngl_FragColor = color;\n}");

    companion object {
        /**
         * Each of the four flag pairs maps to exactly one entry: no alpha map gives SOURCE0 or
         * SOURCE1, an alpha map gives SOURCE2 or SOURCE3, and alpha test picks the odd-numbered
         * one.
         */
        operator fun get(hasAlphaMap: Boolean, useAlphaTest: Boolean): ShaderProgramSources = when {
            !hasAlphaMap and !useAlphaTest -> SOURCE0
            !hasAlphaMap and useAlphaTest -> SOURCE1
            hasAlphaMap and !useAlphaTest -> SOURCE2
            hasAlphaMap and useAlphaTest -> SOURCE3
            else -> throw IllegalArgumentException()
        }
    }
}
