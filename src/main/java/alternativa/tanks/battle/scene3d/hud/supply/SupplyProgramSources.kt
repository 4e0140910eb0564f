/*
 * Holds the single GLSL program pair for the supply background, returned by get. The vertex shader
 * treats position as the top-left corner, so uv.y = 0 is the bottom edge. The fragment shader
 * makes alpha (1 - uv.y)(1 - uv.x^4), so the quad is solid at the bottom centre and fades toward
 * the top and both sides. Rows below the cooldown fraction are drawn lighter grey.
 */
package alternativa.tanks.battle.scene3d.hud.supply

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class SupplyProgramSources(override val vertex: String, override val fragment: String) : ShaderProgramSources {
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
attribute vec2 vertex;
varying vec2 vUV;
void main(void) {
gl_Position = position;
gl_Position.xy = (gl_Position.xy + (vertex * size));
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
uniform float cooldown;
varying vec2 vUV;
void main(void) {
float one  = 1.0;
float alpha ;
alpha = ((one - vUV.y) * (one - (((vUV.x * vUV.x) * vUV.x) * vUV.x)));
vec4 color  = vec4(0.2, 0.2, 0.2, alpha);
if ((vUV.y < cooldown)) {
vec3 white  = vec3(0.6, 0.6, 0.6);
color.xyz = white;
}
gl_FragColor = color;
}""");

    companion object {
        /**
         * Always returns SOURCE0, the only entry.
         */
        fun get(): ShaderProgramSources = SOURCE0
    }
}
