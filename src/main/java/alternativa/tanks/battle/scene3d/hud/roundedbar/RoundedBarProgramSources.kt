/*
 * Holds the rounded-bar shader pair as the single enum constant SOURCE0, which get() returns.
 */
package alternativa.tanks.battle.scene3d.hud.roundedbar

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class RoundedBarProgramSources(
        override val vertex: String,
        override val fragment: String) : ShaderProgramSources {
    /**
     * The vertex shader multiplies x by orientation, adds offsetX, and scales the radial texture
     * value by uScale. The fragment shader samples only where the along-arc value lies in [from,
     * to] and divides rgb by alpha. It then resets pixels with alpha at or below zero to
     * transparent, discarding the divide's result for them, and finally scales alpha by the alpha
     * uniform.
     */
    SOURCE0(
vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform float offsetX;\nuniform float orientation;\nuniform float uScale;\nattribute vec2 uv;\nattribute vec2 position;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 vertex  = vec4(((position.x * orientation) + offsetX), position.y, 0.5, 1.0);\ngl_Position = vertex;\nvUV = uv;\nvUV.x = (vUV.x * uScale);\n}",

fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform sampler2D texture;\nuniform float to;\nuniform float alpha;\nuniform float from;\nvarying vec2 vUV;\nvoid main(void) {\nvec4 color  = vec4(0.0, 0.0, 0.0, 0.0);\nvec4 transparent  = vec4(0.0, 0.0, 0.0, 0.0);\nif (((vUV.y >= from) && (vUV.y <= to))) {\ncolor = texture2D(texture, vUV);\n}\ncolor.xyz = (color.xyz / color.w);\nif ((color.w <= transparent.w)) {\ncolor = transparent;\n}\ncolor.w = (color.w * alpha);\ngl_FragColor = color;\n}");

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
