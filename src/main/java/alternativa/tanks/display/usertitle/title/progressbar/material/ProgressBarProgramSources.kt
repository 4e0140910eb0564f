/*
 * GLSL source for the progress-bar shader, with a single variant. The vertex stage expands a
 * camera-facing quad, and the fragment stage chooses between the fill color and the background
 * color by UV position.
 */
package alternativa.tanks.display.usertitle.title.progressbar.material

import com.obraro.mobile.shaders.sources.ShaderProgramSources

enum class ProgressBarProgramSources : ShaderProgramSources {
    SOURCE0;

    /**
     * The quad corner is offset by (uv - origin) * size * perspectiveScale. The offset is rotated
     * by `rotation` and laid along cameraRight and cameraUp, then transformed by mvp with y
     * negated.
     */
    override val vertex: String
        get() = when (this) {
            SOURCE0 -> """
                #ifndef GL_FRAGMENT_PRECISION_HIGH
                precision mediump float;
                precision mediump int;
                #else
                precision highp float;
                precision highp int;
                #endif
                uniform vec3 cameraUp;
                uniform mat4 mvp;
                uniform float perspectiveScale;
                uniform float rotation;
                uniform vec2 size;
                uniform vec2 origin;
                uniform vec3 cameraRight;
                uniform vec4 uvModifier;
                attribute vec2 uv;
                varying vec2 vUV;
                varying vec4 vPosition;
                void main(void) {
                vec2 offset ;
                offset = ((size * (uv - origin)) * perspectiveScale);
                float cosRotation ;
                float sinRotation ;
                cosRotation = cos(rotation);
                sinRotation = sin(rotation);
                vec2 newPos ;
                newPos.x = ((offset.x * cosRotation) - (offset.y * sinRotation));
                newPos.y = ((offset.x * sinRotation) + (offset.y * cosRotation));
                vec4 pos  = vec4(((newPos.x * cameraRight) - (newPos.y * cameraUp)), 1.0);
                pos = (mvp * pos);
                vUV = ((uv * uvModifier.zw) + uvModifier.xy);
                vPosition = pos;
                vec4 r  = vec4(pos.x, -(pos.y), pos.z, pos.w);
                gl_Position = r;
                }
            """.trimIndent()
        }
    /**
     * A pixel gets the fill color only if vUV.x lies in [0.008, min(progress, 0.992)] and vUV.y
     * lies in [0.1, 0.9]; all other pixels get backColor, which leaves a border. For example, with
     * progress 0.5 the right half is background. The alpha uniform scales the output alpha.
     */
    override val fragment: String
        get() = when (this) {
            SOURCE0 -> """
                #ifndef GL_FRAGMENT_PRECISION_HIGH
                precision mediump float;
                precision mediump int;
                #else
                precision highp float;
                precision highp int;
                #endif
                uniform float alpha;
                uniform vec3 color;
                uniform float progress;
                uniform vec3 backColor;
                varying vec2 vUV;
                void main(void) {
                vec4 bound  = vec4(0.008, 0.1, 0.992, 0.9);
                vec4 result  = vec4(color, 1.0);
                result.w = (result.w * alpha);
                if ((((((vUV.x < bound.x) || (vUV.x > progress)) || (vUV.x > bound.z)) || (vUV.y < bound.y)) || (vUV.y > bound.w))) {
                result.xyz = backColor;
                }
                gl_FragColor = result;
                }
            """.trimIndent()
        }

    companion object {
        /**
         * Always returns SOURCE0, which is the only variant.
         */
        fun get(): ShaderProgramSources {
            return SOURCE0
        }
    }
}
