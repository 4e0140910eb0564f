/*
 * Holds the single GLSL program pair for the progress bar, returned by get. The vertex shader uses
 * uv as the corner offset and takes position as the top-left corner. The fragment shader paints
 * color where uv.x is below progress and black elsewhere, always fully opaque; progress 0.25 fills
 * the left quarter.
 */
package alternativa.tanks.battle.scene3d.hud.supply.progress

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class SupplyProgressProgramSources(override val vertex: String, override val fragment: String) : ShaderProgramSources {
    SOURCE0("""#ifndef GL_FRAGMENT_PRECISION_HIGH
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
gl_Position.xy = (gl_Position.xy + (uv * size));
gl_Position.y = (gl_Position.y - size.y);
vUV = uv;
}""",
"""#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec3 color;
uniform float progress;
varying vec2 vUV;
void main(void) {
gl_FragColor.xyz = color;
if ((vUV.x >= progress)) {
vec3 black  = vec3(0.0, 0.0, 0.0);
gl_FragColor.xyz = black;
}
float one  = 1.0;
gl_FragColor.w = one;
}""");

    companion object {
        fun get(): ShaderProgramSources = SOURCE0
    }
}
