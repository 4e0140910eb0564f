/*
 * Material that draws a texture with its hue, saturation and value shifted by adjustable offsets.
 * Unlike the other materials, it uses a single fixed GLSL program defined inline. setProgramParams
 * sends the three offsets and the texture on each draw. The fragment shader converts each texel to
 * HSV, applies the offsets and converts back to RGB.
 */
package tanks.material.paint.texture

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.glsl.StandardMaterial
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class HSVOffsetMaterial(
        val texture: GLTexture,
        var hueOffset: Float = 0.0f,
        var saturationOffset: Float = 0.0f,
        var valueOffset: Float = 0.0f
) : StandardMaterial() {
    /**
     * Transparency is taken from the texture once, at construction, and does not follow later
     * texture changes.
     */
    override val transparent: Boolean = texture.transparent

    /**
     * The same sources are returned whatever the shadow, color-transform and alpha-test flags are,
     * so those features have no effect here.
     */
    override fun getProgramSources(useShadowMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources {
        return ProgramSources
    }

    override fun setProgramParams(renderer: Renderer, camera: Camera3D, vertexBuffer: VertexBufferResource, object3d: Object3D) {
        super.setProgramParams(renderer, camera, vertexBuffer, object3d)
        // The offsets are read on every call, so changes to the var fields show up on the next
        // draw.
        renderer.uniform3f("uHSVOffset", hueOffset, saturationOffset, valueOffset)
        texture.attach(renderer, "uTexture")
    }

    object ProgramSources : ShaderProgramSources {
        /**
         * The vertex stage passes uv through unchanged and negates clip-space y after the mvp
         * transform.
         */
        override val vertex = """
            uniform mat4 mvp;
            attribute vec3 vertex;
            attribute vec2 uv;
            varying vec2 vTexCoord;
            void main() {
                vTexCoord = uv;
                vec4 pos = mvp * vec4(vertex, 1.0);
				pos.y = -pos.y;
                gl_Position = pos;
            }
        """

        /**
         * Hue wraps around with mod, while saturation and value are clamped. For example, hue 0.9
         * + 0.2 gives 0.1, and value 0.9 + 0.3 gives 1.0. Alpha passes through unchanged.
         */
        override val fragment = """
            precision mediump float;
            uniform sampler2D uTexture;
			uniform vec3 uHSVOffset;
            varying vec2 vTexCoord;

			// All components are in the range [0..1], including hue.
			vec3 rgb2hsv(vec3 c)
			{
				vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);
				vec4 p = mix(vec4(c.bg, K.wz), vec4(c.gb, K.xy), step(c.b, c.g));
				vec4 q = mix(vec4(p.xyw, c.r), vec4(c.r, p.yzx), step(p.x, c.r));

				float d = q.x - min(q.w, q.y);
				float e = 1.0e-10;
				return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);
			}

			// All components are in the range [0..1], including hue.
			vec3 hsv2rgb(vec3 c)
			{
				vec4 K = vec4(1.0, 2.0 / 3.0, 1.0 / 3.0, 3.0);
				vec3 p = abs(fract(c.xxx + K.xyz) * 6.0 - K.www);
				return c.z * mix(K.xxx, clamp(p - K.xxx, 0.0, 1.0), c.y);
			}

            void main() {
                vec4 color = texture2D(uTexture, vTexCoord);
				vec3 hsv = rgb2hsv(color.rgb);
				hsv.x = mod(hsv.x + uHSVOffset.x, 1.0);
				hsv.yz = clamp(hsv.yz + uHSVOffset.yz, 0.0, 1.0);
				vec3 rgb = hsv2rgb(hsv);
				color = vec4(rgb, color.a);
                gl_FragColor = color;
            }
        """
    }
}
