/*
 * Supplies GLSL source for drawing a HUD quad in a solid color from a uniform, with opacity from
 * the texture's alpha channel times an alpha uniform. The vertex shader offsets a clip-space
 * anchor by the UV-scaled size and then shifts it down by the height, so the anchor is the quad's
 * top-left corner. It also flips V for sampling. The one enum entry is what get() returns.
 */
package alternativa.engine3d.materials.hud.colorized

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class ColorizedHudTextureProgramSources(
    override val vertex: String,
    override val fragment: String
): ShaderProgramSources {

    /**
     * Example: with size (0.5, 0.2), UV (0,0) lands at position minus (0, 0.2) and UV (1,1) lands
     * at position plus (0.5, 0), so the quad hangs right of and below the anchor.
     */
    SOURCE0(
        vertex = """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform vec2 size;
            uniform vec4 position;
            attribute vec2 uv;
            varying vec2 vUV;
            void main(void) {
            gl_Position = position;
            vec2 shift  = vec2(0.0, size.y);
            gl_Position.xy = (gl_Position.xy + ((uv * size) - shift));
            vUV = uv;
            float one  = 1.0;
            vUV.y = (one - vUV.y);
            }
        """.trimIndent(),
        fragment = """
            #ifndef GL_FRAGMENT_PRECISION_HIGH
            precision mediump float;
            precision mediump int;
            #else
            precision highp float;
            precision highp int;
            #endif
            uniform sampler2D texture;
            uniform float alpha;
            uniform vec3 color;
            varying vec2 vUV;
            void main(void) {
            vec4 outColor  = vec4(color, (texture2D(texture, vUV).w * alpha));
            gl_FragColor = outColor;
            }
        """.trimIndent()
    );

    companion object {
        /**
         * Always returns SOURCE0, the only entry.
         */
        fun get(): ShaderProgramSources = SOURCE0
    }
}
