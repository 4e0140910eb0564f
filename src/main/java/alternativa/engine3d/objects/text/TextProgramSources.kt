/*
 * Holds the GLSL pair used by TextMaterial. The vertex shader stretches the unit-square uv
 * attribute into a quad of the given size hanging below position, and maps the quad to the atlas
 * region. The fragment shader tints the sampled texel by color and multiplies its alpha by alpha.
 */
package alternativa.engine3d.objects.text

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class TextProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {

    /**
     * The vertex shader flips uv.y, so the quad's top row samples the region's top edge at
     * uvOffset.
     */
    SOURCE0(
        vertex = """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform vec2 uvOffset;
uniform vec2 size;
uniform vec4 position;
uniform vec2 uvSize;
attribute vec2 uv;
varying vec2 vUV;
void main(void) {
gl_Position = position;
gl_Position.xy = (gl_Position.xy + (uv * size));
gl_Position.y = (gl_Position.y - size.y);
vUV = uv;
vUV.y = (-(uv.y) + 1.0);
vUV = ((vUV * uvSize) + uvOffset);
}""",
        fragment = """#ifndef GL_FRAGMENT_PRECISION_HIGH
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
vec4 outColor ;
outColor = texture2D(texture, vUV);
outColor.xyz = (outColor.xyz * color);
outColor.w = (outColor.w * alpha);
gl_FragColor = outColor;
}"""
    );

    companion object {

        /**
         * Returns the only source set, which TextMaterial.draw passes to setProgram.
         */
        fun get(): ShaderProgramSources = SOURCE0
    }

}
