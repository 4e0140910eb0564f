/*
 * Draws a horizontal HUD bar split into rounded segments, each covering segmentSize units of the
 * minimum..maximum range, and fills it up to the current progress. generateMesh turns the pixel
 * width and height into triangles whose vertices carry x, y and a progress value. The width and
 * height setters rerun it and raise isDirty. The draw callback from createMaterialEntry rebuilds
 * the vertex array object whenever isDirty is set. The material then binds it and passes progress,
 * size, position and colour as uniforms, and the shader shows only pixels whose progress does not
 * exceed the current value.
 */
package alternativa.tanks.battle.scene3d.hud.segmentedprogressbar

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.gles.core.Color
import alternativa.engine3d.gles.core.VertexArrayObject
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.engine3d.objects.HudElement
import alternativa.engine3d.objects.HudMaterialEntry
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.nextUp
import kotlin.math.sin

class SegmentedProgressBar(val maximum: Int,
                           private val minimum: Int,
                           private val segmentSize: Int, var color: Color, private val spaceBetweenSegments: Float) : HudElement<SegmentedProgressBar.SegmentedProgressBarMaterial>(Renderer.Stage.GuiControls) {
    companion object {
        /**
         * Matches the vertex layout: two floats for iPosition plus one for iProgress.
         */
        const val FLOATS_PER_VERTEX = 3
        /**
         * Four inner vertices plus verticesInAngle arc points for each of four corners (4 + 4 ×
         * 4); addQuadVertices offsets indices by it.
         */
        const val VERTICES_PER_QUAD = 20
        /**
         * Arc points per corner, both ends included, so the angles step 0°, 30°, 60°, 90°.
         */
        const val verticesInAngle = 4
    }


    /**
     * Starts true, and init's generateMesh sets it again, so the first draw always replaces the
     * VAO built in init.
     */
    private var isDirty = true
    var progress = maximum
        set(value) {
            // With range 0..100, assigning 150 stores 100 and -5 stores 0.
            field = value.coerceIn(minimum, maximum)
        }

    override var width: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                // The mesh is rebuilt on the CPU here, and the GPU upload waits until the next
                // draw.
                generateMesh(vertices, indices, width, height)
                isDirty = true
            }
        }

    override var height: Float = 0f
        set(value) {
            if (field != value) {
                field = value
                generateMesh(vertices, indices, width, height)
                isDirty = true
            }
        }
    /**
     * Interleaved x, y, progress floats for all segments, cleared and refilled by each
     * generateMesh.
     */
    private val vertices = FloatArrayList()
    /**
     * 16-bit indices, so 20 × quadIndex must stay within Short range.
     */
    private val indices = ShortArrayList()
    /**
     * Reassigned by the draw callback after each regeneration; the material reads this field
     * rather than its own vao.
     */
    private var vao: VertexArrayObject
    init {
        // Builds a first mesh at the default 0×0 size so the material has a VAO before any size is
        // set.
        generateMesh(vertices, indices, width, height)
        val vBuffer = VertexBufferResource(FLOATS_PER_VERTEX, vertices)
        val iBuffer = IndexBufferResource(indices)
        vao = VertexArrayObject(vBuffer, iBuffer, listOf("iPosition" to 2, "iProgress" to 1))
    }

    override fun createMaterialEntry(): HudMaterialEntry<SegmentedProgressBarMaterial> {
        return HudMaterialEntry(this, SegmentedProgressBarMaterial(vao), { renderer ->
            // Rebuild the GPU buffers lazily after the mesh was regenerated
            if (isDirty) {
                // The old buffers are disposed before new ones replace them.
                this@SegmentedProgressBar.vao.dispose()
                this@SegmentedProgressBar.vao = createVAO(vertices, indices)
                isDirty = false
            }
            draw(renderer)
        })
    }

    /**
     * The attribute layout must match addVertex: two position floats, then one progress float.
     */
    private fun createVAO(vertices: FloatArrayList, indices: ShortArrayList): VertexArrayObject {
        val vBuffer = VertexBufferResource(FLOATS_PER_VERTEX, vertices)
        val iBuffer = IndexBufferResource(indices)
        return VertexArrayObject(vBuffer, iBuffer, listOf("iPosition" to 2, "iProgress" to 1))
    }

    private fun generateMesh(vertices: FloatArrayList, indices: ShortArrayList, widthInPixels: Float, heightInPixels: Float) {
        vertices.clear()
        indices.clear()
        // A width or height of exactly 1 leaves both lists empty, so nothing is drawn.
        if (widthInPixels == 1f || heightInPixels == 1f) return

        val lengthRounded = maximum - minimum
        val numberOfQuads = lengthRounded / segmentSize
        val segmentsCount = lengthRounded * 1f / segmentSize
        // For range 0..100, segmentSize 25, width 400 and spacing 4, there are 4 quads, about 3 ×
        // 4 px of gaps, free ≈ 388 and quadWidth ≈ 97.
        val free = widthInPixels - (segmentsCount - 1f).nextUp() * spaceBetweenSegments
        val quadWidth = free / segmentsCount
        var x = 0f
        var left = minimum
        // In that example x runs 0, 101, 202, 303, so the last segment ends at 400.
        for (i in 0 until numberOfQuads) {
            addQuadVertices(vertices, indices, left, left + segmentSize, x, quadWidth, i, heightInPixels)
            x += quadWidth + spaceBetweenSegments
            left += segmentSize
        }
        // A range not divisible by segmentSize gets one extra quad from the last full segment up
        // to maximum, stretched over the remaining width; 0..110 with size 25 adds 100..110.
        if (hasIncompleteSegments()) {
            val width = widthInPixels - x
            addQuadVertices(vertices, indices, left, maximum, x, width, numberOfQuads, heightInPixels)
        }
        isDirty = true
    }

    private fun hasIncompleteSegments() = (maximum - minimum) % segmentSize * 1f > 1E-3

    /**
     * Appends one rounded rectangle: four inner vertices inset by the radius, four corner arcs,
     * then triangles for the inner rectangle, each corner fan and the four edge strips.
     */
    private fun addQuadVertices(vertices: FloatArrayList, indices: ShortArrayList, progressLeft: Int, progressRight: Int,
                                x: Float, segmentWidth: Float, quadIndex: Int, heightInPixels: Float) {
        val radius = 5f
        // Progress units per radius of pixels, truncated; 25 units over 97 px with radius 5 gives
        // 1, so inner vertices sit 1 unit inside the range.
        val cornerProgressLength = (((progressRight - progressLeft) / segmentWidth) * radius).toInt()
        val ltProgressX = progressLeft + cornerProgressLength
        val rtProgressX = progressRight - cornerProgressLength
        val blProgressX = ltProgressX
        val brProgressX = rtProgressX

        addVertex(vertices, x + radius, radius, ltProgressX) // lt
        addVertex(vertices, x + radius, heightInPixels - radius, blProgressX) // lb
        addVertex(vertices, x + segmentWidth - radius, heightInPixels - radius, brProgressX) // rb
        addVertex(vertices, x + segmentWidth - radius, radius, rtProgressX) // rt

        // Top-left arc from (x + radius, 0) to (x, radius), with progress falling from ltProgressX
        // to progressLeft.
        for (divisionIndex in 0 until verticesInAngle) {
            val angle = (PI / 2).toFloat() * divisionIndex / (verticesInAngle - 1)
            val leftX = x + radius - sin(angle) * radius
            val rightProgressX = ltProgressX - sin(angle) * cornerProgressLength
            addVertex(vertices, leftX, radius - cos(angle) * radius, rightProgressX.toInt())
        }
        // Bottom-left arc from (x, height - radius) to (x + radius, height).
        for (divisionIndex in 0 until verticesInAngle) {
            val angle = (PI / 2).toFloat() * divisionIndex / (verticesInAngle - 1)
            val leftX = x + radius - cos(angle) * radius
            val leftProgressX = blProgressX - cos(angle) * cornerProgressLength
            addVertex(vertices, leftX, heightInPixels - radius + sin(angle) * radius, leftProgressX.toInt())
        }
        // Bottom-right arc from (x + width - radius, height) to (x + width, height - radius), with
        // progress rising to progressRight.
        for (divisionIndex in 0 until verticesInAngle) {
            val angle = (PI / 2).toFloat() * divisionIndex / (verticesInAngle - 1)
            val x1 = x + segmentWidth - radius + sin(angle) * radius
            val y = heightInPixels - radius + cos(angle) * radius
            val progress = brProgressX + sin(angle) * cornerProgressLength
            addVertex(vertices, x1, y, progress.toInt())
        }
        // Top-right arc from (x + width, radius) to (x + width - radius, 0).
        for (divisionIndex in 0 until verticesInAngle) {
            val angle = (PI / 2).toFloat() * divisionIndex / (verticesInAngle - 1)
            val x1 = x + segmentWidth - radius + cos(angle) * radius
            val y = radius - sin(angle) * radius
            val progress = rtProgressX + cos(angle) * cornerProgressLength
            addVertex(vertices, x1, y, progress.toInt())
        }

        // Assumes every earlier quad added exactly VERTICES_PER_QUAD vertices in this same order.
        val offset = VERTICES_PER_QUAD * quadIndex
        val quadFirstVertex: Short = (offset + 0).toShort()
        val blIndex: Short = (offset + 1).toShort()
        val brIndex: Short = (offset + 2).toShort()
        val rtIndex: Short = (offset + 3).toShort()

        indices.add(quadFirstVertex)
        indices.add(blIndex)
        indices.add(brIndex)
        indices.add(quadFirstVertex)
        indices.add(brIndex)
        indices.add(rtIndex)

        // Top-left corner fan around inner vertex 0, with one triangle per adjacent pair of arc
        // points 4..7.
        for (divisionIndex in 1 until verticesInAngle) {
            val lastIndex = quadFirstVertex + 4 + divisionIndex
            indices.add(lastIndex.toShort())
            indices.add(quadFirstVertex)
            indices.add((lastIndex - 1).toShort())
        }

        // Left edge strip joining the last top-left arc point, the first bottom-left one and the
        // inner left vertices.
        indices.add((quadFirstVertex + verticesInAngle + 3).toShort())
        indices.add((quadFirstVertex + verticesInAngle + 4).toShort())
        indices.add(blIndex)
        indices.add((quadFirstVertex + verticesInAngle + 3).toShort())
        indices.add(blIndex)
        indices.add(quadFirstVertex)
        for (divisionIndex in 1 until verticesInAngle) {
            val lastIndex = quadFirstVertex + verticesInAngle + 4 + divisionIndex
            indices.add(lastIndex.toShort())
            indices.add(blIndex)
            indices.add((lastIndex - 1).toShort())
        }

        // Bottom edge strip between the bottom-left and bottom-right arcs.
        indices.add((quadFirstVertex + verticesInAngle * 2 + 3).toShort())
        indices.add((quadFirstVertex + verticesInAngle * 2 + 4).toShort())
        indices.add(brIndex)
        indices.add((quadFirstVertex + verticesInAngle * 2 + 3).toShort())
        indices.add(brIndex)
        indices.add(blIndex)
        for (divisionIndex in 1 until verticesInAngle) {
            val lastIndex = quadFirstVertex + verticesInAngle * 2 + 4 + divisionIndex
            indices.add(lastIndex.toShort())
            indices.add(brIndex)
            indices.add((lastIndex - 1).toShort())
        }

        // Right edge strip between the bottom-right and top-right arcs.
        indices.add((quadFirstVertex + verticesInAngle * 3 + 3).toShort())
        indices.add((quadFirstVertex + verticesInAngle * 3 + 4).toShort())
        indices.add(rtIndex)
        indices.add((quadFirstVertex + verticesInAngle * 3 + 3).toShort())
        indices.add(rtIndex)
        indices.add(brIndex)
        for (divisionIndex in 1 until verticesInAngle) {
            val lastIndex = quadFirstVertex + verticesInAngle * 3 + 4 + divisionIndex
            indices.add(lastIndex.toShort())
            indices.add(rtIndex)
            indices.add((lastIndex - 1).toShort())
        }

        // Top edge strip closes the ring between the first top-left and last top-right arc points.
        indices.add((quadFirstVertex + 4).toShort())
        indices.add(quadFirstVertex)
        indices.add((quadFirstVertex + 3 + verticesInAngle * 4).toShort())
        indices.add(quadFirstVertex)
        indices.add(rtIndex)
        indices.add((quadFirstVertex + 3 + verticesInAngle * 4).toShort())
    }

    private fun addVertex(vertices: FloatArrayList, x: Float, y: Float, progress: Int) {
        vertices.add(x)
        vertices.add(y)
        // Stored as a float attribute so the GPU interpolates progress across each triangle.
        vertices.add(progress.toFloat())
    }

    /**
     * draw binds the outer class's current vao, not the one passed in, so it picks up rebuilds.
     */
    inner class SegmentedProgressBarMaterial(val vao: VertexArrayObject) : HudMaterial() {
        fun draw(renderer: Renderer) {
            renderer.bindVAO(SegmentedProgressBarProgramSources.get(), this@SegmentedProgressBar.vao)
            renderer.uniform2f("uScreenSize", renderer.viewportWidth, renderer.viewportHeight)
            // These uniforms are read on every draw, so changing progress, colour or position
            // needs no mesh rebuild.
            renderer.uniform1f("uProgress", progress.toFloat())
            renderer.uniform2f("uElementSize", width, height)
            renderer.uniform2f("uElementPosition", x, y)
            renderer.uniform3f("uColor", color.r, color.g, color.b)
            renderer.drawVAO(this@SegmentedProgressBar.vao)
        }
    }
}
