/*
 * Collects editable triangle geometry and turns it into a Geometry. Vertex data lives in three
 * parallel float lists, and SurfaceBuilders hold triangle indices into them. Vertices can come
 * from an existing Geometry or be appended. Normals can then be computed flat per face and
 * smoothed by angle or by smoothing group, and near-duplicate vertices can be welded, which
 * rewrites every surface's indices. build interleaves the lists into eight-float records and
 * leaves the builder unchanged. The smoothing passes read whatever normals are already stored, so
 * calculateNormals normally runs first.
 */
package alternativa.engine3d.objects.mesh.builder

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.Vertices
import alternativa.math.Vector3
import alternativa.math.round
import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Utility class for building and modifying [Geometry].
 */
class GeometryBuilder() {
    /**
     * Position of vertex i sits at i*3, its normal at the same offset in normals, and its uv at
     * i*2. Every method that adds vertices grows all three lists together, because vertexCount is
     * derived from xyz alone.
     */
    var xyz = FloatArrayList()
    var normals = FloatArrayList()
    var uv = FloatArrayList()

    /**
     * Each SurfaceBuilder indexes into the shared vertex lists. weldVertices and the Geometry
     * constructor replace this whole list, so a list obtained from surfaces() earlier no longer
     * reflects this builder afterwards.
     */
    private var surfaces: MutableList<SurfaceBuilder> = mutableListOf()

    /**
     * Integer division, so a trailing partial triple is not counted: 7 floats give 2 vertices.
     */
    val vertexCount: Int
        get() = xyz.size() / 3

    fun surfaces(): List<SurfaceBuilder> = surfaces

    /**
     * The argument is only an initial capacity hint for each list, so vertexCount is still 0 after
     * this constructor.
     */
    constructor(vertexCount: Int) : this() {
        xyz = FloatArrayList(vertexCount)
        normals = FloatArrayList(vertexCount)
        uv = FloatArrayList(vertexCount)
    }

    /**
     * Splits each interleaved source record into the three lists: offsets 0-2 are position, 3-4 uv
     * and 5-7 normal, the same layout that build writes back.
     */
    constructor(source: Geometry) : this() {
        xyz = FloatArrayList(source.vertices.vertexCount)
        normals = FloatArrayList(source.vertices.vertexCount)
        uv = FloatArrayList(source.vertices.vertexCount)

        source.vertices.run {
            checkReadable()
            for (i in 0 until size step Mesh.VERTEX_SIZE) {
                addVertex(
                    x = get(i),
                    y = get(i + 1),
                    z = get(i + 2),
                    u = get(i + 3),
                    v = get(i + 4),
                    nx = get(i + 5),
                    ny = get(i + 6),
                    nz = get(i + 7)
                )
            }
        }

        // Source indices stay valid unchanged because the vertices were appended in source order
        // into empty lists.
        this.surfaces = source.surfaces.map { surface ->
            SurfaceBuilder(
                name = surface.name,
                initialIndices = surface.indices,
                initialSmoothingGroups = surface.smoothGroups,
                allocateFaceCount = surface.faceCount
            )
        }.toMutableList()
    }

    /**
     * The surface is appended last, so its position among the built Geometry's surfaces follows
     * call order; allocateFaceCount only reserves space.
     */
    fun addSurface(name: String, allocateFaceCount: Int = 0): SurfaceBuilder {
        val surface = SurfaceBuilder(name = name).apply {
            ensureCapacity(allocateFaceCount)
        }

        surfaces += surface

        return surface
    }

    /**
     * Returns the new vertex's index, for use in a surface's triangles: the first call on an empty
     * builder returns 0.
     */
    fun addVertex(x: Float, y: Float, z: Float, u: Float = 0f, v: Float = 0f, nx: Float = 0f, ny: Float = 0f, nz: Float = 0f): Int {
        xyz.add(x); xyz.add(y); xyz.add(z)
        uv.add(u); uv.add(v)
        normals.add(nx); normals.add(ny); normals.add(nz)

        return vertexCount - 1
    }

    /**
     * A vertex shared by several faces ends up with the normal of the last face visited, across
     * surfaces in list order.
     */
    fun calculateNormals() {
        surfaces.forEach(::calculateNormals)
    }

