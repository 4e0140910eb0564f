/*
 * Holds two GLSL program pairs for the Isis beam, chosen by whether the texture has a separate
 * opacity map. Both share one vertex shader. It derives UVs by dividing the vertex position by
 * planeSize and subtracting uvOffset, negates clip-space y, and passes vertex.y along. The
 * fragment shader uses that value to discard pixels beyond segLength. Each fragment shader shifts
 * U by a sine of the fractional V before sampling, then multiplies the alpha by the alpha uniform.
 */
package alternativa.tanks.battle.weapons.types.isis.effects.material

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class IsisBeamProgramSources(
    override val vertex: String,
    override val fragment: String) : ShaderProgramSources {

    /**
     * The shift is sin(fract(v) * 2π) * 0.11, one wave per texture repeat, so v = 0.25 moves U by
     * -0.11. This pair takes opacity from the diffuse texture's own alpha channel.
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
        uniform mat4 mvp;
        uniform vec2 uvOffset;
        uniform vec2 planeSize;
        attribute vec3 vertex;
        varying vec2 vUVModified;
        varying float vPosition;
        void main(void) {
        vec4 pos  = vec4(vertex, 1.0);
        vPosition = vertex.y;
        pos = (mvp * pos);
        vUVModified = ((vertex.xy / planeSize) - uvOffset);
        vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
        gl_Position = r;
        }""".trimIndent(),
        fragment = """
        #ifndef GL_FRAGMENT_PRECISION_HIGH
        precision mediump float;
        precision mediump int;
        #else
        precision highp float;
        precision highp int;
        #endif
        uniform float segLength;
        uniform sampler2D diffuseTexture;
        uniform float alpha;
        varying vec2 vUVModified;
        varying float vPosition;
        void main(void) {
        if ((vPosition > segLength)) {
        discard;
        }
        vec2 uvs ;
        uvs = vUVModified;
        uvs.x = (uvs.x - (sin((fract(vUVModified.y) * 6.2831855)) * 0.11));
        vec4 color ;
        color = texture2D(diffuseTexture, uvs);
        color.w = (color.w * alpha);
        gl_FragColor = color;
        }""".trimIndent()
    ),

    /**
     * This pair takes color from diffuseTexture and opacity from the red channel of
     * diffuseTexture_opacity.
     */
    SOURCE1(
        vertex = SOURCE0.vertex,
        fragment = """
        #ifndef GL_FRAGMENT_PRECISION_HIGH
        precision mediump float;
        precision mediump int;
        #else
        precision highp float;
        precision highp int;
        #endif
        uniform float segLength;
        uniform sampler2D diffuseTexture;
        uniform sampler2D diffuseTexture_opacity;
        uniform float alpha;
        varying vec2 vUVModified;
        varying float vPosition;
        void main(void) {
        if ((vPosition > segLength)) {
        discard;
        }
        vec2 uvs ;
        uvs = vUVModified;
        uvs.x = (uvs.x - (sin((fract(vUVModified.y) * 6.2831855)) * 0.11));
        vec4 color ;
        color = vec4(texture2D(diffuseTexture, uvs).xyz, texture2D(diffuseTexture_opacity, uvs).x);
        color.w = (color.w * alpha);
        gl_FragColor = color;
        }""".trimIndent()
    );

    companion object {
        /**
         * false maps to SOURCE0 and true maps to SOURCE1.
         */
        fun get(hasAlphaMap: Boolean): ShaderProgramSources =
            if (!hasAlphaMap) SOURCE0
            else if (hasAlphaMap) SOURCE1
            else throw IllegalArgumentException()
    }

}
