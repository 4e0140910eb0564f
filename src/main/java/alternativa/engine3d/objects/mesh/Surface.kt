/*
 * Wraps one surface's triangle list, where every three 16-bit indices form a face, read as
 * unsigned, each with an optional smoothing group. The index list also feeds an index buffer
 * resource.
 */
package alternativa.engine3d.objects.mesh

import alternativa.utils.resources.buffers.IndexBufferResource

import com.carrotsearch.hppc.IntArrayList
import com.carrotsearch.hppc.ShortArrayList

/**
 * Координаты поверхности объекта хранятся в отдельном буффере. Каждая поверхность хранит индексы вершин.
 */
class Surface(
    var name: String,
    internal val indices: ShortArrayList,
    internal val smoothGroups: IntArrayList,
    // Если true, индексы после загрузки в буфер недоступны для чтения.
    val makeNoLongerReadable: Boolean = false
) {
    /**
     * Integer division drops leftover indices; e.g. 7 indices give 2 faces.
     */
    val faceCount = indices.size() / 3

    val indexBuffer = IndexBufferResource(indices, makeNoLongerReadable)

    @Throws(Exception::class)
    inline fun forEachFace(block: (a: Int, b: Int, c: Int, smoothGroup: Int) -> Unit) {
        // Throws whenever the flag is set.
        if (makeNoLongerReadable) {
            throw Exception("Surface: index buffer was cleared, name=$name; consider using makeNoLongerReadable = false")
        }
        for(i in 0 until faceCount) {
            val idxId = i * 3
            block(getIndex(idxId + 0), getIndex(idxId + 1), getIndex(idxId + 2), getSmoothGroup(i))
        }
    }

    /**
     * Reading as unsigned keeps indices 32768..65535 positive; e.g. a stored -1 gives 65535.
     */
    fun getIndex(i: Int): Int = indices[i].toUnsignedInt()

    /**
     * Faces past the end of the smoothing list get group 0.
     */
    fun getSmoothGroup(faceId: Int) = if (smoothGroups.size() > faceId) {
        smoothGroups[faceId]
    } else {
        0
    }
}
