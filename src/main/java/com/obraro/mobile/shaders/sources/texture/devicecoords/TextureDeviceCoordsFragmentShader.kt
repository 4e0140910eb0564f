/*
 * Supplies GLSL fragment source that colors each fragment by sampling the texture uniform at the
 * interpolated vUV coordinate.
 */
package com.obraro.mobile.shaders.sources.texture.devicecoords

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class TextureDeviceCoordsFragmentShader : ShaderSourceProvider {
    override val source: String get() {
        return """  precision mediump float;
					uniform sampler2D texture;
					varying vec2 vUV;
					void main() {
						gl_FragColor = texture2D(texture, vUV);
					}
					"""
    }
}
