/*
 * Builds one flat, textured square in the constructor and offers it to the renderer's decal stage
 * on each render. The normal yields two perpendicular axes in the decal's plane, both scaled by
 * radius. Four corners are laid around a point lifted along the normal and packed into a vertex
 * buffer drawn with the shared ibo. Nothing is rebuilt after construction.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.core.Renderer.Stage
import alternativa.engine3d.materials.decal.DecalMaterial
import alternativa.math.Vector3
import alternativa.utils.shortArrayListOf
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import com.carrotsearch.hppc.FloatArrayList
import tanks.material.paint.texture.SingleTextureMaterial
import kotlin.math.sqrt

class Decal(position: Vector3, normal: Vector3, radius: Float, material: SingleTextureMaterial) : Object3D() {
    private val materialEntry: MaterialEntry

    /**
     * Submits nothing when decals are off, so the quad appears only in frames where decalsEnabled
     * is true.
     */
    override fun render(camera: Camera3D, renderer: Renderer) {
        if (renderer.decalsEnabled) renderer.addMaterialEntry(Stage.Decals, materialEntry)
    }

    companion object {
        /**
         * Every decal uses this one instance. Triangles 0,1,2 and 0,2,3 cover the quad, then the
         * same triangles follow with reversed winding, so the quad has a face toward either side.
         */
        @Deprecated("")
        val ibo = IndexBufferResource(shortArrayListOf(0, 1, 2, 0, 2, 3, 0, 2, 1, 0, 3, 2))
    }

    init {
        // Вспомогательная ось: X, если нормаль близка к оси Y, иначе Y
        val axis = if (Vector3.Y_AXIS.x * normal.x + Vector3.Y_AXIS.y * normal.y + Vector3.Y_AXIS.z * normal.z >= 0.95) Vector3.X_AXIS else Vector3.Y_AXIS
        // Вычисление тангента
        val tangent = Vector3()
        // This computes normal × axis. With Y_AXIS as (0,1,0), a normal (0,0,1) keeps Y_AXIS and
        // gives tangent (-1,0,0), and then binormal (0,-1,0).
        tangent.x = normal.y * axis.z - normal.z * axis.y
        tangent.y = normal.z * axis.x - normal.x * axis.z
        tangent.z = normal.x * axis.y - normal.y * axis.x
        val lenSq = tangent.x * tangent.x + tangent.y * tangent.y + tangent.z * tangent.z
        // The length is zero when normal and axis are parallel, e.g. a normal opposite Y_AXIS,
        // whose dot product stays below 0.95. The other components are then already 0, so the
        // tangent becomes (1,0,0).
        if (lenSq == 0f) {
            tangent.x = 1f
        } else {
            val scalar = 1f / sqrt(lenSq)
            tangent.x *= scalar
            tangent.y *= scalar
            tangent.z *= scalar
        }
        // Вычисление бинормали
        val binormal = Vector3()
        // The binormal is normal × tangent, perpendicular to both, so the two span the decal's
        // plane.
        binormal.x = normal.y * tangent.z - normal.z * tangent.y
        binormal.y = normal.z * tangent.x - normal.x * tangent.z
        binormal.z = normal.x * tangent.y - normal.y * tangent.x
        val binormalLengthSq = binormal.x * binormal.x + binormal.y * binormal.y + binormal.z * binormal.z
        if (binormalLengthSq == 0f) {
            binormal.x = 1f
        } else {
            val scalar = 1f / sqrt(binormalLengthSq)
            binormal.x *= scalar
            binormal.y *= scalar
            binormal.z *= scalar
        }
        // Each axis is now half a side: for a unit normal, radius 10 gives a 20 by 20 square.
        tangent.scale(radius)
        binormal.scale(radius)
        val vertexData = FloatArrayList()
        // The centre sits 15 units, times the normal's length, in front of the given position
        // along the normal.
        val offset = 15f
        val centerX = position.x + normal.x * offset
        val centerY = position.y + normal.y * offset
        val centerZ = position.z + normal.z * offset
        // Each vertex is five floats, x,y,z then u,v. The corners go -t-b (0,0), -t+b (0,1), +t+b
        // (1,1), +t-b (1,0), in the order ibo indexes them.
        vertexData.add(centerX - tangent.x - binormal.x)
        vertexData.add(centerY - tangent.y - binormal.y)
        vertexData.add(centerZ - tangent.z - binormal.z)
        vertexData.add(0f)
        vertexData.add(0f)
        vertexData.add(centerX - tangent.x + binormal.x)
        vertexData.add(centerY - tangent.y + binormal.y)
        vertexData.add(centerZ - tangent.z + binormal.z)
        vertexData.add(0f)
        vertexData.add(1f)
        vertexData.add(centerX + tangent.x + binormal.x)
        vertexData.add(centerY + tangent.y + binormal.y)
        vertexData.add(centerZ + tangent.z + binormal.z)
        vertexData.add(1f)
        vertexData.add(1f)
        vertexData.add(centerX + tangent.x - binormal.x)
        vertexData.add(centerY + tangent.y - binormal.y)
        vertexData.add(centerZ + tangent.z - binormal.z)
        vertexData.add(1f)
        vertexData.add(0f)
        val vbo = VertexBufferResource(5, vertexData)
        // Only the texture of the given material is used.
        val m = DecalMaterial(material.texture)
        materialEntry = MaterialEntry(
            object3d = this,
            material = m,
            vertexBuffer = vbo,
            indexBuffer = ibo
        )
    }
}
