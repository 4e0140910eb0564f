/*
 * Supplies GLSL vertex source that forwards uv as vUV, the varying the paired fragment source
 * reads.
 */
package com.obraro.mobile.shaders.sources.texture.devicecoords

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class TextureDeviceCoordsVertexShader : ShaderSourceProvider {
    override val source: String get() {
        return """attribute vec2 pos;
				  attribute vec2 uv;
				  varying vec2 vUV;
				  void main() {
				  	  vUV = uv;
				  	  gl_Position = vec4(pos, 0.0, 1.0);
				  }"""
    }
}
