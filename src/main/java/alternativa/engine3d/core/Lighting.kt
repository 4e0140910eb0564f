/*
 * Holds scene lighting settings; assigning the ambient color also writes it into the default probe
 * as a uniform color.
 */
package alternativa.engine3d.core

import alternativa.engine3d.gles.core.Color

class Lighting {

    var ambientColor = Color(0)
        set(value) {
            field = value
            defaultProbe.setUniformColor(value)
        }

    var lightProbes: Lightprobes = Lightprobes(emptyList(), emptyList(), emptyList(), IntArray(0))

    val defaultProbe = SphericalHarmonicsL2()

    var lightIntensityWithoutShadowMap = 0.5f
}
