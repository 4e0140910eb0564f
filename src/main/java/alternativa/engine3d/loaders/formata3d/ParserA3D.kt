/*
 * Reads a little-endian binary model from a ByteBuffer into meshes with stub materials, exposing
 * them through objects and, for the newer layout, one parent entry per object record in parents.
 * Parsing runs as a fixed sequence of tagged blocks, each starting with an int type and an int
 * size; the size is read but never used to skip data, so every block must be consumed exactly.
 * Materials are read before meshes because submeshes refer to them by index, and meshes are read
 * before the object or transform blocks, which look meshes up by index to name and place them. The
 * attributes map and meshMaterials list are scratch state reset at the start of each mesh.
 */
package alternativa.engine3d.loaders.formata3d

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.loaders.BuildModelSettings
import alternativa.engine3d.loaders.Parser
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.Surface
import alternativa.engine3d.objects.mesh.Vertices
import alternativa.math.Quaternion
import alternativa.math.Vector3
import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.IntArrayList
import com.carrotsearch.hppc.ShortArrayList
import java.nio.ByteBuffer
import java.nio.ByteOrder
import tanks.material.paint.stub.StubMaterial

class ParserA3D : Parser {
    override val objects = arrayListOf<Object3D>()
    override val parents: MutableList<Object3D?> = arrayListOf()
    private val meshes = arrayListOf<Mesh>()
    /**
     * One parent index per transform, filled by readTransformsBlock and looked up by transform
     * index in readObjectBlock2.
     */
    private val parentIndices = arrayListOf<Int>()
    private val materials = arrayListOf<StubMaterial>()
    private val objectsData = arrayListOf<ObjectData>()

    /**
     * Attribute arrays of the mesh being read, keyed by type; a repeated type overwrites the
     * earlier array.
     */
    private val attributes = hashMapOf<AttributeType, FloatArray>()
    /**
     * Materials matched by the submeshes of the current mesh; an entry is added only when a
     * submesh's material index is in range.
     */
    private val meshMaterials = arrayListOf<StubMaterial>()
    private val transformData = arrayListOf<TransformData>()

    override fun parse(
        data: ByteBuffer,
        texturesBaseURL: String,
        scale: Float,
        buildModelSettings: BuildModelSettings
    ) {
        // Result lists are reset so a parser instance can parse again; attributes and
        // meshMaterials are reset per mesh instead.
        objects.clear()
        materials.clear()
        objectsData.clear()
        meshes.clear()
        parentIndices.clear()
        transformData.clear()
        parents.clear()
        // The caller's byte order is restored in finally, even when parsing throws.
        val bodOrder = data.order()
        data.order(ByteOrder.LITTLE_ENDIAN)
        try {
            val marker = readString(data)
            if (marker != "A3D") throw IllegalArgumentException("Not an A3D file")
            // The minor version is read only to advance past it.
            val majorVersion = data.short.toInt()
            val minorVersion = data.short.toInt()
            // Major version 1 stores transforms inside each object record; any other value uses
            // separate transform and object blocks.
            when (majorVersion) {
                1 ->                 readRootBlock(data, scale)
                else ->readRootBlock2(data, scale)
            }
            // objects lists meshes in mesh-block order, not object-record order.
            objects.addAll(meshes)
        } finally {
            data.order(bodOrder)
        }
    }

    /**
     * Version 1 root: type 1, an unused size, then material (4), mesh (2) and object (3) blocks in
     * that order.
     */
    private fun readRootBlock(data: ByteBuffer,  scale: Float) {
        val readType = data.int
        if (readType != 1) throw IllegalArgumentException("Not a root block")
        val readSize = data.int
        readMaterialBlock(data)
        readMeshesBlock(data)
        readObjectBlock(data, scale)
    }

    private fun readMaterialBlock(data: ByteBuffer) {
        val readType = data.int
        if (readType != 4) throw IllegalArgumentException("Not a material block")
        val readSize = data.int
        val materialCount = data.int
        for (i in 0 until materialCount) {
            val materialName = readString(data)
            // The colour components are consumed to keep the buffer aligned but are not stored.
            val r = data.float
            val g = data.float
            val b = data.float
            val diffuseMapURL = readString(data)

            val stubMaterial = StubMaterial()
            stubMaterial.diffuseMapURL = diffuseMapURL
            stubMaterial.name = materialName
            materials.add(stubMaterial)
        }
    }

    private fun readMeshesBlock( data: ByteBuffer) {
        val readType = data.int
        if (readType != 2) throw IllegalArgumentException("Not a mesh block")
        val readSize = data.int
        val meshCount = data.int
        for (i in 0 until meshCount) {
            meshes.add(readMesh(data))
        }
    }

