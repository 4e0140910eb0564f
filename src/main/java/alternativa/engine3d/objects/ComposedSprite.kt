/*
 * Batches many sprite quads into one vertex buffer and one index buffer that share a single
 * material. Callers append quads with add() or addSprite(), then call compose() to wrap the arrays
 * into buffer resources and a material entry. render() only queues that entry at the
 * ComposedSprite stage, so it needs compose() to have run first. Each quad is four vertices of
 * twelve floats that share position, size and originY and differ only in their corner values, so
 * the quad is never expanded into a rectangle here.
 */
package alternativa.engine3d.objects

import alternativa.engine3d.core.Camera3D
import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.Material
import alternativa.utils.add
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

class ComposedSprite(
    val material: Material,
    allocateSpritesCount: Int = 0
) : Object3D() {

    /**
     * A nonzero count presizes the list for that many sprites. A count of 0 uses the default
     * capacity.
     */
    private val vertices: FloatArrayList = if (allocateSpritesCount == 0) {
        FloatArrayList()
    } else {
        FloatArrayList(allocateSpritesCount * FLOATS_PER_SPRITE)
    }

    private val indices: ShortArrayList = if (allocateSpritesCount == 0) {
        ShortArrayList()
    } else {
        ShortArrayList(allocateSpritesCount * INDICES_PER_SPRITE)
    }

    var hidingRadius: Float = 0f

    /**
     * Vertices appended so far. Each quad's indices are offset by it, so it must grow by 4 after
     * every quad.
     */
    private var verticesCount = 0

    private lateinit var materialEntry: MaterialEntry

    /**
     * Appends a quad whose corner values are explicit texture coordinates, in the order (u0,v0),
     * (u1,v0), (u1,v1), (u0,v1). The offset and scale slots are fixed at 0 and 1, and originY is
     * fixed at 1.
     */
    fun add(
        x: Float, y: Float, z: Float,
        u0: Float, v0: Float, u1: Float, v1: Float,
        width: Float,
        height: Float
    ) {
        // Triangles 0-1-2 and 0-2-3 over this quad's vertices, e.g. the third quad (verticesCount
        // 8) emits 8,9,10,8,10,11.
        indices.add(verticesCount + 0)
        indices.add(verticesCount + 1)
        indices.add(verticesCount + 2)
        indices.add(verticesCount + 0)
        indices.add(verticesCount + 2)
        indices.add(verticesCount + 3)

        addVertex(
            x,
            y,
            z,
            u0,
            v0,
            0.0f,
            1.0f,
            0.0f,
            1.0f,
            width,
            height,
            1f
        )
        addVertex(x, y, z, u1, v0, 0.0f, 1.0f, 0.0f, 1.0f, width, height, 1f)
        addVertex(x, y, z, u1, v1, 0.0f, 1.0f, 0.0f, 1.0f, width, height, 1f)
        addVertex(x, y, z, u0, v1, 0.0f, 1.0f, 0.0f, 1.0f, width, height, 1f)
        verticesCount += 4
    }

    /**
     * Appends a quad whose corners are unit-square values (0,0), (1,0), (1,1), (0,1). The texture
     * sub-rectangle travels as per-vertex offset and scale, along with a per-sprite originY.
     */
    fun addSprite(
        x: Float, y: Float, z: Float,
        uOffset: Float, uScale: Float,
        vOffset: Float, vScale: Float,
        width: Float,
        height: Float,
        originY: Float
    ) {
        indices.add(verticesCount + 0)
        indices.add(verticesCount + 1)
        indices.add(verticesCount + 2)
        indices.add(verticesCount + 0)
        indices.add(verticesCount + 2)
        indices.add(verticesCount + 3)
        addVertex(
            x,
            y,
            z,
            0.0f,
            0.0f,
            uOffset,
            uScale,
            vOffset,
            vScale,
            width,
            height,
            originY
        )
        addVertex(
            x,
            y,
            z,
            1.0f,
            0.0f,
            uOffset,
            uScale,
            vOffset,
            vScale,
            width,
            height,
            originY
        )
        addVertex(
            x,
            y,
            z,
            1.0f,
            1.0f,
            uOffset,
            uScale,
            vOffset,
            vScale,
            width,
            height,
            originY
        )
        addVertex(
            x,
            y,
            z,
            0.0f,
            1.0f,
            uOffset,
            uScale,
            vOffset,
            vScale,
            width,
            height,
            originY
        )
        verticesCount += 4
    }

    /**
     * Appends one vertex in the field order given by FLOATS_PER_VERTEX's comment. That order
     * defines the buffer layout.
     */
    private fun addVertex(
        localX: Float,
        localY: Float,
        localZ: Float,
        spriteU: Float,
        spriteV: Float,
        offsetU: Float,
        scaleU: Float,
        offsetV: Float,
        scaleV: Float,
        width: Float,
        height: Float,
        originY: Float
    ) {
        vertices.add(localX)
        vertices.add(localY)
        vertices.add(localZ)
        vertices.add(spriteU)
        vertices.add(spriteV)
        vertices.add(offsetU)
        vertices.add(scaleU)
        vertices.add(offsetV)
        vertices.add(scaleV)
        vertices.add(width)
        vertices.add(height)
        vertices.add(originY)
    }

    /**
     * Must run before the first render(), which reads the lateinit entry. Calling it again
     * replaces the entry with new buffer resources.
     */
    fun compose() {
        val vbo = VertexBufferResource(FLOATS_PER_VERTEX, vertices)
        val ibo = IndexBufferResource(indices)
        materialEntry = MaterialEntry(this, material, vbo, ibo)
    }

    override fun render(camera: Camera3D, renderer: Renderer) {
        val stage = Renderer.Stage.ComposedSprite
        renderer.addMaterialEntry(stage, materialEntry)
    }

    companion object {
        const val FLOATS_PER_VERTEX = 12 // position(3) + UV(2) + offsetUV(4) + width(1) + height(1) + originY(1)
        /**
         * 4 × 12 = 48 floats per sprite.
         */
        const val FLOATS_PER_SPRITE =
            FLOATS_PER_VERTEX * 4 // Every sprite consists of 4 vertices
        const val INDICES_PER_SPRITE = 6 // Every sprite consists of 6 indices
    }
}
