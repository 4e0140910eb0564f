/*
 * Holds 32 ready-made GLSL ES vertex and fragment source pairs for a textured material whose color
 * is remapped by a matrix plus an offset, and selects one of them from five boolean feature flags.
 * Each enum entry implements ShaderProgramSources by passing its two strings to the constructor,
 * and get walks a fixed chain of conditions to return the one entry whose flags match, so callers
 * never assemble shader text themselves. Every vertex shader transforms the vertex by mvp and
 * negates clip-space y. Every fragment shader samples texture, applies colorTransform plus the tR,
 * tG, tB, tA offset, multiplies rgb by environmentColor plus a brightness clamped to [0.5, 1.0],
 * and scales alpha by the alpha uniform. Each flag only adds a piece on top of that shared core: a
 * separate opacity texture, an alpha-test discard, a four-sample shadow-map lookup, a per-vertex
 * fog factor or a normal-based illumination value.
 */
package tanks.material.paint.texture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Shader sources for every combination of flags. The entry index is built from
 * hasAlphaMap, useShadow, useAlphaTest, useFog and useNormals, hasAlphaMap being the highest bit.
 */
enum class ColorizedTextureProgramSources(
    override val vertex: String,
    override val fragment: String,
) : ShaderProgramSources {
    /**
     * Index 0, all flags false, is the smallest pair: the vertex shader reads only mvp, uv and
     * vertex, and sets illumination to the constant 1.0 taken from a vec2. In the fragment shader
     * brightness starts at 1.0 and the clamp leaves it there, so rgb is multiplied by (1.09, 1.09,
     * 1.047); a transformed red of 0.5 becomes 0.545. Alpha is the transformed texture alpha times
     * the alpha uniform, e.g. 0.8 * 0.5 = 0.4. With colorTransform set to the identity and tR, tG,
     * tB, tA all zero, the sampled color reaches the brightness step unchanged.
     */
    SOURCE0(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
attribute vec2 uv;
attribute vec3 vertex;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 1 (useNormals only) adds the normal attribute and the lightDirWorldSpace uniform to
     * the vertex shader. Illumination becomes 0.6 + 0.4 * clamp(dot(normal, -lightDirWorldSpace),
     * 0, 1), so it ranges from 0.6 for normals at or beyond a right angle to the reversed light
     * direction up to 1.0 when the dot reaches 1. Example: a dot of 0.5 gives 0.6 + 0.2 = 0.8.
     * Neither vector is normalized in the shader, so their lengths scale the dot before the clamp.
     * The fragment shader text is the same as SOURCE0's.
     */
    SOURCE1(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 2 (useFog only) adds the fogParams uniform and the vFogFactor varying, computed per
     * vertex as pos.z * fogParams.x + fogParams.y from the clip-space position after mvp;
     * fogParams.z is not read. Example: pos.z 20 with fogParams (0.04, -0.1, any) gives 0.8 - 0.1
     * = 0.7. The pos.y negation earlier in main changes only y, so it has no effect on this
     * factor. The fragment shader is the same as SOURCE0's.
     */
    SOURCE2(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 fogParams;
attribute vec2 uv;
attribute vec3 vertex;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 3 (useFog and useNormals) combines the vertex additions of SOURCE1 and SOURCE2, so it
     * declares both lightDirWorldSpace and fogParams and needs the normal attribute. Both derived
     * varyings come from the same vertex: a dot(normal, -lightDirWorldSpace) of 1.4 is clamped to
     * 1 and gives illumination 1.0, while pos.z 5 with fogParams (0.1, 0.0) gives vFogFactor 0.5.
     * The fragment side is still the plain core with brightness held at 1.0.
     */
    SOURCE3(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform vec3 fogParams;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 4 (useAlphaTest only) keeps SOURCE0's vertex shader and adds alphaTestThreshold to the
     * fragment shader, discarding the fragment when the raw sampled alpha is below it. The test
     * runs before colorTransform, the offset and the alpha uniform are applied: a texel with alpha
     * 0.3 against a threshold of 0.5 is dropped even if the transform would raise its alpha, while
     * a texel with alpha 0.6 is kept even if an alpha uniform of 0.1 later brings it to 0.06. The
     * comparison is strict less-than, so alpha equal to the threshold passes.
     */
    SOURCE4(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
attribute vec2 uv;
attribute vec3 vertex;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 5 (useAlphaTest and useNormals) pairs SOURCE1's vertex shader with SOURCE4's
     * discarding fragment shader. For illumination, a unit normal pointing exactly against a unit
     * light direction gives a dot of 1 and illumination 1.0, and a perpendicular one gives 0 and
     * the floor of 0.6. On the fragment side, a threshold of 1.0 keeps only texels whose sampled
     * alpha is exactly 1.0, since anything below is discarded before the color math.
     */
    SOURCE5(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 6 (useAlphaTest and useFog) pairs SOURCE2's vertex shader, which writes vFogFactor,
     * with the alpha-test fragment shader of SOURCE4. When fogParams.x is zero the factor is just
     * fogParams.y at every vertex, e.g. 0.25 everywhere, and when fogParams.y is zero it is
     * proportional to clip-space z. The discard decision is made per fragment from the sampled
     * alpha alone and does not depend on this per-vertex value.
     */
    SOURCE6(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 fogParams;
attribute vec2 uv;
attribute vec3 vertex;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 7 (useAlphaTest, useFog and useNormals; 4 + 2 + 1) is the last entry without shadow or
     * opacity map. Its vertex shader is SOURCE3's, reading normal, lightDirWorldSpace and
     * fogParams, and its fragment shader is the alpha-test one. Example vertex: pos.z 10 with
     * fogParams (0.05, 0.1) gives vFogFactor 0.6, and a dot of 0.25 gives illumination 0.7.
     */
    SOURCE7(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform vec3 fogParams;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 8 (useShadow only) is the first entry with shadow mapping. Its vertex shader adds
     * shadowMVP and writes vShadowCoord = shadowMVP * inp from the untransformed vertex, so the
     * value does not depend on mvp or on the later pos.y flip. Its y is negated and then x and y
     * are mapped from [-1, 1] to [0, 1] by (v + 1) / 2: shadow-space (0.5, 0.2) becomes (0.5,
     * -0.2) and then (0.75, 0.4). z and w are passed on as produced, and the mapping is applied to
     * the raw product without dividing by w.
     */
    SOURCE8(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 9 (useShadow and useNormals) joins SOURCE8's shadow path with SOURCE1's illumination.
     * In the fragment shader each shadowed sample subtracts shadowStep = depth * 0.1, where depth
     * = 1 - (clamp(gl_FragCoord.z, 0.978, 0.988) - 0.978) / 0.01. A window depth of 0.978 or less
     * gives depth 1 and a step of 0.1; 0.988 or more gives depth 0, so no sample darkens; 0.983
     * gives depth 0.5 and a step of 0.05. The darkening therefore shrinks linearly to zero across
     * that narrow window-depth band.
     */
    SOURCE9(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 10 (useShadow and useFog) adds SOURCE2's fog output to the shadow path. Each of the
     * four samples reads the red channel of shadowTexture at vShadowCoord.xy plus one fixed disk
     * offset and counts as shadowed when that value is below (vShadowCoord.z + 1) / 2 - 0.0035.
     * Example: vShadowCoord.z 0.2 maps to 0.6, so the threshold is 0.5965; a stored 0.59 darkens,
     * while 0.5965 or 0.6 does not. Every offset component is smaller than 0.001 in magnitude, so
     * the four reads stay within that distance of the centre coordinate.
     */
    SOURCE10(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 fogParams;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 11 (useShadow, useFog and useNormals). The four tests accumulate into newBrightness,
     * starting from 1.0, and the result is clamped to [0.5, 1.0] before it scales the color. At
     * gl_FragCoord.z 0.983 (step 0.05) with three of four samples shadowed, 1.0 - 0.15 = 0.85, so
     * rgb is multiplied by (0.94, 0.94, 0.897). At depth 1 with all four shadowed the result is
     * 0.6, the lowest four steps of 0.1 can reach, giving a multiplier of (0.69, 0.69, 0.647).
     */
    SOURCE11(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform vec3 fogParams;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 12 (useShadow and useAlphaTest) uses SOURCE8's vertex shader and a fragment shader
     * that runs the alpha discard right after sampling texture, before the depth, disk and
     * shadow-map code. A discarded fragment writes no color whatever the shadow result would have
     * been. For kept fragments, the shadow arithmetic works on the color after colorTransform and
     * the offset, as in SOURCE8.
     */
    SOURCE12(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float alphaTestThreshold;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 13 (8 + 4 + 1: useShadow, useAlphaTest, useNormals). The vertex shader reads normal,
     * lightDirWorldSpace and shadowMVP; the fragment shader reads texture, shadowTexture,
     * alphaTestThreshold and the color uniforms. Example fragment: sampled alpha 0.4 with
     * threshold 0.5 is discarded; alpha 0.5 passes and, at gl_FragCoord.z 0.988 or beyond, keeps
     * brightness 1.0 whatever the shadow map holds, because shadowStep is 0 there.
     */
    SOURCE13(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float alphaTestThreshold;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 14 (useShadow, useAlphaTest and useFog; 8 + 4 + 2) pairs SOURCE10's vertex shader,
     * which writes both vShadowCoord and vFogFactor, with the alpha-test shadow fragment shader of
     * SOURCE12. In the vertex shader vShadowCoord is computed before the pos.y negation and
     * vFogFactor after it; both lines read values the negation leaves untouched, so swapping them
     * would give the same results.
     */
    SOURCE14(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 fogParams;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float alphaTestThreshold;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 15 (useShadow, useAlphaTest, useFog and useNormals; 8 + 4 + 2 + 1) is the last entry
     * without an opacity map and the one with the most inputs so far: normal, lightDirWorldSpace,
     * fogParams, shadowMVP, shadowTexture and alphaTestThreshold besides the shared ones. Worked
     * fragment: alpha 0.7 over threshold 0.5 passes, gl_FragCoord.z 0.978 gives a step of 0.1, two
     * shadowed samples give brightness 0.8 and an rgb multiplier of (0.89, 0.89, 0.847).
     */
    SOURCE15(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform vec3 fogParams;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float alphaTestThreshold;
uniform float tG;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = texture2D(texture, vUV);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 16 (hasAlphaMap only) is the first entry using a separate opacity texture. Its
     * fragment shader builds color from texture's rgb and texture_opacity's red channel as alpha,
     * so texture's own alpha is not read. Example: texture (0.2, 0.4, 0.6, 0.1) with an opacity
     * red of 0.9 gives (0.2, 0.4, 0.6, 0.9) before colorTransform. Both samplers are read at the
     * same vUV, so the two textures share one UV layout. The vertex shader is the same as
     * SOURCE0's.
     */
    SOURCE16(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
attribute vec2 uv;
attribute vec3 vertex;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 17 (hasAlphaMap and useNormals) pairs SOURCE1's vertex shader with SOURCE16's
     * opacity-map fragment shader. Because colorTransform is a full 4x4 matrix, the opacity value
     * can also feed into rgb and vice versa: a matrix whose only non-identity entry maps input
     * alpha into output red adds opacity times that entry to red. Example: with a diagonal of (1,
     * 1, 1, 0.5) and tA 0.1, an opacity of 0.8 becomes 0.5 before the alpha uniform scales it.
     */
    SOURCE17(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 18 (hasAlphaMap and useFog) pairs SOURCE2's vertex shader, which writes vFogFactor,
     * with SOURCE16's fragment shader. Continuing the alpha chain: an opacity of 0.8 under an
     * identity colorTransform, tA 0 and alpha uniform 0.5 gives a final alpha of 0.4. rgb follows
     * the core path, so a texel red of 0.9 leaves as 0.981 with brightness 1.0.
     */
    SOURCE18(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 fogParams;
attribute vec2 uv;
attribute vec3 vertex;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 19 (hasAlphaMap, useFog and useNormals; 16 + 2 + 1) pairs SOURCE3's vertex shader with
     * the opacity-map fragment shader. It needs the normal attribute, lightDirWorldSpace and
     * fogParams on the vertex side, and texture plus texture_opacity on the fragment side. The
     * output is not clamped in the shader, so an rgb value near 1.0 times 1.09 can exceed 1.0 in
     * gl_FragColor.
     */
    SOURCE19(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform vec3 fogParams;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 20 (hasAlphaMap and useAlphaTest). The discard compares the opacity texture's red
     * channel, now in color.w, against alphaTestThreshold, again before colorTransform and the
     * alpha uniform. Example: opacity red 0.2 with threshold 0.25 is discarded regardless of
     * texture's own alpha. The vertex shader is the same as SOURCE0's.
     */
    SOURCE20(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
attribute vec2 uv;
attribute vec3 vertex;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 21 (hasAlphaMap, useAlphaTest and useNormals; 16 + 4 + 1) is what get returns for
     * (true, false, true, false, true). It pairs SOURCE1's illumination vertex shader with
     * SOURCE20's opacity-tested fragment shader. An opacity of exactly the threshold, e.g. 0.25
     * against 0.25, is kept because the test is strict less-than.
     */
    SOURCE21(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 22 (hasAlphaMap, useAlphaTest and useFog; 16 + 4 + 2) pairs SOURCE2's fog vertex
     * shader with the opacity-tested fragment shader. Example vertex: pos.z 8 with fogParams
     * (0.125, -0.5) gives vFogFactor 0.5; example fragment: opacity 0.1 against threshold 0.3 is
     * discarded.
     */
    SOURCE22(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 fogParams;
attribute vec2 uv;
attribute vec3 vertex;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 23 (hasAlphaMap, useAlphaTest, useFog and useNormals; 16 + 4 + 2 + 1) is the last
     * entry without shadow mapping. Its vertex shader is SOURCE3's and its fragment shader
     * SOURCE20's. The five flag bits here are 1, 0, 1, 1, 1 in the order hasAlphaMap, useShadow,
     * useAlphaTest, useFog, useNormals.
     */
    SOURCE23(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform vec3 fogParams;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform float alphaTestThreshold;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 24 (hasAlphaMap and useShadow) pairs SOURCE8's vertex shader with a fragment shader
     * that reads three samplers: texture for rgb, texture_opacity for alpha and shadowTexture for
     * the four depth comparisons. The opacity value only affects alpha; brightness from the shadow
     * tests scales rgb alone. Example: brightness 0.9 with opacity 0.6 and alpha uniform 1.0 keeps
     * alpha 0.6 while rgb is multiplied by (0.99, 0.99, 0.947).
     */
    SOURCE24(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 25 (hasAlphaMap, useShadow and useNormals; 16 + 8 + 1). The vertex shader computes
     * vShadowCoord and illumination from the same vertex: shadow clip xy (-1, 1) maps to (0, 0)
     * after the y negation and (v + 1) / 2, and a dot of 0.75 gives illumination 0.9. The fragment
     * shader is SOURCE24's.
     */
    SOURCE25(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 26 (hasAlphaMap, useShadow and useFog; 16 + 8 + 2). The vertex shader is SOURCE10's,
     * writing vShadowCoord and vFogFactor. In the fragment shader a shadow-space z of -1 maps to a
     * compare value of 0 - 0.0035, so no stored value of 0 or more counts as shadowed there; a z
     * of 1 maps to 0.9965.
     */
    SOURCE26(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 fogParams;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 27 (hasAlphaMap, useShadow, useFog and useNormals; 16 + 8 + 2 + 1) pairs SOURCE11's
     * vertex shader with the opacity-map shadow fragment shader. Worked fragment at gl_FragCoord.z
     * 0.9805: depth 1 - 0.25 = 0.75, shadowStep 0.075, and one shadowed sample leaves brightness
     * 0.925.
     */
    SOURCE27(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform vec3 fogParams;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 28 (hasAlphaMap, useShadow and useAlphaTest; 16 + 8 + 4). The fragment shader discards
     * on the opacity red channel before any shadow work, then runs SOURCE24's shadow path on
     * surviving fragments. Example: opacity 0.45 against threshold 0.5 writes nothing; opacity
     * 0.55 continues to the four shadow-map reads.
     */
    SOURCE28(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float alphaTestThreshold;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 29 (hasAlphaMap, useShadow, useAlphaTest and useNormals; 16 + 8 + 4 + 1) pairs
     * SOURCE13's vertex shader with SOURCE28's fragment shader. It needs the normal attribute,
     * lightDirWorldSpace and shadowMVP on the vertex side and texture, texture_opacity,
     * shadowTexture and alphaTestThreshold on the fragment side.
     */
    SOURCE29(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float alphaTestThreshold;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 30 (hasAlphaMap, useShadow, useAlphaTest and useFog; 16 + 8 + 4 + 2) pairs SOURCE14's
     * vertex shader with SOURCE28's fragment shader. Worked fragment: opacity 0.9 passes a
     * threshold of 0.5, gl_FragCoord.z 0.985 gives depth 0.3 and shadowStep 0.03, and four
     * shadowed samples leave brightness 0.88.
     */
    SOURCE30(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 fogParams;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
vec2 one2  = vec2(1.0, 1.0);
illumination = one2.x;
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float alphaTestThreshold;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    ),
    /**
     * Index 31, every flag true (16 + 8 + 4 + 2 + 1), declares the full set of inputs: mvp,
     * lightDirWorldSpace, fogParams and shadowMVP uniforms, the uv, vertex and normal attributes,
     * and texture, texture_opacity, shadowTexture, alphaTestThreshold plus the color uniforms in
     * the fragment shader. As the last constant it ends with the semicolon that closes the entry
     * list before the companion object.
     */
    SOURCE31(
        vertex =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform mat4 mvp;
uniform vec3 lightDirWorldSpace;
uniform vec3 fogParams;
uniform mat4 shadowMVP;
attribute vec2 uv;
attribute vec3 vertex;
attribute vec3 normal;
varying vec4 vShadowCoord;
varying float illumination;
varying vec2 vUV;
varying float vFogFactor;
void main(void) {
vec4 inp  = vec4(vertex, 1.0);
vec4 pos ;
pos = (mvp * inp);
vUV = uv;
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vShadowCoord = (shadowMVP * inp);
vShadowCoord.y = -(vShadowCoord.y);
vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
pos.y = -(pos.y);
gl_Position = pos;
illumination = (0.6 + (clamp(dot(normal, -(lightDirWorldSpace)), 0.0, 1.0) * 0.4));
vFogFactor = ((pos.z * fogParams.x) + fogParams.y);
}""",
        fragment =
            """#ifndef GL_FRAGMENT_PRECISION_HIGH
precision mediump float;
precision mediump int;
#else
precision highp float;
precision highp int;
#endif
uniform sampler2D texture;
uniform sampler2D shadowTexture;
uniform float alphaTestThreshold;
uniform float tG;
uniform sampler2D texture_opacity;
uniform float alpha;
uniform mat4 colorTransform;
uniform float tR;
uniform float tB;
uniform float tA;
varying vec4 vShadowCoord;
varying vec2 vUV;
void main(void) {
vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
vec4 color ;
color = vec4(texture2D(texture, vUV).xyz, texture2D(texture_opacity, vUV).x);
if ((color.w < alphaTestThreshold)) {
discard;
}
vec4 colorTranslate  = vec4(tR, tG, tB, tA);
color = ((colorTransform * color) + colorTranslate);
float brightness  = 1.0;
vec3 environmentColor  = vec3(0.089999996, 0.089999996, 0.047000002);
vec2 disk1  = vec2(-9.4201625E-4, -3.9906215E-4);
vec2 disk2  = vec2(9.4558607E-4, -7.6890725E-4);
vec2 disk3  = vec2(-9.41841E-5, -9.293887E-4);
vec2 disk4  = vec2(3.4495938E-4, 2.9387762E-4);
float mmin  = 0.978;
float mmax  = 0.988;
float depth  = (1.0 - ((clamp(gl_FragCoord.z, mmin, mmax) - mmin) / (mmax - mmin)));
float bias  = 0.0035;
float shadowStep  = (depth * 0.1);
float pixel ;
float newBrightness  = brightness;
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk1)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk2)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk3)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
pixel = texture2D(shadowTexture, (vShadowCoord.xy + disk4)).x;
if ((pixel < (((vShadowCoord.z + 1.0) / 2.0) - bias))) {
newBrightness = (newBrightness - shadowStep);
}
brightness = newBrightness;
brightness = clamp(brightness, 0.5, 1.0);
color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
color.w = (color.w * alpha);
gl_FragColor = color;
}""",
    );

    /**
     * Holds the flag-based lookup so callers can reach it as ColorizedTextureProgramSources.get
     * without naming a specific constant.
     */
    companion object {
        /**
         * Maps five flags to the entry whose index is hasAlphaMap*16 + useShadow*8 +
         * useAlphaTest*4 + useFog*2 + useNormals*1 by testing the combinations in ascending index
         * order and returning at the first match. Example: (true, false, true, false, true) gives
         * 16 + 4 + 1 = 21 and returns SOURCE21. Kotlin's infix and on Boolean evaluates both
         * operands, which here are plain parameters. The result is one of the shared enum
         * constants, so repeated calls with the same flags return the same instance.
         */
        fun get(
            hasAlphaMap: Boolean,
            useShadow: Boolean,
            useAlphaTest: Boolean,
            useFog: Boolean,
            useNormals: Boolean,
        ): ShaderProgramSources {
            // Each condition spells out all five flags, so exactly one branch matches any input,
            // and the order of branches does not affect which entry is returned.
            if (!hasAlphaMap and !useShadow and !useAlphaTest and !useFog and !useNormals) {
                return SOURCE0
            } else if (!hasAlphaMap and !useShadow and !useAlphaTest and !useFog and useNormals) {
                return SOURCE1
            } else if (!hasAlphaMap and !useShadow and !useAlphaTest and useFog and !useNormals) {
                return SOURCE2
            } else if (!hasAlphaMap and !useShadow and !useAlphaTest and useFog and useNormals) {
                return SOURCE3
            } else if (!hasAlphaMap and !useShadow and useAlphaTest and !useFog and !useNormals) {
                return SOURCE4
            } else if (!hasAlphaMap and !useShadow and useAlphaTest and !useFog and useNormals) {
                return SOURCE5
            } else if (!hasAlphaMap and !useShadow and useAlphaTest and useFog and !useNormals) {
                return SOURCE6
            } else if (!hasAlphaMap and !useShadow and useAlphaTest and useFog and useNormals) {
                return SOURCE7
            } else if (!hasAlphaMap and useShadow and !useAlphaTest and !useFog and !useNormals) {
                // From here on useShadow is true, so indices 8 to 15 and, later, 24 to 31 select
                // shaders that need shadowMVP and shadowTexture.
                return SOURCE8
            } else if (!hasAlphaMap and useShadow and !useAlphaTest and !useFog and useNormals) {
                return SOURCE9
            } else if (!hasAlphaMap and useShadow and !useAlphaTest and useFog and !useNormals) {
                return SOURCE10
            } else if (!hasAlphaMap and useShadow and !useAlphaTest and useFog and useNormals) {
                return SOURCE11
            } else if (!hasAlphaMap and useShadow and useAlphaTest and !useFog and !useNormals) {
                return SOURCE12
            } else if (!hasAlphaMap and useShadow and useAlphaTest and !useFog and useNormals) {
                return SOURCE13
            } else if (!hasAlphaMap and useShadow and useAlphaTest and useFog and !useNormals) {
                return SOURCE14
            } else if (!hasAlphaMap and useShadow and useAlphaTest and useFog and useNormals) {
                return SOURCE15
            } else if (hasAlphaMap and !useShadow and !useAlphaTest and !useFog and !useNormals) {
                // From here on hasAlphaMap is true, so the returned fragment shaders take alpha
                // from texture_opacity instead of texture.
                return SOURCE16
            } else if (hasAlphaMap and !useShadow and !useAlphaTest and !useFog and useNormals) {
                return SOURCE17
            } else if (hasAlphaMap and !useShadow and !useAlphaTest and useFog and !useNormals) {
                return SOURCE18
            } else if (hasAlphaMap and !useShadow and !useAlphaTest and useFog and useNormals) {
                return SOURCE19
            } else if (hasAlphaMap and !useShadow and useAlphaTest and !useFog and !useNormals) {
                return SOURCE20
            } else if (hasAlphaMap and !useShadow and useAlphaTest and !useFog and useNormals) {
                return SOURCE21
            } else if (hasAlphaMap and !useShadow and useAlphaTest and useFog and !useNormals) {
                return SOURCE22
            } else if (hasAlphaMap and !useShadow and useAlphaTest and useFog and useNormals) {
                return SOURCE23
            } else if (hasAlphaMap and useShadow and !useAlphaTest and !useFog and !useNormals) {
                return SOURCE24
            } else if (hasAlphaMap and useShadow and !useAlphaTest and !useFog and useNormals) {
                return SOURCE25
            } else if (hasAlphaMap and useShadow and !useAlphaTest and useFog and !useNormals) {
                return SOURCE26
            } else if (hasAlphaMap and useShadow and !useAlphaTest and useFog and useNormals) {
                return SOURCE27
            } else if (hasAlphaMap and useShadow and useAlphaTest and !useFog and !useNormals) {
                return SOURCE28
            } else if (hasAlphaMap and useShadow and useAlphaTest and !useFog and useNormals) {
                return SOURCE29
            } else if (hasAlphaMap and useShadow and useAlphaTest and useFog and !useNormals) {
                return SOURCE30
            } else if (hasAlphaMap and useShadow and useAlphaTest and useFog and useNormals) {
                return SOURCE31
            } else {
                // The 32 branches above cover every combination of five booleans, so no input
                // reaches this throw.
                throw IllegalArgumentException()
            }
        }
    }
}