    fun readXYZ(vertexIndex: Int, result: Vector3) {
        val index = vertexIndex * 3
        result.x = xyz[index]
        result.y = xyz[index + 1]
        result.z = xyz[index + 2]
    }

    fun readNormal(vertexIndex: Int, result: Vector3) {
        val index = vertexIndex * 3
        result.x = normals[index]
        result.y = normals[index + 1]
        result.z = normals[index + 2]
    }

    fun setNormal(vertexIndex: Int, nx: Float, ny: Float, nz: Float) {
        val index = vertexIndex * 3
        normals[index] = nx
        normals[index + 1] = ny
        normals[index + 2] = nz
    }

    fun setXYZ(vertexIndex: Int, x: Float, y: Float, z: Float) {
        val index = vertexIndex * 3
        xyz[index] = x
        xyz[index + 1] = y
        xyz[index + 2] = z
    }

    fun calculateNormals(surfaceBuilder: SurfaceBuilder) {
        // The six scratch vectors are reused for every face, so no vector is allocated per face.
        val a = Vector3()
        val b = Vector3()
        val c = Vector3()
        val ab = Vector3()
        val ac = Vector3()
        val n = Vector3()
        surfaceBuilder.forEachFace { v1, v2, v3, _ ->
            readXYZ(v1, a)
            readXYZ(v2, b)
            readXYZ(v3, c)

            ab.x = b.x - a.x
            ab.y = b.y - a.y
            ab.z = b.z - a.z
            ac.x = c.x - a.x
            ac.y = c.y - a.y
            ac.z = c.z - a.z

            // Face normal = ab x ac
            n.x = ab.y * ac.z - ab.z * ac.y
            n.y = ab.z * ac.x - ab.x * ac.z
            n.z = ab.x * ac.y - ab.y * ac.x

            val length = n.squaredLength()
            // The test is on the squared length. Only a zero-length cross product (a degenerate
            // face) is left unnormalized.
            if (length > 0f) {
                n.scale(1f / sqrt(length))
            }

            // All three corners get the same face normal. For a=(0,0,0), b=(1,0,0), c=(0,1,0):
            // ab=(1,0,0), ac=(0,1,0), n=(0,0,1), already unit length.
            setNormal(v1, n.x, n.y, n.z)
            setNormal(v2, n.x, n.y, n.z)
            setNormal(v3, n.x, n.y, n.z)
        }
    }

