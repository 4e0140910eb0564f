/*
 * Supplies the GLSL ES text that draws a textured quad turned toward the camera, and lets callers
 * pick a program through the companion's get. Per vertex, only a uv corner arrives as an
 * attribute. The shader turns that corner into an offset from origin, rotates it in the sprite
 * plane, lays it along cameraRight and cameraUp, and projects it with mvp. Per fragment, a colour
 * is sampled at vUV and its alpha is multiplied by the alpha uniform last. Callers read the chosen
 * entry only through the vertex and fragment strings that the ShaderProgramSources interface
 * exposes.
 */
package tanks.material.paint.sprite

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Eight GLSL ES program pairs for camera-facing sprites, one per combination of the three flags in
 * get. Every variant shares the same vertex shader. The fragment shaders differ in where alpha
 * comes from, whether low-alpha texels are discarded and whether rgb takes the colour transform
 * (colorMultiplier, then colorOffset). Uniform and attribute names here
 * are the names the program exposes, so renaming one also means renaming it wherever it is bound.
 */
enum class SpriteProgramSources(
    override val vertex: String,
    override val fragment: String,
) : ShaderProgramSources {
    /**
     * No flag is set here. The vertex math is the same in every entry: offset =
     * size*(uv-origin)*perspectiveScale. With size (2,1), origin (0.5,0.5) and perspectiveScale 1,
     * the corner uv (1,1) gives (1,0.5), and a corner equal to origin gives zero. Rotation by π/2
     * radians turns (1,0.5) into (-0.5,1), placed at -0.5*cameraRight - 1*cameraUp, so a larger v
     * moves against cameraUp. Because w is 1, the sprite's placement comes only from mvp.
     * gl_Position has clip-space y negated, while vPosition keeps the unflipped value.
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
            varying vec2 vUV;
            void main(void) {
            vec4 color ;
            color = texture2D(texture, vUV);
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent(),
    ),
    /**
     * No alpha map and no transform, but the alpha test is on. The discard compares the texel's
     * own alpha with alphaTestThreshold before the alpha uniform scales it. With threshold 0.5, a
     * texel alpha of 0.6 survives even at alpha 0.1 and is written as 0.06, while 0.4 is dropped
     * at any alpha. The comparison is strict, so a texel exactly at the threshold is kept, and a
     * threshold of 0 discards nothing from a normalized texture. In SOURCE0 the same path runs
     * without the test: rgb is untouched and only alpha is scaled, so texel alpha 0.8 at alpha 0.5
     * becomes 0.4.
     */
    SOURCE1(
        vertex = """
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
            uniform float alphaTestThreshold;
            uniform float alpha;
            varying vec2 vUV;
            void main(void) {
            vec4 color ;
            color = texture2D(texture, vUV);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent(),
    ),
    /**
     * As SOURCE0, with useColorTransform set: rgb becomes colour*colorMultiplier + colorOffset
     * before alpha is scaled.
     */
    SOURCE2(
        vertex = """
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
            uniform vec3 colorMultiplier;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec2 vUV;
            void main(void) {
            vec4 color ;
            color = texture2D(texture, vUV);
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent(),
    ),
    /**
     * As SOURCE1, with the colour transform of SOURCE2 after the alpha test.
     */
    SOURCE3(
        vertex = """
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
            uniform vec3 colorMultiplier;
            uniform float alphaTestThreshold;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec2 vUV;
            void main(void) {
            vec4 color ;
            color = texture2D(texture, vUV);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent(),
    ),
    /**
     * The alpha map is on, with no transform and no test. rgb is read from texture, and that
     * texture's own alpha is ignored. Alpha comes from the red channel of texture_opacity. Both
     * samplers use the same vUV, which the vertex shader computes as uv*uvModifier.zw +
     * uvModifier.xy. With uvModifier (0.25, 0, 0.25, 1), the quad's uv range 0..1 maps to u
     * 0.25..0.5 and v 0..1 in both images, so the opacity image must share the colour image's
     * layout.
     */
    SOURCE4(
        vertex = """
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
            uniform sampler2D texture_opacity;
            uniform float alpha;
            varying vec2 vUV;
            void main(void) {
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent(),
    ),
    /**
     * The alpha map and alpha test are on, with no transform. The test runs on the opacity map's
     * red value rather than on the colour texture's alpha. It still runs before the alpha uniform
     * is applied, so fading a sprite through alpha never changes which fragments are discarded.
     */
    SOURCE5(
        vertex = """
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
            uniform float alphaTestThreshold;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            varying vec2 vUV;
            void main(void) {
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent(),
    ),
    /**
     * As SOURCE4, with the colour transform of SOURCE2.
     */
    SOURCE6(
        vertex = """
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
            uniform vec3 colorMultiplier;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec2 vUV;
            void main(void) {
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent(),
    ),
    /**
     * As SOURCE5, with the colour transform of SOURCE2 after the alpha test.
     */
    SOURCE7(
        vertex = """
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
            uniform vec3 colorMultiplier;
            uniform float alphaTestThreshold;
            uniform sampler2D texture_opacity;
            uniform float alpha;
            uniform vec3 colorOffset;
            varying vec2 vUV;
            void main(void) {
            vec4 color ;
            color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
            if ((color.w < alphaTestThreshold)) {
            discard;
            }
            color.xyz = ((color.xyz * colorMultiplier) + colorOffset);
            color.w = (color.w * alpha);
            gl_FragColor = color;
            }
        """.trimIndent(),
    );

    /**
     * Declaring get as an operator on the companion lets callers write
     * SpriteProgramSources[hasAlphaMap, useColorTransform, useAlphaTest]. Its declared return type
     * is the interface, so callers see only the vertex and fragment strings.
     */
    companion object {
        /**
         * Each entry's ordinal equals 4 for hasAlphaMap, plus 2 for useColorTransform, plus 1 for
         * useAlphaTest. For example, (true, false, true) gives 4+0+1 = 5, which is SOURCE5. Each
         * branch names its entry directly, so this pattern is a convention of the listing and not
         * something get relies on. The eight branches cover every combination, so the else branch,
         * which a subject-less when needs as an expression, is never taken.
         */
        operator fun get(hasAlphaMap: Boolean, useColorTransform: Boolean, useAlphaTest: Boolean): ShaderProgramSources = when {
             // Each program declares only the uniforms it reads, so SOURCE0 has no
             // alphaTestThreshold, colorMultiplier, colorOffset or texture_opacity. Under standard
             // GL, a location query for those names on this program yields -1, and setting values
             // there has no effect.
             !hasAlphaMap && !useColorTransform && !useAlphaTest -> SOURCE0
             // This is the alpha test alone. It adds only alphaTestThreshold to SOURCE0's
             // uniforms, so binding code for SOURCE0 covers it once the threshold is also set.
             !hasAlphaMap && !useColorTransform && useAlphaTest -> SOURCE1
             // This is the colour transform without an alpha map or test. Multiplier (1,1,1) with
             // offset (0,0,0) leaves rgb unchanged, and multiplier (0,0,0) with offset (1,1,1)
             // paints every texel white while keeping its alpha. Multiplier (0.5,0.5,0.5) halves
             // brightness. Sums above 1 are written as computed and are clamped only when stored
             // in a normalized colour buffer.
             !hasAlphaMap && useColorTransform && !useAlphaTest -> SOURCE2
             // The transform and test run without an alpha map. The test reads the texel's alpha
             // before colorMultiplier and colorOffset touch rgb. The transform never changes alpha
             // in any entry, so it cannot affect the test.
             !hasAlphaMap && useColorTransform && useAlphaTest -> SOURCE3
             // This is the alpha map alone, the first entry here that samples two textures.
             // texture_opacity therefore needs its own texture unit, bound alongside the one for
             // texture.
             hasAlphaMap && !useColorTransform && !useAlphaTest -> SOURCE4
             // The alpha map and alpha test are on. With threshold 0.5, an opacity red of 0.3
             // discards the fragment even where the colour texture's alpha is 1.
             hasAlphaMap && !useColorTransform && useAlphaTest -> SOURCE5
             // The alpha map and transform are on, with no test, so every fragment is drawn. An
             // opacity red of 0 still yields alpha 0, whatever colorOffset adds to rgb.
             hasAlphaMap && useColorTransform && !useAlphaTest -> SOURCE6
             // All three flags are set: alpha is read from the opacity map, tested, then rgb is
             // transformed, then alpha is scaled. Because the test precedes the transform,
             // colorOffset can never bring a discarded fragment back.
             hasAlphaMap && useColorTransform && useAlphaTest -> SOURCE7
            else -> throw IllegalArgumentException()
        }
    }
}
