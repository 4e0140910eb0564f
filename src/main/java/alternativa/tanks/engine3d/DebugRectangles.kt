/*
 * Collects coloured screen-space rectangle outlines for a frame and draws them as a line list with
 * Line2DMaterial in the DebugGuiControls stage. add stores four corner vertices per rectangle.
 * fillBuffers copies them out and builds eight indices per rectangle that join the corners into
 * four edges. Index entries written in earlier batches are reused.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.core.Renderer
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

class DebugRectangles(private val maxRectangles : Int, lineWidth : Float) : DebugPrimitives(Line2DMaterial(lineWidth)) {

    init {
        renderStage = Renderer.Stage.DebugGuiControls
    }

    private var maxRectCount = 0
    private var rectCount = 0
    private val vertexData = FloatArrayList()

    fun add(x : Float, y : Float, width : Float, height : Float, color : Int) {
        if (rectCount >= maxRectangles) {
            return
        }
        // The far corner is inclusive: x 10 with width 5 gives x2 14, so the outline spans pixels
        // 10 to 14.
        val x2 = x + width - 1f
        val y2 = y + height - 1f
        // Corners are stored in the order (x,y), (x,y2), (x2,y2), (x2,y), so neighbours in the
        // list share an edge.
        vertexData.add(x)
        vertexData.add(y)
        vertexData.add(0f)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        vertexData.add(x)
        vertexData.add(y2)
        vertexData.add(0f)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        vertexData.add(x2)
        vertexData.add(y2)
        vertexData.add(0f)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        vertexData.add(x2)
        vertexData.add(y)
        vertexData.add(0f)
        vertexData.add(red(color))
        vertexData.add(green(color))
        vertexData.add(blue(color))
        ++rectCount
    }

    override fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList) : Boolean {
        vertices.elementsCount = 0
        indices.elementsCount = 0
        if (rectCount > 0) {
            vertices.ensureCapacity(vertexData.elementsCount)
            System.arraycopy(vertexData.buffer, 0, vertices.buffer, 0, vertexData.elementsCount)
            vertices.elementsCount = vertexData.elementsCount

            val newIndicesCount = rectCount * 4 * 2;
            indices.ensureCapacity(newIndicesCount)

            // Indices of rectangles below the previous maximum are still in the buffer from earlier frames
            for (i in maxRectCount until rectCount) {
                var j = 0
                // Rectangle i fills index slots i*8 to i*8+7, and its vertices start at i*4; for i
                // = 2, slots 16 to 23 get 8,9,9,10,10,11,11,8.
                val localStartIndex = i * 8
                val globalStartIndex = (i * 4).toShort()
                for (localIndex in localIndices) {
                    indices.buffer[j + localStartIndex] = (globalStartIndex + localIndex).toShort()
                    ++j
                }
            }

            if (rectCount > maxRectCount) maxRectCount = rectCount
            indices.elementsCount = newIndicesCount
            vertexData.elementsCount = 0
            rectCount = 0
            return true
        }
        return false
    }

    private companion object {
        /**
         * Pairs of corner offsets that form the closed outline 0-1, 1-2, 2-3, 3-0.
         */
        private val localIndices = shortArrayOf(0, 1, 1, 2, 2, 3, 3, 0)
    }
}