    /**
     * Merges vertices whose position and uv lie within tolerance and whose normals are exactly
     * equal, then rewrites every surface's indices. Precision counts decimal places:
     * distancePrecision 3 gives tolerance 0.001.
     */
    fun weldVertices(distancePrecision: Int, uvPrecision: Int) {
        // Starts as the identity mapping, with one entry per old vertex; every entry is
        // overwritten once groups are known.
        val vertexRemap = mutableListOf<Int>()
        val vertexEntries = mutableListOf<VertexEntry>().also {
            for (i in 0 until vertexCount) {
                val xyzIndex = i * 3
                val uvIndex = i * 2
                it += VertexEntry(
                    x = xyz[xyzIndex],
                    y = xyz[xyzIndex+1],
                    z = xyz[xyzIndex+2],
                    u = uv[uvIndex],
                    v = uv[uvIndex+1],
                    nx = normals[xyzIndex],
                    ny = normals[xyzIndex+1],
                    nz = normals[xyzIndex+2],
                    index = i,
                )
                vertexRemap += i
            }
        }

        // Sorting brings merge candidates next to each other, since grouping only scans forward
        // through adjacent entries. Position and uv are compared rounded; normals are compared
        // raw.
        vertexEntries.sortWith(
            compareBy<VertexEntry> { it.x.round(distancePrecision) }
                .thenBy { it.y.round(distancePrecision) }
                .thenBy { it.z.round(distancePrecision) }
                .thenBy { it.u.round(uvPrecision) }
                .thenBy { it.v.round(uvPrecision) }
                .thenBy { it.nx }
                .thenBy { it.ny }
                .thenBy { it.nz }
        )

        val groups = mutableListOf<MutableList<Int>>()
        val distanceTolerance = 1f / 10.0.pow(distancePrecision).toFloat()
        val uvTolerance = 1f / 10.0.pow(uvPrecision).toFloat()

        // Each run starts at entry i and takes following entries while they stay within tolerance
        // of that first entry, not of the previous one. It stops at the first mismatch, and j
        // becomes the next run's start. With tolerance 0.01 and other fields equal, x=1.000
        // absorbs 1.008 but not 1.012.
        run {
            var i = 0
            while (i < vertexEntries.size) {
                val current = vertexEntries[i]
                val group = mutableListOf(current.index)
                groups += group

                var j = i + 1
                while (j < vertexEntries.size) {
                    val other = vertexEntries[j]
                    if (
                        abs(other.x - current.x) > distanceTolerance ||
                        abs(other.y - current.y) > distanceTolerance ||
                        abs(other.z - current.z) > distanceTolerance ||
                        abs(other.u - current.u) > uvTolerance ||
                        abs(other.v - current.v) > uvTolerance ||
                        other.nx != current.nx ||
                        other.ny != current.ny ||
                        other.nz != current.nz
                    ) break
                    group += other.index
                    j++
                }

                i = j
            }
        }

        val newXYZ = FloatArrayList()
        val newUV = FloatArrayList()
        val newNormals = FloatArrayList()

        // Each group keeps the data of its first sorted entry. New indices follow group order, so
        // the output vertex order generally differs from the input order.
        groups.forEachIndexed { newIndex, oldIndices ->
            val firstIndex = oldIndices.first()
            newXYZ.add(xyz[firstIndex * 3])
            newXYZ.add(xyz[firstIndex * 3 + 1])
            newXYZ.add(xyz[firstIndex * 3 + 2])

            newUV.add(uv[firstIndex * 2])
            newUV.add(uv[firstIndex * 2 + 1])

            newNormals.add(normals[firstIndex * 3])
            newNormals.add(normals[firstIndex * 3 + 1])
            newNormals.add(normals[firstIndex * 3 + 2])

            oldIndices.forEach {
                vertexRemap[it] = newIndex
            }
        }

        val newSurfaces = surfaces.map { surface ->
            val newIndices = ShortArrayList(surface.indices.size()).apply {
                elementsCount = surface.indices.size()
            }
            for (i in 0 until surface.indices.size()) {
                // Indices are stored as shorts. Masking with 0xFFFF reads values 32768..65535 as
                // unsigned before the lookup, and the result is narrowed back with toShort.
                val oldIndex = surface.indices[i].toInt() and 0xFFFF
                newIndices[i] = vertexRemap[oldIndex].toShort()
            }

            // Face count and order are unchanged, so the smoothing groups still line up face for
            // face.
            SurfaceBuilder(
                name = surface.name,
                initialIndices = newIndices,
                initialSmoothingGroups = surface.smoothingGroups,
                allocateFaceCount = newIndices.size() / 3
            )
        }.toMutableList()

        xyz = newXYZ
        uv = newUV
        normals = newNormals
        surfaces = newSurfaces
    }

