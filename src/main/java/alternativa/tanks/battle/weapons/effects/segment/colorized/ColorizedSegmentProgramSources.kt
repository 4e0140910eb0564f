/*
 * Holds the shader pair for colorized segments. The vertex stage scales the vertex xy by `scaleXY`
 * and keeps the unscaled y in `vPosition`. It derives UVs as `vertex.xy / planeSize - uvOffset`
 * and negates the clip-space y. The fragment stage discards anything past `segLength`, adds
 * `colorTranslate` and multiplies alpha by the `alpha` uniform. `get` chooses between the two
 * entries.
 */
package alternativa.tanks.battle.weapons.effects.segment.colorized

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each entry supplies GLSL vertex and fragment text through `ShaderProgramSources`. The vertex
 * shader is the same in both entries.
 */
enum class ColorizedSegmentProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Used when the texture has no alpha map, so opacity comes from the diffuse texture's own
     * alpha. Example: texel (0.2, 0.3, 0.4, 0.5) plus `colorTranslate` (0.1, 0, 0, 0) gives (0.3,
     * 0.3, 0.4, 0.5). With `alpha` 0.5, w becomes 0.25.
     */
    SOURCE0(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nuniform vec2 scaleXY;\nuniform vec2 planeSize;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos.xy = (pos.xy * scaleXY);\nvPosition = vertex.y;\npos = (mvp * pos);\nvUVModified = ((vertex.xy / planeSize) - uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        (("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform float segLength;\nuniform sampler2D diffuseTexture;\nuniform vec4 colorTranslate;\n" +
                "uniform float alpha;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nif ((vPosition > segLength)) {\ndiscard;\n}\nvec4 color ;\n") +
                "color = texture2D(diffuseTexture, vUVModified);\n" +
                "color = (color + colorTranslate);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}")
    ),
    /**
     * Used with a separate alpha map. RGB is read from `diffuseTexture` and opacity from the red
     * channel of `diffuseTexture_opacity`, before the same add and alpha multiply.
     */
    SOURCE1(
        "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nuniform vec2 scaleXY;\nuniform vec2 planeSize;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos.xy = (pos.xy * scaleXY);\nvPosition = vertex.y;\npos = (mvp * pos);\nvUVModified = ((vertex.xy / planeSize) - uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}",
        (("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform float segLength;\nuniform sampler2D diffuseTexture;\nuniform vec4 colorTranslate;\nuniform sampler2D diffuseTexture_opacity;\n" +
                "uniform float alpha;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nif ((vPosition > segLength)) {\ndiscard;\n}\nvec4 color ;\n") +
                "color = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);\n" +
                "color = (color + colorTranslate);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}")
    );

    companion object {
        /**
         * A false flag returns `SOURCE0` and a true flag returns `SOURCE1`.
         */
        fun get(hasAlphaMap: Boolean): ShaderProgramSources = if (!hasAlphaMap) SOURCE0
        else if (hasAlphaMap) SOURCE1
        else throw IllegalArgumentException()
    }
}
