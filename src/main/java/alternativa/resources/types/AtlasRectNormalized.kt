/*
 * Converts a pixel-space atlas rectangle into a UV offset and scale by dividing its position and
 * size by the atlas dimensions. It copies the rectangle's library name and name, and the secondary
 * constructor takes the dimensions from an Atlas.
 */
package alternativa.resources.types

import alternativa.engine3d.objects.mesh.builder.UVTransform
import projects.tanks.multiplatform.resources.map.types.Atlas
import projects.tanks.multiplatform.resources.map.types.AtlasRect

class AtlasRectNormalized(
    var libraryName: String = "",
    var name: String = "",
    var uvTransform: UVTransform = UVTransform.IDENTITY
) {
    /**
     * For example, x=256 and width=128 in a 1024-wide atlas give uOffset 0.25 and uScale 0.125.
     */
    constructor(rect: AtlasRect, atlasWidth: Int, alasHeight: Int) : this() {
        val x = rect.x / atlasWidth.toFloat()
        val y = rect.y / alasHeight.toFloat()
        val width = rect.width / atlasWidth.toFloat()
        val height = rect.height / alasHeight.toFloat()
        this.libraryName = rect.libraryName
        this.name = rect.name
        this.uvTransform = UVTransform(
            uOffset = x,
            vOffset = y,
            uScale = width,
            vScale = height
        )
    }

    constructor(rect: AtlasRect, atlas: Atlas) : this(rect, atlas.width, atlas.height)
}