    /**
     * Every face corner is keyed by its position rounded with precision 2, and corners sharing a
     * key are compared. A corner adds each other corner's normal whose dot product with its own is
     * at least cos(angle), with angle in radians. Stored normals should be unit length for the dot
     * product to equal the cosine. With angle 0.5, cos is about 0.878, so faces meeting at 90
     * degrees (dot 0) stay separate.
     */
    fun smoothNormalsByAngle(angle: Float) {
        val vertexDatas = mutableSetOf<VertexData>().also {
            surfaces.forEach { surface ->
                surface.forEachFace { a, b, c, _ ->
                    it += VertexData(
                        index = a,
                        normal = getNormal(a),
                        key = getKey(a, 2)
                    )
                    it += VertexData(
                        index = b,
                        normal = getNormal(b),
                        key = getKey(b, 2)
                    )
                    it += VertexData(
                        index = c,
                        normal = getNormal(c),
                        key = getKey(c, 2)
                    )
                }
            }
        }

        val vertices = vertexDatas.groupBy { it.key }

        val cos = cos(angle)
        vertices.values.forEach { vertices ->
            if (vertices.isEmpty()) return@forEach

            // Every comparison uses the normals captured during collection, not values written
            // earlier in this pass, so results do not depend on visiting order.
            vertices.forEachIndexed { index, vertex ->
                val resultNormal = vertex.normal.clone()
                vertices.forEachIndexed { otherIndex, other ->
                    if (index == otherIndex) return@forEachIndexed
                    val normal = vertex.normal
                    val otherNormal = other.normal
                    val normalAngle = normal.x * otherNormal.x + normal.y * otherNormal.y + normal.z * otherNormal.z
                    if (normalAngle >= cos) {
                        resultNormal.add(other.normal)
                    }
                }
                // A zero-length sum skips setNormal, leaving that vertex's stored normal as it
                // was.
                if (resultNormal.length() > 0) {
                    val squaredLength = resultNormal.x * resultNormal.x + resultNormal.y * resultNormal.y + resultNormal.z * resultNormal.z
                    if (squaredLength == 0f) {
                        resultNormal.x = 1f
                    } else {
                        val invLength = 1f / sqrt(squaredLength)
                        resultNormal.x = resultNormal.x * invLength
                        resultNormal.y = resultNormal.y * invLength
                        resultNormal.z = resultNormal.z * invLength
                    }
                    setNormal(vertex.index, resultNormal.x, resultNormal.y, resultNormal.z)
                }
            }
        }
    }

    /**
     * Faces with smoothing group 0 or below are skipped, so their corners keep their current
     * normals. Co-located corners share normals when their group bitmasks overlap: 3 (0b11) and 2
     * (0b10) share a bit and merge, while 1 and 2 do not.
     */
    fun smoothNormalsBySmoothingGroup() {
        val vertexDatas = mutableSetOf<VertexData>().also {
            surfaces.forEach { surface ->
                surface.forEachFace { a, b, c, smoothingGroup ->
                    if (smoothingGroup <= 0) return@forEachFace
                    it += VertexData(
                        index = a,
                        normal = getNormal(a),
                        smoothingGroup = smoothingGroup,
                        key = getKey(a, 2)
                    )
                    it += VertexData(
                        index = b,
                        normal = getNormal(b),
                        smoothingGroup = smoothingGroup,
                        key = getKey(b, 2)
                    )
                    it += VertexData(
                        index = c,
                        normal = getNormal(c),
                        smoothingGroup = smoothingGroup,
                        key = getKey(c, 2)
                    )
                }
            }
        }

        val vertices = vertexDatas.groupBy { it.key }
        vertices.values.forEach { vertices ->
            if (vertices.isEmpty()) return@forEach

            vertices.forEachIndexed { index, vertex ->
                val resultNormal = vertex.normal.clone()
                vertices.forEachIndexed { otherIndex, other ->
                    if (index == otherIndex) return@forEachIndexed
                    // Infix and binds tighter than !=, so this tests (vertex.smoothingGroup and
                    // other.smoothingGroup) != 0.
                    if (vertex.smoothingGroup and other.smoothingGroup != 0) {
                        resultNormal.add(other.normal)
                    }
                }
                if (resultNormal.length() > 0) {
                    val squaredLength = resultNormal.x * resultNormal.x + resultNormal.y * resultNormal.y + resultNormal.z * resultNormal.z
                    if (squaredLength == 0f) {
                        resultNormal.x = 1f
                    } else {
                        val invLength = 1f / sqrt(squaredLength)
                        resultNormal.x = resultNormal.x * invLength
                        resultNormal.y = resultNormal.y * invLength
                        resultNormal.z = resultNormal.z * invLength
                    }
                    setNormal(vertex.index, resultNormal.x, resultNormal.y, resultNormal.z)
                }
            }
        }
    }

    /**
     * Returns a new Vector3, so changing the result does not touch the normals list.
     */
    fun getNormal(vertexIndex: Int): Vector3 {
        val offset = vertexIndex * 3

        val nx = normals[offset]
        val ny = normals[offset+1]
        val nz = normals[offset+2]

        return Vector3(nx, ny, nz)
    }

