/*
 * Builds a line-list wireframe of a parent mesh for outline drawing. It reuses the parent's vertex
 * buffer and walks every surface's triangles, emitting three edges per triangle into one new
 * 16-bit index buffer. It then wraps both buffers with an OutlineMaterial in the exposed entry.
 * Setting color pushes its channels into that material.
 */
package alternativa.engine3d.objects

import alternativa.utils.blue
import alternativa.utils.green
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.utils.red
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import com.carrotsearch.hppc.ShortArrayList
import tanks.material.paint.outline.OutlineMaterial

class OutlineMesh(parent: Mesh) {

    private val vertexBuffer: VertexBufferResource
    /**
     * Only the values returned by red(), green() and blue() reach the material; color itself
     * starts at 0 until first assigned.
     */
    var color: Int = 0
        set(value) {
            field = value

            outlineMaterial.red = value.red()
            outlineMaterial.green = value.green()
            outlineMaterial.blue = value.blue()
        }

    private val outlineMaterial: OutlineMaterial
    private val indexBuffer: IndexBufferResource
    val entry: MaterialEntry

    init {
        this.vertexBuffer = parent.geometry.vertices.vbo
        outlineMaterial = OutlineMaterial(7f, 0f, 0f, 0f)
        val indices = ShortArrayList()
        for (surface in parent.geometry.surfaces) {
            // Indices are read back through getIndex, so a surface whose index data was released
            // cannot be outlined and construction fails.
            if (surface.makeNoLongerReadable) {
                throw Exception("Surface: index buffer was cleared, name=" + surface.name + "; consider using makeNoLongerReadable = false")
            }

            for (i in 0 until surface.faceCount) {
                val a = surface.getIndex(i * 3)
                val b = surface.getIndex(i * 3 + 1)
                val c = surface.getIndex(i * 3 + 2)

                surface.getSmoothGroup(i)
                // Each triangle becomes three line segments: a-b, b-c, a-c
                indices.add(a.toShort())
                indices.add(b.toShort())
                indices.add(b.toShort())
                indices.add(c.toShort())
                indices.add(a.toShort())
                indices.add(c.toShort())
            }
        }
        // One buffer covers all surfaces, since every index points into the parent's single vertex
        // buffer.
        indexBuffer = IndexBufferResource(indices)

        entry = MaterialEntry(parent, outlineMaterial, vertexBuffer, indexBuffer)
    }
}
