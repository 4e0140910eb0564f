/*
 * Fragment stage with an empty body, so it writes no color.
 */
package com.obraro.mobile.shaders.sources.depth

import com.obraro.mobile.shaders.sources.ShaderSourceProvider

class DepthFragmentShader : ShaderSourceProvider {
    override val source = "void main() {}"
}
