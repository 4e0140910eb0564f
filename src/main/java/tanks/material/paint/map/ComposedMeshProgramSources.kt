/*
 * Holds thirty-two pairs of GLSL vertex and fragment programs for drawing textured meshes lit by
 * one directional light, and picks one by a shadow flag and a sampler array size. Each enum
 * constant supplies its two program texts through the ShaderProgramSources properties. Constants
 * SOURCE0 to SOURCE15 are unshadowed, with textures arrays of 1 to 16 samplers; SOURCE16 to
 * SOURCE31 add shadowMVP, shadowTexture and a four-tap depth comparison, with the same range of
 * array sizes. The vertex stage transforms by mvp, flips y, forwards uv and textureId, and
 * computes a per-vertex illumination between 0.6 and 1.0. The fragment stage samples the texture
 * chosen by the truncated texture id, forces alpha to 1, and scales the colour by an ambient tint
 * plus a brightness. Callers select a program through get, which throws for any size outside 1 to
 * 16.
 */
package tanks.material.paint.map

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each constant passes its two GLSL strings to the constructor, where they become the vertex and
 * fragment overrides of ShaderProgramSources, so a constant can be handed to anything that expects
 * that interface. The strings are built once, when the enum class initialises, and never change.
 * Within each half of the table the vertex text is identical for every entry. The fragment texts
 * differ only in the length of the textures array and, in the shadowed half, in which sampler
 * uniform is declared first.
 */
