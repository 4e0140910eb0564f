/*
 * Draws a flat, camera-independent quad that a SegmentMaterial textures and cuts to a variable
 * length. The vertex buffer is built once per instance at the maximum height, and one index buffer
 * is shared by all instances. Changes to width, length and offsets are pushed into the current
 * material, which turns them into shader uniforms. render hands the prebuilt MaterialEntry to the
 * renderer's Effects stage and draws nothing while no material is set.
 */
package alternativa.tanks.battle.weapons.effects.segment

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.MaterialEntry
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.shortArrayListOf
import com.carrotsearch.hppc.FloatArrayList

open class Segment(
    val width: Float,
    maxHeight: Float,
    material: SegmentMaterial? = null
) : Object3D() {

    /**
     * Assigning a material copies width, length and offsets into it and builds a fresh
     * MaterialEntry over the quad's buffers. Assigning null clears the entry, so render skips the
     * segment. The constructor value bypasses this setter, which is why init and
     * createMaterialEntry handle the first material.
     */
    var material = material
        set(value) {
            field = value
            if (value != null) {
                value.planeWidth = width
                value.length = length
                value.offsetX = offsetX
                value.offsetY = offsetY
                materialEntry = MaterialEntry(this, value, vertexBuffer, indexBuffer)
            } else {
                materialEntry = null
            }
        }

    /**
     * This must stay declared before materialEntry, because createMaterialEntry reads it while the
     * object is being constructed.
     */
    private val vertexBuffer = createVertexBuffer(width, maxHeight)
    private var materialEntry = createMaterialEntry()

    /**
     * The length, offsetX and offsetY setters forward to the current material. Values set while
     * material is null reach a material only when one is assigned later.
     */
    var length = 0f
        set(value) {
            field = value
            material?.length = value
        }

    var offsetX = 0.5f
        set(value) {
            field = value
            material?.offsetX = value
        }

    var offsetY = 0f
        set(value) {
            field = value
            material?.offsetY = value
        }

    init {
        material?.planeWidth = width
    }

    private fun createMaterialEntry(): MaterialEntry? {
        val material = material ?: return null
        return MaterialEntry(this, material, vertexBuffer, indexBuffer)
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        renderer.addMaterialEntry(Renderer.Stage.Effects, materialEntry ?: return)
    }

    companion object {

        /**
         * The index buffer is shared by every segment. Triangles 0-2-1 and 0-3-2 cover the four
         * corners that createVertexBuffer adds.
         */
        private val indexBuffer by lazy {
            IndexBufferResource(shortArrayListOf(0, 2, 1, 0, 3, 2))
        }

        /**
         * Builds a quad in the plane z = -5, spanning x from -width/2 to width/2 and y from 0 to
         * height. For example, width 2 and height 10 give corners (-1,0), (-1,10), (1,10) and
         * (1,0). The 3 matches the three floats that addVertex appends for each vertex.
         */
        private fun createVertexBuffer(width: Float, height: Float): VertexBufferResource {
            val vertices = FloatArrayList()
            val x = -width / 2f
            addVertex(vertices, x, 0f, -5f)
            addVertex(vertices, x, height, -5f)
            val y = width / 2f
            addVertex(vertices, y, height, -5f)
            addVertex(vertices, y, 0f, -5f)
            return VertexBufferResource(3, vertices)
        }

        private fun addVertex(vertices: FloatArrayList, x: Float, y: Float, z: Float) {
            vertices.add(x)
            vertices.add(y)
            vertices.add(z)
        }
    }
}
