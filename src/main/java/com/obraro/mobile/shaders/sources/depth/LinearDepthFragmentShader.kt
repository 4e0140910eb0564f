/*
 * Overrides each fragment's depth with the interpolated vZ passed from the vertex stage.
 */
package com.obraro.mobile.shaders.sources.depth

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class LinearDepthFragmentShader : ShaderSourceProvider {
    override val source = """ #version 300 es
				in highp float vZ;
				void main() {
					gl_FragDepth = vZ;
				}
			"""
}
