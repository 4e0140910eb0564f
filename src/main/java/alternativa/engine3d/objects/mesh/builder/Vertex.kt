/*
 * Presents one vertex as a movable view over a flat float list where each vertex takes eight
 * floats: position x, y, z, texture u, v, then normal nx, ny, nz. Every property reads or writes
 * the list at offset plus a fixed slot, so one object can be moved across many vertices with seek
 * instead of creating a new object per vertex.
 */
package alternativa.engine3d.objects.mesh.builder

import com.carrotsearch.hppc.FloatArrayList

open class Vertex(
    index: Short = 0,
    data: FloatArrayList,
) {

    @JvmField
    var offset: Int = index * 8

    lateinit var data: FloatArrayList

    init {
        seek(data, index)
    }

    constructor(
        x: Float = 0.0f,
        y: Float = 0.0f,
        z: Float = 0.0f,
        u: Float = 0.0f,
        v: Float = 0.0f,
        nx: Float = 0.0f,
        ny: Float = 0.0f,
        nz: Float = 0.0f,
    ) : this(index = 0, data = FloatArrayList.from(*FloatArray(8))) {
        // These writes land in the zeroed eight-float list made by the delegated constructor, at
        // offset 0.
        this.x = x
        this.y = y
        this.z = z
        this.u = u
        this.v = v
        this.nx = nx
        this.ny = ny
        this.nz = nz
    }

    fun seek(index: Short) {
        seek(this.data, index)
    }

    // The index is read as unsigned; each vertex takes 8 floats.
    fun seek(data: FloatArrayList, index: Short) {
        // Example: index 3 gives offset 24, so x is slot 24 and nz slot 31, while index -1 reads
        // as 65535 and gives 524280.
        offset = index.toUShort().toInt() * 8
        this.data = data
    }

    var x: Float
        get() = data[offset + 0]
        set(value) {
            data[offset + 0] = value
        }

    var y: Float
        get() = data[offset + 1]
        set(value) {
            data[offset + 1] = value
        }

    var z: Float
        get() = data[offset + 2]
        set(value) {
            data[offset + 2] = value
        }

    var u: Float
        get() = data[offset + 3]
        set(value) {
            data[offset + 3] = value
        }

    var v: Float
        get() = data[offset + 4]
        set(value) {
            data[offset + 4] = value
        }

    var nx: Float
        get() = data[offset + 5]
        set(value) {
            data[offset + 5] = value
        }

    var ny: Float
        get() = data[offset + 6]
        set(value) {
            data[offset + 6] = value
        }

    var nz: Float
        get() = data[offset + 7]
        set(value) {
            data[offset + 7] = value
        }
}
