/*
 * Collects triangles for one named surface as three short indices plus one smoothing group per
 * face, then turns them into a Surface. Faces are added directly, as quads split into two
 * triangles, or copied from an existing Surface with an index offset; build can reverse each
 * triangle's winding.
 */
package alternativa.engine3d.objects.mesh.builder

import alternativa.engine3d.objects.mesh.Surface
import alternativa.types.getCompactArrayList

import com.carrotsearch.hppc.IntArrayList
import com.carrotsearch.hppc.ShortArrayList

class SurfaceBuilder {
    val name: String

    internal val indices = ShortArrayList()
    internal val smoothingGroups = IntArrayList()

    constructor(
        name: String,
        initialIndices: ShortArrayList,
        initialSmoothingGroups: IntArrayList,
        allocateFaceCount: Int = 0
    ) {
        this.name = name
        ensureCapacity(allocateFaceCount)
        indices.add(initialIndices.buffer, 0, initialIndices.size())
        smoothingGroups.add(initialSmoothingGroups.buffer, 0, initialSmoothingGroups.size())
    }

    constructor(name: String) {
        this.name = name
    }

    fun ensureCapacity(faceCount: Int) {
        indices.ensureCapacity(faceCount * 3)
        smoothingGroups.ensureCapacity(faceCount)
    }

    fun build(flipTriangles: Boolean = false): Surface {
        val indices = indices.getCompactArrayList()
        if (flipTriangles) flipTriangles(indices)
        return Surface(name, indices, smoothingGroups.getCompactArrayList())
    }

    // Swaps the first two indices of every triangle to reverse its winding
    private fun flipTriangles(indices: ShortArrayList) {
        var tmp: Short = 0
        // Face (a, b, c) becomes (b, a, c): at the first slot a is saved and replaced by b, and at
        // the second slot a is written back.
        for (index in 0 until indices.size()) {
            if (index % 3 == 0) {
                tmp = indices[index]
                indices[index] = indices[index + 1]
            }
            if (index % 3 == 1) {
                indices[index] = tmp
            }
        }
    }

    fun addFace(a: Short, b: Short, c: Short, smoothingGroup: Int = 0) {
        indices.add(a)
        indices.add(b)
        indices.add(c)
        smoothingGroups.add(smoothingGroup)
    }

    /**
     * toShort keeps only the low 16 bits, so 40000 is stored as -25536 and forEachFace reads it
     * back as 40000; values above 65535 wrap.
     */
    fun addFace(a: Int, b: Int, c: Int, smoothingGroup: Int = 0) =
        addFace(a.toShort(), b.toShort(), c.toShort(), smoothingGroup)

    /**
     * Splits along the b–d diagonal with smoothing group 0, so 0, 1, 2, 3 gives (0, 3, 1) and (3,
     * 2, 1).
     */
    fun addQuadFace(a: Int, b: Int, c: Int, d: Int) {
        addFace(a, d, b)
        addFace(d, c, b)
    }

    /**
     * Splits along the a–c diagonal instead, so 0, 1, 2, 3 gives (0, 1, 2) and (0, 2, 3).
     */
    fun addQuadFaceCCW(a: Int, b: Int, c: Int, d: Int) {
        addFace(a, b, c)
        addFace(a, c, d)
    }

    /**
     * Throws when the source has makeNoLongerReadable set; otherwise offset 4 turns face (0, 1, 2)
     * into (4, 5, 6), keeping its smoothing group.
     */
    fun add(surface: Surface, indexOffset: Int) {
        if (surface.makeNoLongerReadable) throw Exception(
            "Surface: index buffer was cleared, name=${surface.name}; " +
                    "consider using makeNoLongerReadable = false"
        )
        for (i in 0 until surface.faceCount) {
            val step = i * 3
            this.addFace(
                surface.getIndex(step + 0) + indexOffset,
                surface.getIndex(step + 1) + indexOffset,
                surface.getIndex(step + 2) + indexOffset,
                surface.getSmoothGroup(i)
            )
        }
    }

    fun forEachFace(action: (i0: Int, i1: Int, i2: Int, smGroup: Int) -> Unit) {
        // The face count is the index count divided by three, and each face's smoothing group is
        // read at the face's own position.
        for (i in 0 until indices.size() / 3) {
            val i0 = i * 3
            action(
                indices[i0].toInt() and 0xFFFF,
                indices[i0 + 1].toInt() and 0xFFFF,
                indices[i0 + 2].toInt() and 0xFFFF,
                smoothingGroups[i]
            )
        }
    }
}
