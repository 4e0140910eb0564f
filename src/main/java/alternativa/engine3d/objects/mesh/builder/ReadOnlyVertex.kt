/*
 * Reads vertices through a cursor over a flat float list; seek picks a vertex, and each getter
 * reads one of its eight floats at that offset.
 */
package alternativa.engine3d.objects.mesh.builder

import com.carrotsearch.hppc.FloatArrayList

open class ReadOnlyVertex {
    protected var offset: Int = 0
    /**
     * Being lateinit, reading any getter before the first seek throws.
     */
    protected lateinit var data: FloatArrayList

    fun seek(data: FloatArrayList, index: Int) {
        // 8 floats per vertex: position, uv, normal
        offset = index * 8
        this.data = data
    }

    val x: Float get() = data[offset + 0]
    val y: Float get() = data[offset + 1]
    val z: Float get() = data[offset + 2]
    val u: Float get() = data[offset + 3]
    val v: Float get() = data[offset + 4]
    val nx: Float get() = data[offset + 5]
    val ny: Float get() = data[offset + 6]
    val nz: Float get() = data[offset + 7]
}