    private fun readMesh( data: ByteBuffer): Mesh {
        val numVertices = data.int
        // Requires 12 bytes per vertex (three position floats) to remain before anything is sized
        // from the count.
        requireAvailable(data, numVertices, AttributeType.POSITION.elementsPerVertex * 4)
        attributes.clear()
        val attribCount = data.int
        for (i in 0 until attribCount) {
            readVertexAttrib(data, numVertices)
        }
        val surfaces = arrayListOf<Surface>()
        meshMaterials.clear()
        val surfaceMaterials = hashMapOf<Int, StubMaterial>()
        val submeshCount = data.int
        for (i in 0 until submeshCount) {
            // readSubmesh adds at most one material, so a size increase means surface i got one;
            // surfaces with an out-of-range material index get no entry in surfaceMaterials.
            val materialCount = meshMaterials.size
            val submesh = readSubmesh(data)
            surfaces.add(submesh)
            if (meshMaterials.size > materialCount) surfaceMaterials[i] = meshMaterials.last()
        }
        // A mesh without a POSITION attribute fails here with a NullPointerException.
        val position = attributes.get(AttributeType.POSITION)!!
        val uv1 = attributes.get(AttributeType.UV1)
        val normal = attributes.get(AttributeType.NORMAL)
        // Interleaves 8 floats per vertex: position at 0–2, UV1 at 3–4, normal at 5–7, with absent
        // attributes left as zeros; for j = 2 the slot starts at 16 and position is read from
        // index 6.
        val size = numVertices * VERTEX_SIZE
        val arr = FloatArray(size)
        for (j in 0 until numVertices) {
            var index = j * VERTEX_SIZE
            var attribIndex = AttributeType.POSITION.elementsPerVertex * j
            arr[index] = position[attribIndex]
            arr[index + 1] = position[attribIndex + 1]
            arr[index + 2] = position[attribIndex + 2]
            if (uv1 != null) {
                attribIndex = AttributeType.UV1.elementsPerVertex * j
                arr[index + 3] = uv1[attribIndex]
                arr[index + 4] = uv1[attribIndex + 1]
            }
            if (normal != null) {
                attribIndex = j * AttributeType.NORMAL.elementsPerVertex
                arr[index + 5] = normal[attribIndex]
                arr[index + 6] = normal[attribIndex + 1]
                arr[index + 7] = normal[attribIndex + 2]
            }
        }
        val mesh = Mesh(
            Geometry(
                Vertices(
                    FloatArrayList(size).also { it.add(arr, 0, size) }
                ),
                surfaces
            )
        )
        // Materials are applied by surface index once the mesh exists.
        surfaceMaterials.forEach { (index, stubMaterial) ->  mesh.setMaterial(index, stubMaterial) }
        return mesh
    }

    private fun readSubmesh(data: ByteBuffer): Surface {
        val triangleCount = data.int
        // Each triangle takes 10 bytes: three short indices plus one int smoothing group.
        requireAvailable(data, triangleCount, 3 * 2 + 4)
        val indexCount = triangleCount * 3
        val indices = ShortArrayList(indexCount)
        for (i in 0 until indexCount) {
            indices.add(data.short)
        }
        val smoothingGroups = IntArrayList(triangleCount)
        for (i in 0 until triangleCount) {
            smoothingGroups.add(data.int)
        }
        // Read as unsigned 16-bit, so 0xFFFF becomes 65535 rather than -1 and simply fails the
        // range check below.
        val materialIndex = data.short.toInt() and 0xFFFF
        if (materialIndex < materials.size) {
            val material = materials[materialIndex]
            meshMaterials.add(material)
        }
        return Surface("default", indices, smoothingGroups)
    }

    private fun readVertexAttrib( data: ByteBuffer, vertexCount: Int) {
        val id = data.int
        // An unknown id stops the parse, since without its element count the following bytes
        // cannot be skipped.
        val type = AttributeType.values().firstOrNull { it.id == id }
        if (type == null) throw IllegalArgumentException("Unknown attribute type id $id")
        // Each vertex holds elementsPerVertex floats of 4 bytes.
        requireAvailable(data, vertexCount, type.elementsPerVertex * 4)
        val arr = FloatArray(type.elementsPerVertex * vertexCount)
        for (i in arr.indices) {
            arr[i] = data.float
        }
        attributes.put(type, arr)
    }

    private fun readObjectBlock(data: ByteBuffer,  scale: Float) {
        val readType = data.int
        if (readType != 3) throw IllegalArgumentException("Not an objects block")
        val readSize = data.int
        val objectCount = data.int
        for (i in 0 until objectCount) {
            readObjectStruct(data, scale)
        }
        // One int per object follows the records; they are read only to consume them.
        var childCount = Array(objectCount) {data.int}
    }