enum class ComposedMeshProgramSources(
    override val vertex: String,
    override val fragment: String
) :
    ShaderProgramSources {
    /**
     * SOURCE0 has one sampler and no shadow; here is how its vertex lighting works.
     * lightProjection is the dot product of the normal with the negated light direction, clamped
     * to 0..1, and illumination is 0.6 plus 0.4 times that value. With normal (0,1,0) and
     * lightDirWorldSpace (0,-1,0), the projection is 1 and illumination is 1.0. A unit normal 60
     * degrees away from the light gives 0.5 and therefore 0.8. A normal facing away gives a
     * negative dot product, which clamps to 0, so illumination never drops below 0.6.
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
            uniform vec3 lightDirWorldSpace;
            attribute vec2 uv;
            attribute vec3 vertex;
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[1];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE1 declares textures[2]. The fragment stage picks its sampler with int(vTextureId),
     * which truncates toward zero. The textureId attribute should therefore hold a whole number,
     * and the same number on all three vertices of a triangle, so that interpolation leaves it
     * unchanged. Valid ids here are 0 and 1. A value of 1.7 still reads slot 1, while 2.0 lies
     * outside the two-element array.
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
            uniform mat4 mvp;
            uniform vec3 lightDirWorldSpace;
            attribute vec2 uv;
            attribute vec3 vertex;
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[2];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE2 declares textures[3]. In the fragment stage, each channel of the texel colour is
     * multiplied by environmentColor (0.1, 0.1, 0.07) plus brightness. At brightness 0.8, a
     * mid-grey texel (0.5, 0.5, 0.5) becomes (0.45, 0.45, 0.435). At brightness 1.0 the factor is
     * (1.1, 1.1, 1.07), so a white texel comes out above 1.0 in red and green. A normalized
     * fixed-point colour buffer clamps such values to 1.0.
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
            uniform mat4 mvp;
            uniform vec3 lightDirWorldSpace;
            attribute vec2 uv;
            attribute vec3 vertex;
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[3];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE3 declares textures[4], so valid ids are 0 to 3. In the unshadowed fragment text,
     * brightness starts at 1.0 and clamp(1.0, 0.5, 1.0) is still 1.0. The min with illumination
     * therefore returns illumination itself, so the per-vertex light value drives the colour
     * directly. Alpha is overwritten with one.x, which discards any alpha stored in the texture
     * and writes every fragment as opaque; blending that reads source alpha sees 1.0.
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
            uniform mat4 mvp;
            uniform vec3 lightDirWorldSpace;
            attribute vec2 uv;
            attribute vec3 vertex;
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[4];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE4 declares textures[5]. The vertex stage negates pos.y after the mvp multiply, which
     * mirrors the image vertically in clip space. Mirroring one axis also reverses triangle
     * winding in window coordinates. With face culling enabled, a triangle that is
     * counter-clockwise under mvp alone therefore reaches the rasterizer clockwise. Removing or
     * moving this negation changes which faces are culled, not only which way up the picture is.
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
            uniform mat4 mvp;
            uniform vec3 lightDirWorldSpace;
            attribute vec2 uv;
            attribute vec3 vertex;
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[5];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE5 declares textures[6]. Both stages begin with the same precision block: if
     * GL_FRAGMENT_PRECISION_HIGH is not defined, float and int default to mediump; otherwise they
     * default to highp. GLSL ES makes that macro visible in both the vertex and the fragment
     * language whenever the fragment stage supports highp. So on a given device both texts take
     * the same branch, and the shared varyings such as illumination and vTextureId get the same
     * default precision on both sides.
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
            uniform mat4 mvp;
            uniform vec3 lightDirWorldSpace;
            attribute vec2 uv;
            attribute vec3 vertex;
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[6];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE6 declares textures[7]. Each literal starts with a blank line and ends with a
     * whitespace-only line before the closing quotes. trimIndent drops both of those lines because
     * they are blank, then removes the indentation shared by the remaining lines. The text handed
     * to the shader compiler therefore begins with the #ifndef line, and its lines carry no
     * leading spaces from the Kotlin layout.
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
            uniform mat4 mvp;
            uniform vec3 lightDirWorldSpace;
            attribute vec2 uv;
            attribute vec3 vertex;
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[7];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE7 declares textures[8]. The unshadowed programs read these inputs: the uniforms mvp
     * (mat4) and lightDirWorldSpace (vec3), the textures sampler array, and the attributes vertex
     * (vec3, widened to w = 1), uv (vec2), textureId (float) and normal (vec3). No shadow uniform
     * is declared. A caller that switches between shadowed and unshadowed entries cannot find
     * shadowMVP or shadowTexture in these programs.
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
            uniform mat4 mvp;
            uniform vec3 lightDirWorldSpace;
            attribute vec2 uv;
            attribute vec3 vertex;
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[8];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE8 declares textures[9]. The vertex text normalizes neither the normal nor
     * lightDirWorldSpace and applies no matrix to the normal, so the dot product scales with the
     * lengths of both vectors as supplied. With normal (0,1,0) and light direction (0,-0.5,0), the
     * projection is 0.5 and illumination is 0.8, the same result as a unit light at 60 degrees. A
     * light direction of length 2 saturates the clamp at 1 at wider angles.
     */
    SOURCE8(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[9];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE9 declares textures[10]. Illumination stays within 0.6..1.0, and unshadowed brightness
     * equals it. The multiplier on each texel therefore runs from (0.7, 0.7, 0.67) for faces
     * turned from the light to (1.1, 1.1, 1.07) for faces turned toward it. The blue factor is
     * always 0.03 below red and green. Even a face turned fully away keeps about two thirds of its
     * texture colour.
     */
    SOURCE9(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[10];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE10 declares textures[11]. Illumination is computed per vertex and interpolated across
     * each triangle rather than evaluated again per fragment, so lighting varies linearly between
     * vertices. A triangle edge whose ends carry 0.6 and 1.0 shows 0.8 at its midpoint. On coarse
     * meshes with sharply varying normals, the shape of the lighting therefore follows vertex
     * density.
     */
    SOURCE10(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[11];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE11 declares textures[12]. The uv attribute reaches texture2D unchanged through vUV,
     * with no offset or scale applied. Any atlas placement or tiling must therefore already be in
     * the uv attribute. Coordinates outside 0..1 are resolved by the wrap mode of whichever
     * texture is bound to the chosen slot.
     */
    SOURCE11(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[12];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE12 declares textures[13], so the highest valid textureId is 12.0. The id travels as a
     * float through the attribute and the varying, and whole numbers this small are exact at both
     * mediump and highp. The only rounding risk is therefore interpolation between differing
     * per-vertex ids, not the float type itself.
     */
    SOURCE12(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[13];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE13 declares textures[14]. get refers to each constant by name, so the declaration
     * order of constants does not affect which program it returns. What get does depend on is each
     * constant's text: the textures array length must equal the size that get maps to it, and here
     * fourteen maps to SOURCE13.
     */
    SOURCE13(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[14];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE14 declares textures[15]. The local one is the constant vector (1,1,1,1) and is used
     * twice. one.x sets alpha to 1.0. one.xyz times brightness spreads the scalar brightness into
     * a vec3 before environmentColor is added. For example, brightness 0.7 becomes (0.7, 0.7, 0.7)
     * and then the factor (0.8, 0.8, 0.77).
     */
    SOURCE14(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[15];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE15 declares textures[16] and is the largest unshadowed program; get(false, 16) returns
     * it. No unshadowed entry exists for 17 or more samplers, so get throws for those sizes
     * instead of falling back to a smaller array.
     */
    SOURCE15(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[16];
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE16 is the first shadowed entry and declares textures[1]. The vertex stage computes
     * vShadowCoord as shadowMVP times (vertex, 1). It then negates y, as it does for gl_Position,
     * and maps xy from -1..1 to 0..1 with (xy + 1) / 2. A point at shadow-space (-1, 1) becomes
     * (-1, -1) and then (0, 0); a point at (0.5, -0.5) becomes (0.5, 0.5) and then (0.75, 0.75). z
     * and w pass on untouched, and z is remapped later in the fragment stage.
     */
    SOURCE16(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D shadowTexture;
            uniform sampler2D textures[1];
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE17 declares textures[2]. The fragment stage clamps gl_FragCoord.z to 0.978..0.988,
     * rescales it to 0..1 over that 0.01 span, and inverts it to get depth; shadowStep is depth
     * times 0.1. A fragment at window depth 0.983 gives (0.983 - 0.978) / 0.01 = 0.5, so depth is
     * 0.5 and the step is 0.05. At 0.978 or less the step is the full 0.1, and at 0.988 or more it
     * is 0.
     */
    SOURCE17(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D shadowTexture;
            uniform sampler2D textures[2];
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE18 declares textures[3]. From this entry through SOURCE26, the fragment text declares
     * the textures array before shadowTexture. SOURCE16, SOURCE17 and SOURCE27 onward declare
     * shadowTexture first. Apart from that order and the array length, the code is the same, so
     * querying uniforms by name finds the same uniforms in either group.
     */
    SOURCE18(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[3];
            uniform sampler2D shadowTexture;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE19 declares textures[4]. Each tap compares the .x value of the shadow texel with
     * (vShadowCoord.z + 1) / 2 - 0.0035; this maps z from -1..1 to 0..1, like the xy remap. With z
     * = 0.4 the threshold is 0.7 - 0.0035 = 0.6965. A stored value of 0.65 is below it, so that
     * tap darkens the fragment. A stored value of 0.70 is not below it, so that tap leaves
     * brightness alone.
     */
    SOURCE19(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[4];
            uniform sampler2D shadowTexture;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE20 declares textures[5]. There are four taps, and each can subtract shadowStep once,
     * so the largest total drop is 4 times 0.1 = 0.4 and newBrightness never falls below 0.6. The
     * later clamp to 0.5..1.0 therefore never reaches its lower bound in these programs. The
     * outcome steps in quarters: 0, 1, 2, 3 or 4 shadowed taps at full step give 1.0, 0.9, 0.8,
     * 0.7 or 0.6.
     */
    SOURCE20(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[5];
            uniform sampler2D shadowTexture;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE21 declares textures[6]. Shadow and light are combined by min, not by multiplying. A
     * fragment with illumination 0.9 and three shadowed taps at full step gets min(0.9, 0.7) =
     * 0.7, which gives the colour factor (0.8, 0.8, 0.77). Shadowed brightness is at least 0.6,
     * and so is illumination. A fully shadowed fragment and a face turned from the light therefore
     * both end at 0.6, so shadow never darkens a surface below an unlit face.
     */
    SOURCE21(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[6];
            uniform sampler2D shadowTexture;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE22 declares textures[7]. The four disk offsets are added to the remapped shadow xy, so
     * they are in texture-coordinate units; the largest component is about 9.5e-4. On a shadow
     * texture 1024 texels wide, that is just under one texel, and the taps together span about two
     * texels. Their size in texels changes with the resolution of the shadow texture.
     */
    SOURCE22(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[7];
            uniform sampler2D shadowTexture;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE23 declares textures[8]. Shadow xy is remapped in the vertex stage, and z in the
     * fragment stage, without dividing by w. The lookup therefore matches the shadow texture only
     * where shadowMVP leaves w at 1. For example, with w = 2 a clip x of 1.0 is 0.5 after the
     * divide and 0.75 as a texture coordinate, but this code produces 1.0.
     */
    SOURCE23(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[8];
            uniform sampler2D shadowTexture;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE24 declares textures[9]. Only the .x channel of shadowTexture is compared. The stored
     * depth must therefore sit in the first channel, on the same 0..1 scale as (z + 1) / 2. For
     * fixed-point formats texture2D returns normalized values, and a depth spread across several
     * channels is not reassembled here.
     */
    SOURCE24(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[9];
            uniform sampler2D shadowTexture;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE25 declares textures[10]. Consider a surface compared against its own stored depth,
     * both at 0.7. Without the bias, it sits exactly on the boundary of the test, where rounding
     * noise of either sign could flip the result. With the bias the threshold becomes 0.6965. A
     * stored 0.698 then counts as lit, and only a texel more than 0.0035 closer, such as 0.69,
     * darkens the tap.
     */
    SOURCE25(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[10];
            uniform sampler2D shadowTexture;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE26 declares textures[11]. shadowStep depends on the fragment's own window depth, so
     * the same shadow looks weaker further away. At gl_FragCoord.z 0.986, depth is 1 - 0.8 = 0.2
     * and the step is 0.02, so four shadowed taps lower brightness only to 0.92. Beyond 0.988 the
     * darkening is zero, although all four lookups still run.
     */
    SOURCE26(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D textures[11];
            uniform sampler2D shadowTexture;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE27 declares textures[12], and from here to the end shadowTexture is declared first
     * again, as in SOURCE16 and SOURCE17. Apart from the array length, its vertex text and
     * fragment body match SOURCE26. Its unshadowed counterpart with the same array length is
     * SOURCE11.
     */
    SOURCE27(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D shadowTexture;
            uniform sampler2D textures[12];
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE28 declares textures[13]. A shadowed program reads every unshadowed input plus the
     * shadowMVP matrix and shadowTexture. It therefore samples one more sampler than its array
     * length: fourteen here, made up of thirteen array slots and the shadow map. vShadowCoord is
     * the extra varying that carries data from the vertex stage to the fragment stage.
     */
    SOURCE28(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D shadowTexture;
            uniform sampler2D textures[13];
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE29 declares textures[14]. Shadow xy values outside 0..1, for geometry beyond the
     * extent of shadowMVP, are still sampled. What the taps read there depends on the wrap mode
     * and contents of the shadow texture, not on this code. Because of the disk offsets, a tap
     * near an edge can land just past it even when the centre coordinate lies inside.
     */
    SOURCE29(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D shadowTexture;
            uniform sampler2D textures[14];
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE30 declares textures[15]. Worked through: window depth 0.980 gives depth 1 - 0.2 = 0.8
     * and a step of 0.08. If two of the four taps pass the comparison, newBrightness is 1 - 0.16 =
     * 0.84. With illumination 0.95 the min picks 0.84, the factor is (0.94, 0.94, 0.91), and a
     * texel (0.5, 0.4, 0.3) becomes (0.47, 0.376, 0.273).
     */
    SOURCE30(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D shadowTexture;
            uniform sampler2D textures[15];
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    ),

    /**
     * SOURCE31 declares textures[16] and is the last constant; get(true, 16) returns it. It
     * samples seventeen samplers in all, counting shadowTexture. The semicolon after this entry
     * ends the constant list, so the members that follow belong to the enum class body.
     */
    SOURCE31(
        vertex = """
            
            #ifndef GL_FRAGMENT_PRECISION_HIGH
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
            attribute float textureId;
            attribute vec3 normal;
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 inp  = vec4(vertex, 1.0);
            vec4 pos ;
            pos = (mvp * inp);
            vUV = uv;
            vTextureId = textureId;
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vShadowCoord = (shadowMVP * inp);
            vShadowCoord.y = -(vShadowCoord.y);
            vShadowCoord.xy = ((vShadowCoord.xy + one.xy) / 2.0);
            float lightProjection  = dot(normal, -(lightDirWorldSpace));
            illumination = (0.6 + (clamp(lightProjection, 0.0, 1.0) * 0.4));
            pos.y = -(pos.y);
            gl_Position = pos;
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
            uniform sampler2D shadowTexture;
            uniform sampler2D textures[16];
            varying vec4 vShadowCoord;
            varying float illumination;
            varying vec2 vUV;
            varying float vTextureId;
            void main(void) {
            vec4 one  = vec4(1.0, 1.0, 1.0, 1.0);
            vec4 color ;
            int index  = int(vTextureId);
            color = texture2D(textures[index], vUV);
            color.w = one.x;
            float brightness  = 1.0;
            vec3 environmentColor  = vec3(0.1, 0.1, 0.07);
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
            brightness = min(illumination, clamp(brightness, 0.5, 1.0));
            color.xyz = (color.xyz * (environmentColor + (one.xyz * brightness)));
            gl_FragColor = color;
            }
        """.trimIndent()
    );
    /**
     * Holds no state, only the lookup, so callers can choose a program from two parameters without
     * naming a constant.
     */
    companion object {

        /**
         * Each branch pairs the shadow flag with one exact size, so at most one branch can match
         * and the order of the branches does not change the result. For size n, the unshadowed
         * constant is SOURCE(n - 1) and the shadowed one is SOURCE(n + 15): get(false, 3) gives
         * SOURCE2 and get(true, 3) gives SOURCE18. Zero, negative values and values above 16 fall
         * to else and throw IllegalArgumentException with no message, whatever useShadow is. The
         * declared return type is the interface, so callers see only vertex and fragment.
         */
        fun get(useShadow: Boolean, samplerArraySize: Int): ShaderProgramSources = when {
            // One sampler without shadow gives SOURCE0, whose textures[1] leaves 0 as the only
            // valid id, so every fragment samples the same texture.
            !useShadow && samplerArraySize == 1 -> SOURCE0
            // Two samplers without shadow give SOURCE1, with valid ids 0 and 1 and no shadow
            // uniforms to set.
            !useShadow && samplerArraySize == 2 -> SOURCE1
            // Three samplers give SOURCE2; in this unshadowed half, the constant's index is always
            // one less than the size.
            !useShadow && samplerArraySize == 3 -> SOURCE2
            // Four samplers give SOURCE3, with valid ids 0 to 3; an id of 4.0 would fall outside
            // its array.
            !useShadow && samplerArraySize == 4 -> SOURCE3
            // Five samplers give SOURCE4, whose vertex text is identical to that of every other
            // unshadowed size.
            !useShadow && samplerArraySize == 5 -> SOURCE4
            // Six samplers give SOURCE5, with ids 0 through 5 and the same lighting as the smaller
            // sizes.
            !useShadow && samplerArraySize == 6 -> SOURCE5
            // Seven samplers give SOURCE6, which still needs only mvp and lightDirWorldSpace
            // besides the sampler array.
            !useShadow && samplerArraySize == 7 -> SOURCE6
            // Eight samplers give SOURCE7, with ids 0 through 7.
            !useShadow && samplerArraySize == 8 -> SOURCE7
            // Nine samplers give SOURCE8; the highest valid textureId is 8.0.
            !useShadow && samplerArraySize == 9 -> SOURCE8
            // Ten samplers give SOURCE9, the first unshadowed entry with a two-digit array length,
            // still at index size minus one.
            !useShadow && samplerArraySize == 10 -> SOURCE9
            // Eleven samplers give SOURCE10, with ids 0 through 10.
            !useShadow && samplerArraySize == 11 -> SOURCE10
            // Twelve samplers give SOURCE11, with ids 0 through 11 and no shadow lookup.
            !useShadow && samplerArraySize == 12 -> SOURCE11
            // Thirteen samplers give SOURCE12, whose highest valid id is 12.0.
            !useShadow && samplerArraySize == 13 -> SOURCE12
            // Fourteen samplers give SOURCE13, with ids up to 13.
            !useShadow && samplerArraySize == 14 -> SOURCE13
            // Fifteen samplers give SOURCE14, with ids 0 through 14.
            !useShadow && samplerArraySize == 15 -> SOURCE14
            // Sixteen samplers give SOURCE15, the largest unshadowed size; 17 with useShadow false
            // matches no branch and throws.
            !useShadow && samplerArraySize == 16 -> SOURCE15
            // Shadowed sizes begin here: one array sampler plus the shadow map selects SOURCE16,
            // two samplers in total, at index size plus 15.
            useShadow && samplerArraySize == 1 -> SOURCE16
            // Two array samplers with shadow give SOURCE17, three samplers in total; its fragment
            // declares shadowTexture before the array.
            useShadow && samplerArraySize == 2 -> SOURCE17
            // Three with shadow give SOURCE18, the first shadowed entry to declare the textures
            // array ahead of shadowTexture; four samplers in total.
            useShadow && samplerArraySize == 3 -> SOURCE18
            // Four with shadow give SOURCE19: five samplers in total, valid ids 0 to 3.
            useShadow && samplerArraySize == 4 -> SOURCE19
            // Five with shadow give SOURCE20: six samplers in total, valid ids 0 to 4.
            useShadow && samplerArraySize == 5 -> SOURCE20
            // Six with shadow give SOURCE21: seven samplers in total, valid ids 0 to 5.
            useShadow && samplerArraySize == 6 -> SOURCE21
            // Seven with shadow give SOURCE22: eight samplers in total, valid ids 0 to 6.
            useShadow && samplerArraySize == 7 -> SOURCE22
            // Eight with shadow give SOURCE23: nine samplers in total, valid ids 0 to 7.
            useShadow && samplerArraySize == 8 -> SOURCE23
            // Nine with shadow give SOURCE24: ten samplers in total, valid ids 0 to 8.
            useShadow && samplerArraySize == 9 -> SOURCE24
            // Ten with shadow give SOURCE25: eleven samplers in total, valid ids 0 to 9.
            useShadow && samplerArraySize == 10 -> SOURCE25
            // Eleven with shadow give SOURCE26, the last entry that declares the textures array
            // before shadowTexture; twelve samplers in total.
            useShadow && samplerArraySize == 11 -> SOURCE26
            // Twelve with shadow give SOURCE27, where shadowTexture is declared first again;
            // thirteen samplers in total.
            useShadow && samplerArraySize == 12 -> SOURCE27
            // Thirteen with shadow give SOURCE28: fourteen samplers in total, valid ids 0 to 12.
            useShadow && samplerArraySize == 13 -> SOURCE28
            // Fourteen with shadow give SOURCE29: fifteen samplers in total, valid ids 0 to 13.
            useShadow && samplerArraySize == 14 -> SOURCE29
            // Fifteen with shadow give SOURCE30: sixteen samplers in total, valid ids 0 to 14.
            useShadow && samplerArraySize == 15 -> SOURCE30
            // Sixteen with shadow give SOURCE31, seventeen samplers counting shadowTexture; any
            // larger size falls through to else and throws.
            useShadow && samplerArraySize == 16 -> SOURCE31
            else -> throw IllegalArgumentException()
        }
    }
}
