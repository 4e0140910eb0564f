/*
 * Decodes a little-endian binary lighting blob into LightmapData. parse reads a leading version
 * int, sends 1 to parseVersion1 and any other value to parseVersion2, and restores the buffer's
 * byte order afterwards even if parsing throws. Both readers consume the buffer in one fixed
 * sequence: colors and angles, lightmap names, objects, spherical harmonics, probe positions,
 * tetrahedra, then trailing ints. Fields must be read in exactly that order, because nothing in
 * the data marks where a section starts. Version 2 differs only in an optional per-object block of
 * paired float arrays.
 */
package alternativa.resources.types

import alternativa.engine3d.core.Lightprobes
import alternativa.engine3d.core.SphericalHarmonicsL2
import alternativa.engine3d.core.Tetrahedron
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.math.Vector4
import java.nio.ByteBuffer
import java.nio.ByteOrder

object LightmapDataParser {

    /**
     * The buffer's position is left just past everything read; only its byte order is put back.
     */
    fun parse(byteBuffer: ByteBuffer): LightmapData {
        val beforeOrder = byteBuffer.order()
        // All ints and floats in the data are little-endian. Without this, a buffer in its default
        // big-endian order would misread every count and value.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        try {
            val version = byteBuffer.int
            // Any version other than 1, including unknown values, goes to the version-2 reader.
            return if (version == 1) {
                parseVersion1(byteBuffer)
            } else {
                parseVersion2(byteBuffer)
            }

        } finally {
            byteBuffer.order(beforeOrder)
        }
    }

    private fun parseVersion2(byteBuffer: ByteBuffer): LightmapData {
        val lightColor = byteBuffer.int
        val ambientColor = byteBuffer.int
        val lightDirAngleX = byteBuffer.float
        val lightDirAngleZ = byteBuffer.float
        // Each name is an int length followed by that many bytes, decoded as UTF-8. For example,
        // length 5 plus five ASCII bytes gives a five-character name, and a negative length throws
        // when the array is allocated.
        val numLightMaps = byteBuffer.int
        val lightMaps = ArrayList<String>()
        repeat(numLightMaps) {
            val length = byteBuffer.int
            val bytes = ByteArray(length)
            byteBuffer.get(bytes, 0, length)
            lightMaps.add(bytes.decodeToString(0, length))
        }
        val objects = ArrayList<MapObject>()
        val numObjects = byteBuffer.int
        repeat(numObjects) {
            val id = byteBuffer.int
            val lightmapIndex = byteBuffer.int
            // Stays a freshly constructed Vector4 unless lightmapIndex is 0 or more. Only in that
            // case are its four floats present in the stream.
            val uvTransform = Vector4()
            // Objects without the offsets block share the one empty array instead of allocating
            // new ones.
            var skyUvOffsets00: FloatArray = emptyFloatArray
            var skyUvOffsets11: FloatArray = emptyFloatArray
            if (lightmapIndex >= 0) {
                uvTransform.init(
                    byteBuffer.float,
                    byteBuffer.float,
                    byteBuffer.float,
                    byteBuffer.float
                )

                // A one-byte flag: only the value 1 means an int count and that many interleaved
                // float pairs follow, and any other byte leaves both arrays empty. For example,
                // count 2 over floats f0..f3 gives 00=[f0,f2] and 11=[f1,f3].
                val skyUvOffsetsSize = byteBuffer.get()
                if (skyUvOffsetsSize == 1.toByte()) {
                    val skyUvOffsetsCount = byteBuffer.int
                    skyUvOffsets00 = FloatArray(skyUvOffsetsCount)
                    skyUvOffsets11 = FloatArray(skyUvOffsetsCount)
                    for (i in 0 until skyUvOffsetsCount) {
                        skyUvOffsets00[i] = byteBuffer.float
                        skyUvOffsets11[i] = byteBuffer.float
                    }
                }
            }
            // These two flag bytes follow every object whether or not it has a lightmap. Only the
            // byte value 1 counts as true.
            val hasLight = byteBuffer.get() == 1.toByte()
            val hasShadow = byteBuffer.get() == 1.toByte()
            // The first flag becomes castShadows and the second receiveShadows. The 11 offsets
            // become uv and the 00 offsets become uv2.
            objects.add(
                MapObject(
                    index = id,
                    lightmapIndex = lightmapIndex,
                    lightmapScaleOffset = uvTransform,
                    receiveShadows = hasShadow,
                    castShadows = hasLight,
                    uv2 = skyUvOffsets00,
                    uv = skyUvOffsets11
                )
            )
        }
        val numSHs = byteBuffer.int
        val sphericalHarmonics = ArrayList<SphericalHarmonicsL2>()
        for (i in 0 until numSHs) {
            // Each probe is a fixed block of SphericalHarmonicsL2.COEFFICIENTS_COUNT floats, with
            // no per-probe length prefix.
            val coefficients = FloatArray(SphericalHarmonicsL2.COEFFICIENTS_COUNT)
            for (i2 in coefficients.indices) {
                coefficients[i2] = byteBuffer.float
            }
            sphericalHarmonics.add(SphericalHarmonicsL2(coefficients))
        }
        val numVertices = byteBuffer.int
        val vertices = ArrayList<Vector3>()
        for (i in 0 until numVertices) {
            val x = byteBuffer.float
            val y = byteBuffer.float
            val z = byteBuffer.float
            vertices.add(Vector3(x, y, z))
        }
        val numTetrahedrons = byteBuffer.int
        val tetrahedrons = ArrayList<Tetrahedron>()
        for (i in 0 until numTetrahedrons) {
            // Each tetrahedron record is 8 ints followed by 9 floats, 68 bytes in all.
            var a = byteBuffer.int
            var b = byteBuffer.int
            var c = byteBuffer.int
            var d = byteBuffer.int
            var aa = byteBuffer.int
            var bb = byteBuffer.int
            var cc = byteBuffer.int
            var dd = byteBuffer.int
            val m00 = byteBuffer.float
            val m01 = byteBuffer.float
            val m02 = byteBuffer.float
            val m10 = byteBuffer.float
            val m11 = byteBuffer.float
            val m12 = byteBuffer.float
            val m20 = byteBuffer.float
            val m21 = byteBuffer.float
            val m22 = byteBuffer.float
            // The floats are read as m00, m01, m02, m10 and so on, but passed to Matrix3 as m00,
            // m10, m20, m01 and so on, regrouped by their second index.
            val matrix = Matrix3(m00, m10, m20, m01, m11, m21, m02, m12, m22)
            tetrahedrons.add(Tetrahedron(a, b, c, d, aa, bb, cc, dd, matrix))
        }
        // The last block is an int count followed by that many ints, which are passed to
        // Lightprobes as shadowFlags.
        val numTetIndices = byteBuffer.int
        val tetIndices = IntArray(numTetIndices)
        for (i in tetIndices.indices) {
            tetIndices[i] = byteBuffer.int
        }
        val lightprobes = Lightprobes(
            probePositions = vertices,
            tetrahedrons = tetrahedrons,
            probes = sphericalHarmonics,
            shadowFlags = tetIndices
        )
        return LightmapData(lightColor, ambientColor, lightDirAngleX, lightDirAngleZ, lightMaps, objects, lightprobes)
    }

    /**
     * Same layout as version 2, except that no offsets flag or arrays follow an object's lightmap
     * transform. Every object therefore gets the shared empty arrays.
     */
    private fun parseVersion1(byteBuffer: ByteBuffer): LightmapData {
        val lightColor = byteBuffer.int
        val ambientColor = byteBuffer.int
        val lightDirAngleX = byteBuffer.float
        val lightDirAngleZ = byteBuffer.float
        val numLightMaps = byteBuffer.int
        val lightMaps = ArrayList<String>()
        repeat(numLightMaps) {
            val length = byteBuffer.int
            val bytes = ByteArray(length)
            byteBuffer.get(bytes, 0, length)
            lightMaps.add(bytes.decodeToString(0, length))
        }
        val objects = ArrayList<MapObject>()
        val numObjects = byteBuffer.int
        repeat(numObjects) {
            val id = byteBuffer.int
            val lightmapIndex = byteBuffer.int
            val uvTransform = Vector4()
            if (lightmapIndex >= 0) {
                uvTransform.init(
                    byteBuffer.float,
                    byteBuffer.float,
                    byteBuffer.float,
                    byteBuffer.float
                )
            }
            val hasLight = byteBuffer.get() == 1.toByte()
            val hasShadow = byteBuffer.get() == 1.toByte()
            objects.add(
                MapObject(id, lightmapIndex, uvTransform, hasShadow, hasLight, emptyFloatArray, emptyFloatArray)
            )
        }
        val numSHs = byteBuffer.int
        val sphericalHarmonics = ArrayList<SphericalHarmonicsL2>()
        for (i in 0 until numSHs) {
            val coefficients = FloatArray(SphericalHarmonicsL2.COEFFICIENTS_COUNT)
            for (i2 in coefficients.indices) {
                coefficients[i2] = byteBuffer.float
            }
            sphericalHarmonics.add(SphericalHarmonicsL2(coefficients))
        }
        val numVertices = byteBuffer.int
        val vertices = ArrayList<Vector3>()
        for (i in 0 until numVertices) {
            val x = byteBuffer.float
            val y = byteBuffer.float
            val z = byteBuffer.float
            vertices.add(Vector3(x, y, z))
        }
        val numTetrahedrons = byteBuffer.int
        val tetrahedrons = ArrayList<Tetrahedron>()
        for (i in 0 until numTetrahedrons) {
            var a = byteBuffer.int
            var b = byteBuffer.int
            var c = byteBuffer.int
            var d = byteBuffer.int
            var aa = byteBuffer.int
            var bb = byteBuffer.int
            var cc = byteBuffer.int
            var dd = byteBuffer.int
            val m00 = byteBuffer.float
            val m01 = byteBuffer.float
            val m02 = byteBuffer.float
            val m10 = byteBuffer.float
            val m11 = byteBuffer.float
            val m12 = byteBuffer.float
            val m20 = byteBuffer.float
            val m21 = byteBuffer.float
            val m22 = byteBuffer.float
            val matrix = Matrix3(m00, m10, m20, m01, m11, m21, m02, m12, m22)
            tetrahedrons.add(Tetrahedron(a, b, c, d, aa, bb, cc, dd, matrix))
        }
        val numTetIndices = byteBuffer.int
        val tetIndices = IntArray(numTetIndices)
        for (i in tetIndices.indices) {
            tetIndices[i] = byteBuffer.int
        }
        val lightprobes = Lightprobes(
            probePositions = vertices,
            tetrahedrons = tetrahedrons,
            probes = sphericalHarmonics,
            shadowFlags = tetIndices
        )
        return LightmapData(lightColor, ambientColor, lightDirAngleX, lightDirAngleZ, lightMaps, objects, lightprobes)
    }

    /**
     * The object's initializer sets this before any parse call can run, even though it is declared
     * after the functions.
     */
    private val emptyFloatArray = FloatArray(0)
}