    private fun readObjectStruct( data: ByteBuffer, modelScale: Float) {
        val meshIndex = data.int
        val name = readString( data)
        // Only position is multiplied by the model scale; scale factors and rotation are used as
        // stored.
        val px = data.float * modelScale
        val py = data.float* modelScale
        val pz = data.float* modelScale
        val rx = data.float
        val ry = data.float
        val rz = data.float
        val rw = data.float
        val sx = data.float
        val sy = data.float
        val sz = data.float
        val position = Vector3(px, py, pz)
        // The file stores x, y, z, w, while this constructor takes w first.
        val rotation = Quaternion(rw, rx, ry, rz)
        // meshIndex refers to the mesh block's order; an out-of-range value throws
        // IndexOutOfBoundsException.
        val mesh = meshes[meshIndex]
        mesh.name = name
        mesh.position.init(position)
        mesh.scaleX = sx
        mesh.scaleY = sy
        mesh.scaleZ = sz
        // The quaternion is converted because the mesh holds per-axis Euler rotations.
        rotation.getEulerAngles().let { mesh.rotationX = it.x; mesh.rotationY = it.y; mesh.rotationZ = it.z }
    }

    private fun readString(data: ByteBuffer): String {
        // Collects bytes up to a zero terminator, each byte value taken as one character code, so
        // 0x41 becomes 'A'; the terminator is consumed but not included.
        var str = ""
        var b = readUnsignedByte(data)
        while (b != 0) {
            data.position()
            str += b.toChar()
            b = readUnsignedByte(data)
        }
        return str
    }

    private fun readUnsignedByte(buffer: ByteBuffer): Int {
       return buffer.get().toInt() and 0xFF
    }

    private fun requireAvailable(data: ByteBuffer, count: Int, bytesPerElement: Int) {
        // The product is computed as Long so a count such as 1,000,000,000 vertices times 12 bytes
        // cannot overflow Int and slip past; negative counts are rejected too.
        if (count < 0 || count.toLong() * bytesPerElement > data.remaining()) {
            throw IllegalArgumentException("Element count $count exceeds available data")
        }
    }

    /**
     * Newer root: material, mesh, transform (type 3) and object (type 5) blocks; transforms must
     * come first since object records refer to them by index.
     */
    private fun readRootBlock2(data: ByteBuffer,  scale: Float) {
        val readType = data.int
        if (readType != 1) throw IllegalArgumentException("Not a root block")
        val readSize = data.int
        readMaterialBlock(data)
        readMeshesBlock(data)
        readTransformsBlock(data, scale)
        readObjectBlock2(data)
    }

    private fun readTransformsBlock(data: ByteBuffer,  modelScale: Float) {
        val readType = data.int
        if (readType != 3) throw IllegalArgumentException("Not a transform block")
        val readSize = data.int
        val transformCount = data.int
        for (i in 0 until transformCount) {
            // Each transform record is 10 floats: position, rotation as x, y, z, w, then scale;
            // only position is scaled.
            val px = data.float * modelScale
            val py = data.float* modelScale
            val pz = data.float* modelScale
            val rx = data.float
            val ry = data.float
            val rz = data.float
            val rw = data.float
            val sx = data.float
            val sy = data.float
            val sz = data.float
            val position = Vector3(px, py, pz)
            val scale = Vector3(sx, sy, sz)
            val rotation = Quaternion(rw, rx, ry, rz)
            transformData.add(TransformData(position, scale, rotation))
        }
        // After all transforms come one parent index per transform, stored at the same position in
        // parentIndices.
        for (i in 0 until transformCount) {
            parentIndices.add(data.int)
        }
    }

    private fun readObjectBlock2( data: ByteBuffer) {
        val readType = data.int
        if (readType != 5) throw IllegalArgumentException("Not an objects block")
        val readSize = data.int
        val objectCount = data.int
        for (i in 0 until objectCount) {
            val name = readString(data)
            val meshIndex = data.int
            val transformIndex = data.int
            // The parent is taken from the transform's entry and used as an index into meshes.
            val parentIndex = parentIndices[transformIndex]
            val mesh = meshes[meshIndex]
            val transformData = transformData[transformIndex]
            mesh.name = name
            if (parentIndex != 0) { // 0 means null
                // Only parented objects get the transform applied; root objects keep their
                // position and rotation and have scale set to 1.
                mesh.parent = meshes[parentIndex]
                mesh.position.init(transformData.position)
                transformData.rotation.getEulerAngles().let { mesh.rotationX = it.x; mesh.rotationY = it.y; mesh.rotationZ = it.z }
                mesh.scaleX = transformData.scale.x
                mesh.scaleY = transformData.scale.y
                mesh.scaleZ = transformData.scale.z
                // parents gets one entry per object record, in record order.
                parents.add(mesh.parent)
            } else {
                mesh.scale = 1f
                parents.add(null)
            }
        }
    }

    companion object {
        /**
         * Floats per interleaved vertex: 3 position, 2 UV, 3 normal.
         */
        const val VERTEX_SIZE = 8
    }
}
