/*
 * Wraps a mesh for editing: geometry goes into a GeometryBuilder, materials are keyed by surface
 * name, and the transform is copied into mutable fields. toGlobalSpace bakes that transform into
 * the vertex positions and normals, then resets the fields to identity. build makes a new Mesh
 * from the geometry and reapplies the tag, the materials and the current fields.
 */
package alternativa.engine3d.objects.mesh.builder

import alternativa.engine3d.core.create33IdentityMatrix
import alternativa.engine3d.core.create44IdentityMatrix
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.sign

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

class MeshBuilder(val source: Mesh) {
    var tag: Any? = null
    val geometryBuilder = GeometryBuilder(source.geometry)
    /**
     * Pairs each surface name with the material at the same index; if two surfaces share a name,
     * the later one's material wins.
     */
    private val materials = source.geometry.surfaces.mapIndexed { i, surface -> surface.name to source.getMaterial(i) }.toMap(mutableMapOf())

    var x = source.x
    var y = source.y
    var z = source.z
    var rotationX = source.rotationX
    var rotationY = source.rotationY
    var rotationZ = source.rotationZ
    var scaleX = source.scaleX
    var scaleY = source.scaleY
    var scaleZ = source.scaleZ

    /**
     * Returns true when an odd number of the three scale signs are negative, which is when the
     * transform mirrors the mesh; with only scaleX and scaleY negative, mirrored flips twice and
     * ends false.
     */
    fun toGlobalSpace(): Boolean {
        val res = create44IdentityMatrix()
        val ortho = create33IdentityMatrix()

        // Must run before the loop, since both matrices are read from the current fields, which
        // are reset to identity only after every vertex is moved.
        composeMatrices(res, ortho)

        val vertices = geometryBuilder.xyz
        val normals = geometryBuilder.normals

        val sX = sign(scaleX, 0.001f)
        val sY = sign(scaleY, 0.001f)
        val sZ = sign(scaleZ, 0.001f)
        var mirrored = sX < 0
        if (sY < 0) mirrored = !mirrored
        if (sZ < 0) mirrored = !mirrored
        for (vertIndex in 0 until geometryBuilder.vertexCount) {
            val index = vertIndex * 3
            val x = vertices[index + 0]
            val y = vertices[index + 1]
            val z = vertices[index + 2]
            // res is column-major with translation in slots 12 to 14; for example, with no
            // rotation, scaleX = 2 and x = 5, vertex (1, 0, 0) becomes (7, 0, 0).
            vertices[index + 0] = res[0] * x + res[4] * y + res[8] * z + res[12]
            vertices[index + 1] = res[1] * x + res[5] * y + res[9] * z + res[13]
            vertices[index + 2] = res[2] * x + res[6] * y + res[10] * z + res[14]

            // Normals take the inverse of each scale, keeping its sign, before rotation by
            // ortho.
            val nx = normals[index + 0] * sX / max(abs(scaleX), 0.001f)
            val ny = normals[index + 1] * sY / max(abs(scaleY), 0.001f)
            val nz = normals[index + 2] * sZ / max(abs(scaleZ), 0.001f)
            // Clamped to 0.001 so a collapsed normal does not divide by zero; ortho is a pure
            // rotation, so dividing after it still gives unit length.
            val len = max(0.001f, sqrt(nx * nx + ny * ny + nz * nz))
            normals[index + 0] = (ortho[0] * nx + ortho[3] * ny + ortho[6] * nz) / len
            normals[index + 1] = (ortho[1] * nx + ortho[4] * ny + ortho[7] * nz) / len
            normals[index + 2] = (ortho[2] * nx + ortho[5] * ny + ortho[8] * nz) / len
        }
        // Reset after baking so build does not apply the transform a second time to the moved
        // vertices.
        x = 0f
        y = 0f
        z = 0f
        scaleX = 1f
        scaleY = 1f
        scaleZ = 1f
        rotationX = 0f
        rotationY = 0f
        rotationZ = 0f
        return mirrored
    }

    /**
     * res scales first, then rotates about X, Y and Z in that order, then translates; ortho holds
     * the same rotation without scale, for normals.
     */
    private fun composeMatrices(res: FloatArray, ortho: FloatArray) {
        val ca: Float = cos(rotationX)
        val sa: Float = sin(rotationX)
        val cb: Float = cos(rotationY)
        val sb: Float = sin(rotationY)
        val cc: Float = cos(rotationZ)
        val sc: Float = sin(rotationZ)
        res[0] = cc * cb * scaleX
        res[4] = cc * sb * sa * scaleY - sc * ca * scaleY
        res[8] = cc * sb * ca * scaleZ + sc * sa * scaleZ
        res[12] = x
        res[1] = sc * cb * scaleX
        res[5] = sc * sb * sa * scaleY + cc * ca * scaleY
        res[9] = sc * sb * ca * scaleZ - cc * sa * scaleZ
        res[13] = y
        res[2] = -sb * scaleX
        res[6] = cb * sa * scaleY
        res[10] = cb * ca * scaleZ
        res[14] = z

        ortho[0] = cc * cb
        ortho[3] = cc * sb * sa - sc * ca
        ortho[6] = cc * sb * ca + sc * sa
        ortho[1] = sc * cb
        ortho[4] = sc * sb * sa + cc * ca
        ortho[7] = sc * sb * ca - cc * sa
        ortho[2] = -sb
        ortho[5] = cb * sa
        ortho[8] = cb * ca
    }

    fun build(): Mesh {
        return Mesh(geometryBuilder.build()).also { mesh ->
            mesh.tag = tag
            materials.forEach { (surface, material) ->
                mesh.setMaterialBySurfaceName(surface, material)
            }

            mesh.x = x
            mesh.y = y
            mesh.z = z
            mesh.rotationX = rotationX
            mesh.rotationY = rotationY
            mesh.rotationZ = rotationZ
            mesh.scaleX = scaleX
            mesh.scaleY = scaleY
            mesh.scaleZ = scaleZ
        }
    }
}
