/*
 * Supplies GLSL ES vertex and fragment shader pairs for a HUD quad that sweeps a charged texture
 * over an empty one by angle, with one variant for textures that carry their own alpha and one for
 * separate opacity maps. Both variants share the same vertex shader and the same angle test, and
 * differ only in how each fragment gets its color and alpha. Callers pass a Boolean to the
 * companion get to receive the matching ShaderProgramSources. They must then supply the uniforms
 * size, position and progress, plus every sampler named in the chosen fragment source.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate.program

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant supplies the vertex and fragment strings required by ShaderProgramSources, and
 * every source opens with a block that selects highp precision when GL_FRAGMENT_PRECISION_HIGH is
 * defined and mediump otherwise. The shared vertex stage adds vertex*size minus (0, size.y) to the
 * position uniform. With vertex in 0..1, the quad therefore extends size.x to the right of
 * position and size.y below it. vUV flips vertex.y so the top of the quad maps to texture v = 0,
 * and the uv attribute passes through unchanged as vPoint.
 */
internal enum class UltimateHudProgramSources(
            override val vertex: String,
            override val fragment: String
        ) : ShaderProgramSources {


    /**
     * The fragment stage turns vPoint into a sweep angle. For x < 0 the angle is π/2 minus
     * atan(y/x), which lies in 0..π. Otherwise it is 3π/2 minus atan(y/x), which lies in π..2π.
     * For example, (−1,−1) gives 0.785, (−1,1) gives 2.356 and (1,0) gives 4.712, so the angle
     * grows from straight down through −x, up and +x. Fragments with angle < progress sample
     * chargedTexture and the rest sample emptyTexture, so progress 0 shows only the empty texture
     * and progress ≥ 2π shows only the charged one. The rgb is divided by alpha, and any alpha ≤ 0
     * is replaced by transparent black, which also drops the result of a zero division.
     */
    SOURCE0(
                "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                        "precision mediump float;\n" +
                        "precision mediump int;\n" +
                        "#else\n" +
                        "precision highp float;\n" +
                        "precision highp int;\n" +
                        "#endif\n" +
                        "uniform vec2 size;\n" +
                        "uniform vec4 position;\n" +
                        "attribute vec2 uv;\n" +
                        "attribute vec2 vertex;\n" +
                        "varying vec2 vUV;\n" +
                        "varying vec2 vPoint;\n" +
                        "void main(void) {\n" +
                        "gl_Position = position;\n" +
                        "vec2 shift  = vec2(0.0, size.y);\n" +
                        "gl_Position.xy = (gl_Position.xy + ((vertex * size) - shift));\n" +
                        "vUV = vertex;\n" +
                        "vUV.y = (-(vUV.y) + 1.0);\n" +
                        "vPoint = uv;\n" +
                        "}",
                "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                        "precision mediump float;\n" +
                        "precision mediump int;\n" +
                        "#else\n" +
                        "precision highp float;\n" +
                        "precision highp int;\n" +
                        "#endif\n" +
                        "uniform sampler2D emptyTexture;\n" +
                        "uniform sampler2D chargedTexture;\n" +
                        "uniform float progress;\n" +
                        "varying vec2 vUV;\n" +
                        "varying vec2 vPoint;\n" +
                        "void main(void) {\n" +
                        "vec4 color ;\n" +
                        "vec4 transparent  = vec4(0.0, 0.0, 0.0, 0.0);\n" +
                        "float angle  = atan((vPoint.y / vPoint.x));\n" +
                        "if ((vPoint.x < 0.0)) {\n" +
                        "angle = ((angle - 1.5707964) * -1.0);\n" +
                        "}\n" +
                        "else {\n" +
                        "angle = (4.712389 - angle);\n" +
                        "}\n" +
                        "if ((angle < progress)) {\n" +
                        "color = texture2D(chargedTexture, vUV);\n" +
                        "color.xyz = (color.xyz / color.w);\n" +
                        "if ((color.w <= transparent.w)) {\n" +
                        "color = transparent;\n" +
                        "}\n" +
                        "}\n" +
                        "else {\n" +
                        "color = texture2D(emptyTexture, vUV);\n" +
                        "color.xyz = (color.xyz / color.w);\n" +
                        "if ((color.w <= transparent.w)) {\n" +
                        "color = transparent;\n" +
                        "}\n" +
                        "}\n" +
                        "gl_FragColor = color;\n" +
                        "}"
            ),


    /**
     * Uses the same angle test, but takes rgb from the color texture and alpha from the red
     * channel of the matching _opacity texture. The color is not divided by alpha and there is no
     * transparency cutoff.
     */
    SOURCE1(
                "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                        "precision mediump float;\n" +
                        "precision mediump int;\n" +
                        "#else\n" +
                        "precision highp float;\n" +
                        "precision highp int;\n" +
                        "#endif\n" +
                        "uniform vec2 size;\n" +
                        "uniform vec4 position;\n" +
                        "attribute vec2 uv;\n" +
                        "attribute vec2 vertex;\n" +
                        "varying vec2 vUV;\n" +
                        "varying vec2 vPoint;\n" +
                        "void main(void) {\n" +
                        "gl_Position = position;\n" +
                        "vec2 shift  = vec2(0.0, size.y);\n" +
                        "gl_Position.xy = (gl_Position.xy + ((vertex * size) - shift));\n" +
                        "vUV = vertex;\n" +
                        "vUV.y = (-(vUV.y) + 1.0);\n" +
                        "vPoint = uv;\n" +
                        "}",
                "#ifndef GL_FRAGMENT_PRECISION_HIGH\n" +
                        "precision mediump float;\n" +
                        "precision mediump int;\n" +
                        "#else\n" +
                        "precision highp float;\n" +
                        "precision highp int;\n" +
                        "#endif\n" +
                        "uniform sampler2D emptyTexture;\n" +
                        "uniform sampler2D chargedTexture;\n" +
                        "uniform float progress;\n" +
                        "uniform sampler2D chargedTexture_opacity;\n" +
                        "uniform sampler2D emptyTexture_opacity;\n" +
                        "varying vec2 vUV;\n" +
                        "varying vec2 vPoint;\n" +
                        "void main(void) {\n" +
                        "vec4 color ;\n" +
                        "float angle  = atan((vPoint.y / vPoint.x));\n" +
                        "if ((vPoint.x < 0.0)) {\n" +
                        "angle = ((angle - 1.5707964) * -1.0);\n" +
                        "}\n" +
                        "else {\n" +
                        "angle = (4.712389 - angle);\n" +
                        "}\n" +
                        "if ((angle < progress)) {\n" +
                        "color = vec4(texture2D(chargedTexture, vUV).xyz, texture2D(chargedTexture_opacity, vUV).x);\n" +
                        "}\n" +
                        "else {\n" +
                        "color = vec4(texture2D(emptyTexture, vUV).xyz, texture2D(emptyTexture_opacity, vUV).x);\n" +
                        "}\n" +
                        "gl_FragColor = color;\n" +
                        "}"
            );

    companion object {

        /**
         * Maps false to SOURCE0, which divides rgb by the texture's own alpha, and true to
         * SOURCE1, which reads alpha from the opacity maps.
         */
        operator fun get( hasAlphaMap: Boolean): ShaderProgramSources {
            return if(!hasAlphaMap) SOURCE0
            else{
                if(hasAlphaMap) SOURCE1
                else throw IllegalArgumentException()
            }
        }
    }
}
