/*
 * Holds two GLSL shader pairs that share the same vertex stage. The vertex shader scales xy by
 * scaleXY, negates clip-space y, and passes the unscaled vertex.y on as vPosition. It derives UVs
 * as vertex.xy / planeSize - uvOffset. The fragment shader discards fragments whose vPosition
 * exceeds segLength, cutting the full-height quad down to the current length, then multiplies
 * opacity by the alpha uniform. The two fragment stages differ only in where opacity comes from.
 */
package alternativa.tanks.battle.weapons.effects.segment

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class SegmentProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * Opacity comes from the diffuse texture's own alpha. For example, with planeSize (2,8) and
     * uvOffset (0.5,0), corner (-1,10) maps to UV (-1, 1.25) and corner (1,0) maps to (0, 0).
     */
    SOURCE0("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nuniform vec2 scaleXY;\nuniform vec2 planeSize;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos.xy = (pos.xy * scaleXY);\nvPosition = vertex.y;\npos = (mvp * pos);\nvUVModified = ((vertex.xy / planeSize) - uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform float segLength;\nuniform sampler2D diffuseTexture;\nuniform float alpha;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nif ((vPosition > segLength)) {\ndiscard;\n}\nvec4 color ;\ncolor = texture2D(diffuseTexture, vUVModified);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}"),
    /**
     * Colour is sampled from diffuseTexture, and opacity from the red channel of
     * diffuseTexture_opacity at the same UV.
     */
    SOURCE1("#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform mat4 mvp;\nuniform vec2 uvOffset;\nuniform vec2 scaleXY;\nuniform vec2 planeSize;\nattribute vec3 vertex;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nvec4 pos  = vec4(vertex, 1.0);\npos.xy = (pos.xy * scaleXY);\nvPosition = vertex.y;\npos = (mvp * pos);\nvUVModified = ((vertex.xy / planeSize) - uvOffset);\nvec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);\ngl_Position = r;\n}", "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform float segLength;\nuniform sampler2D diffuseTexture;\nuniform sampler2D diffuseTexture_opacity;\nuniform float alpha;\nvarying vec2 vUVModified;\nvarying float vPosition;\nvoid main(void) {\nif ((vPosition > segLength)) {\ndiscard;\n}\nvec4 color ;\ncolor = vec4(texture2D(diffuseTexture, vUVModified).xyz, texture2D(diffuseTexture_opacity, vUVModified).x);\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}");

    companion object {
        operator fun get(hasAlphaMap: Boolean): ShaderProgramSources {
            // false selects the pair that uses the texture's own alpha, and true selects the pair
            // that reads the separate opacity texture.
            return when (hasAlphaMap) {
                false -> SOURCE0
                true -> SOURCE1
                else -> throw IllegalArgumentException()
            }
        }
    }
}
