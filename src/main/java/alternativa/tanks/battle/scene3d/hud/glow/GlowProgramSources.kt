/*
 * Holds the glow shader pair as the single enum constant SOURCE0, which get() returns as
 * ShaderProgramSources.
 */
package alternativa.tanks.battle.scene3d.hud.glow

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class GlowProgramSources(
        override val vertex: String,
        override val fragment: String) : ShaderProgramSources {
    /**
     * The vertex shader moves position by uv × size and then down by size.y. The fragment shader
     * paints the uniform color with alpha equal to 0.5 minus the uv distance from the center. That
     * gives 0.5 in the middle, 0 at distance 0.5, and below 0 toward the corners.
     */
    SOURCE0(
vertex = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec2 size;\nuniform vec4 position;\nattribute vec2 uv;\nvarying vec2 vUV;\nvoid main(void) {\ngl_Position = position;\ngl_Position.xy = (gl_Position.xy + (uv * size));\ngl_Position.y = (gl_Position.y - size.y);\nvUV = uv;\n}",

fragment = "#ifndef GL_FRAGMENT_PRECISION_HIGH\nprecision mediump float;\nprecision mediump int;\n#else\nprecision highp float;\nprecision highp int;\n#endif\nuniform vec3 color;\nvarying vec2 vUV;\nvoid main(void) {\ngl_FragColor.xyz = color;\nvec2 center  = vec2(0.5, 0.5);\nfloat distance ;\ndistance = length((vUV - center));\ngl_FragColor.w = (center.x - distance);\n}");

    companion object {
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
