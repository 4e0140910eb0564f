/*
 * Merges several geometries, each with its own texture, into one interleaved vertex buffer and one
 * index buffer drawn by a single multi-texture material. During construction, each map entry's
 * vertices are copied with a texture id equal to that texture's position in the list. Its triangle
 * indices are shifted past the vertices already merged. The material entry is built once from the
 * merged data. render() queues it at the opaque stage, and also at the shadow stage when shadows
 * are enabled.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.core.VertexArrayObject
import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.utils.add
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

import tanks.material.paint.map.ComposedMeshMaterial

class ComposedTexturedMesh(source: Map<GLTexture, Geometry>) : Object3D() {

    private val textures = ArrayList<GLTexture>()
    private val vertices = FloatArrayList()
    private val indices = ShortArrayList()

    private val materialEntry: ComposedMaterialEntry

    init {
        for ((texture, geometry) in source) {
            add(geometry, texture)
        }
        // Runs after every geometry is merged, so the buffers hold the whole source map, with
        // textures in its iteration order.
        materialEntry = createMaterialEntry()
    }

    private fun add(geometry: Geometry, texture: GLTexture) {
        // The id is textures.size before the add, so it equals the index this texture will occupy.
        prepareVertices(geometry, textures.size)
        textures.add(texture)
    }

    private fun prepareVertices(geometry: Geometry, materialId: Int) {
        // 9 floats per vertex: position(3) + UV(2) + texture id(1) + normal(3)
        val indexOffset = vertices.size() / 9

        val geometryVertices = geometry.vertices
        geometryVertices.checkReadable()

        // Reads the first eight floats of each Mesh.VERTEX_SIZE stride and writes them back with
        // the texture id placed between UV and normal.
        for (i in 0 until geometryVertices.size step Mesh.VERTEX_SIZE) {
            val x = geometryVertices[i + 0]
            val y = geometryVertices[i + 1]
            val z = geometryVertices[i + 2]
            val u = geometryVertices[i + 3]
            val v = geometryVertices[i + 4]
            val nx = geometryVertices[i + 5]
            val ny = geometryVertices[i + 6]
            val nz = geometryVertices[i + 7]

            vertices.add(x)
            vertices.add(y)
            vertices.add(z)
            vertices.add(u)
            vertices.add(v)
            vertices.add(materialId.toFloat())
            vertices.add(nx)
            vertices.add(ny)
            vertices.add(nz)
        }

        for (surface in geometry.surfaces) {
            // Rejects such surfaces, because their indices are needed here to build the merged
            // index list.
            if (surface.makeNoLongerReadable) {
                throw Exception("Surface: index buffer was cleared, name=${surface.name}; consider using makeNoLongerReadable = false")
            }

            for (i in 0 until surface.faceCount) {
                val index1 = surface.getIndex(i * 3 + 0)
                val index2 = surface.getIndex(i * 3 + 1)
                val index3 = surface.getIndex(i * 3 + 2)
                surface.getSmoothGroup(i)
                indices.add(index1 + indexOffset)
                indices.add(index2 + indexOffset)
                indices.add(index3 + indexOffset)
            }
        }
    }

    private fun createMaterialEntry(): ComposedMaterialEntry {
        val vbo = VertexBufferResource(9, vertices, true)
        val ibo = IndexBufferResource(indices, true)
        val vao = VertexArrayObject(vbo, ibo, attributes)
        val material = ComposedMeshMaterial(textures)
        return ComposedMaterialEntry(vao, this, material)
    }

    /**
     * Attribute names and component counts in buffer order, with 3+2+1+3 = 9 matching the stride.
     * A new list is built on each access.
     */
    private val attributes: List<Pair<String, Int>>
        get() = ArrayList<Pair<String, Int>>().apply {
            add("vertex" to 3)
            add("uv" to 2)
            add("textureId" to 1)
            add("normal" to 3)
        }

    override fun render(camera: Camera3D, renderer: Renderer) {
        val stage = Renderer.Stage.Opaque
        renderer.addMaterialEntry(stage, materialEntry)
        if (renderer.shadows.enabled) renderer.addMaterialEntry(Renderer.Stage.Shadows, materialEntry)
    }

    class ComposedMaterialEntry(
        val vao: VertexArrayObject,
        object3D: Object3D,
        material: ComposedMeshMaterial
    ) : MaterialEntry(object3D, material, vao.vbo, vao.ibo) {

        /**
         * Passes the VAO so the material draws from the merged buffers.
         */
        override fun draw(renderer: Renderer, camera: Camera3D) {
            (material as ComposedMeshMaterial).draw(renderer, camera, this.object3d, vao)
        }
    }
}
