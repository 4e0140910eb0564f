/*
 * Color material built with component values 1, 0 and 0.8 that carries optional diffuse and
 * opacity map URLs and starts out opaque.
 */
package tanks.material.paint.stub

import tanks.material.paint.color.ColorMaterial

class StubMaterial : ColorMaterial(1f, 0f, 0.8f) {

    var diffuseMapURL: String? = null

    var opacityMapURL: String? = null

    override var transparent: Boolean = false
}
