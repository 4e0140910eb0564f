/*
 * Mutable material description whose material, maps and matrix start null, whose numeric values
 * start at zero and whose name starts empty.
 */
package alternativa.engine3d.loaders.format3ds

import alternativa.engine3d.materials.Material
import alternativa.geom.Matrix

class MaterialData {
    var material: Material? = null
    var color = 0
    var transparency = 0
    var specular = 0
    var glossiness = 0
    var diffuseMap: MapData? = null
    var opacityMap: MapData? = null
    var name: String = ""
    var matrix: Matrix? = null
}
