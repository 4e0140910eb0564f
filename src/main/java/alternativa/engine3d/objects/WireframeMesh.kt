/*
 * Builds line-list geometry, either from a Mesh's triangles or from explicit point pairs, and
 * renders it with a WireframeMaterial. Vertices go into a flat xyz FloatArrayList and index pairs
 * into a ShortArrayList, and each list is wrapped by a buffer resource at construction. render
 * only queues a material entry, and dispose releases both buffers.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.Surface
import alternativa.math.Vector3
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

open class WireframeMesh : Object3D {
    private val vertices = FloatArrayList()
    val vertexBuffer = VertexBufferResource(3, vertices)
    private val indices = ShortArrayList()
    val indexBuffer = IndexBufferResource(indices)
    private val material: WireframeMaterial
    private val materialEntry: MaterialEntry

    var color: Int
        get() = material.color
        set(value) {
            material.color = value
        }

    /**
     * Every triangle adds its three edges, so an edge shared by two faces is stored twice. Indices
     * are narrowed to Short, so vertex indices must stay below 32768 to keep their value.
     */
    constructor(source: Mesh, color: Int, lineWidth: Float): this(color, lineWidth) {
        source.geometry.vertices.copyTo(vertices, 3)
        source.geometry.surfaces.forEach { surface: Surface ->
            if (surface.makeNoLongerReadable) {
                throw Exception("Surface: index buffer was cleared, name=" + surface.name + "; consider using makeNoLongerReadable = false")
            }
            (0 until surface.faceCount).forEach { index ->
                val i = index * 3
                val s0 = surface.getIndex(i)
                val s1 = surface.getIndex(i + 1)
                val s2 = surface.getIndex(i + 2)
                surface.getSmoothGroup(index)
                addEdge(s0.toShort(), s1.toShort())
                addEdge(s1.toShort(), s2.toShort())
                addEdge(s2.toShort(), s0.toShort())
            }
        }
    }

    /**
     * Each pair gets two new vertices that are never shared: pair 3 adds vertices 6 and 7 and the
     * edge (6, 7).
     */
    constructor(lines: List<Pair<Vector3, Vector3>>, color: Int, lineWidth: Float) : this(color, lineWidth) {
        lines.forEachIndexed { index, (start, end) ->
            addVertex(start.x, start.y, start.z)
            addVertex(end.x, end.y, end.z)
            addEdge((index * 2).toShort(), (index * 2 + 1).toShort())
        }
    }

    constructor(color: Int, lineWidth: Float) {
        this.material = WireframeMaterial(color, lineWidth)
        this.materialEntry = MaterialEntry(this, material, vertexBuffer, indexBuffer)
    }

    fun addVertex(x: Float, y: Float, z: Float) {
        vertices.add(x)
        vertices.add(y)
        vertices.add(z)
    }

    fun addEdge(index1: Short, index2: Short) {
        indices.add(index1)
        indices.add(index2)
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        (this.renderStage ?: Renderer.Stage.Opaque).also {
            renderer.addMaterialEntry(it, materialEntry)
        }
    }

    override fun dispose() {
        super.dispose()
        vertexBuffer.dispose()
        indexBuffer.dispose()
    }
}