    /**
     * Keeps the original vertex index alongside the copied data so the mapping survives sorting.
     */
    internal data class VertexEntry(
        val x: Float,
        val y: Float,
        val z: Float,
        val u: Float,
        val v: Float,
        val nx: Float,
        val ny: Float,
        val nz: Float,
        val index: Int,
    )

    /**
     * Holds rounded coordinates and serves as a groupBy key; data-class equality makes corners
     * whose rounded positions match fall into one group.
     */
    internal data class VertexKey(
        val x: Float,
        val y: Float,
        val z: Float,
    )

    internal data class VertexData(
        val index: Int,
        val smoothingGroup: Int = 0,
        val normal: Vector3,
        val key: VertexKey,
    )

    /**
     * Two vertices share a key only if the round results of all three coordinates are equal, so
     * near neighbours that round differently end up in separate groups.
     */
    internal fun getKey(vertexIndex: Int, precision: Int): VertexKey {
        val offset = vertexIndex * 3

        val x = xyz[offset]
        val y = xyz[offset+1]
        val z = xyz[offset+2]

        return VertexKey(
            x = x.round(precision),
            y = y.round(precision),
            z = z.round(precision)
        )
    }

    /**
     * Appends the arrays as they are. The vertex count comes from sourceXYZ alone, and a non-empty
     * uv or normal array must supply 2 or 3 floats per vertex. An empty one is replaced by zeros
     * so the three lists stay aligned.
     */
    fun addVertices(sourceXYZ: FloatArray, sourceUV: FloatArray, sourceNormals: FloatArray) {
        // Add to xyz
        xyz.add(sourceXYZ, 0, sourceXYZ.size)

        val vertexCountToAdd = sourceXYZ.size / 3
        // Add to uv
        if (sourceUV.isNotEmpty()) uv.add(sourceUV, 0, sourceUV.size)
        else {
            repeat(vertexCountToAdd) {
                uv.add(0.0f)
                uv.add(0.0f)
            }
        }

        // Add to normals
        if (sourceNormals.isNotEmpty()) normals.add(sourceNormals, 0, sourceNormals.size)
        else {
            repeat(vertexCountToAdd) {
                normals.add(0.0f)
                normals.add(0.0f)
                normals.add(0.0f)
            }
        }
    }

    /**
     * Transforms only the uv of the vertices just added, from start to end. For example, uScale 2,
     * uOffset 0.5 and u 0.25 give 1.0.
     */
    fun addVertices(sourceXYZ: FloatArray, sourceUV: FloatArray, sourceNormals: FloatArray, uvTransform: UVTransform) {
        val start = vertexCount
        addVertices(sourceXYZ, sourceUV, sourceNormals)
        val end = vertexCount

        for (i in start until end) {
            uv[i * 2] = uv[i * 2] * uvTransform.uScale + uvTransform.uOffset
            uv[i * 2 + 1] = uv[i * 2 + 1] * uvTransform.vScale + uvTransform.vOffset
        }
    }

    /**
     * Only the surface is dropped. Its vertices stay in the lists, and other surfaces' indices are
     * untouched.
     */
    fun removeFaceGroup(group: SurfaceBuilder) {
        surfaces -= group
    }

    /**
     * Creates a [Geometry] from builder.
     *
     * This builder can be used to build another geometry later.
     */
    fun build(flipTriangles: Boolean = false): Geometry {
        // Writes eight floats per vertex in the order position, uv, normal. It only reads the
        // builder's lists, so build can be called again after further edits.
        val vertices = FloatArrayList(vertexCount * 8).also {
            for (i in 0 until vertexCount) {
                val xyzOffset = i * 3
                val uvOffset = i * 2

                it.add(xyz[xyzOffset])
                it.add(xyz[xyzOffset + 1])
                it.add(xyz[xyzOffset + 2])

                it.add(uv[uvOffset])
                it.add(uv[uvOffset + 1])

                it.add(normals[xyzOffset])
                it.add(normals[xyzOffset + 1])
                it.add(normals[xyzOffset + 2])
            }
        }.let {
            Vertices(it)
        }

        val surfaces = surfaces.map {
            it.build(flipTriangles)
        }

        return Geometry(vertices, surfaces)
    }
}
