/*
 * Projects vertices by mvp with Y flipped, and outputs clip z rescaled from near..far to 0..1.
 */
package com.obraro.mobile.shaders.sources.depth

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class LinearDepthVertexShader : ShaderSourceProvider {
    /**
     * With near 1, far 11 and clip z 6, vZ is 0.5.
     */
    override val source = """ #version 300 es
				uniform mat4 mvp;
				uniform float near;
				uniform float far;
				out highp float vZ;
				in vec3 vertex;
				void main() {
					gl_Position = mvp * vec4(vertex, 1.0);
					gl_Position.y *= -1.0;
					vZ = (clamp(gl_Position.z, near, far) - near) / (far - near);
				}
			"""
}
