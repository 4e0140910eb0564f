/*
 * Collects coloured screen-space line segments for a frame and turns them into a line list drawn
 * with Line2DMaterial in the DebugGuiControls stage. Coordinates are in pixels and z is fixed at
 * 0. Each endpoint takes six floats in the same layout as DebugLines, so both use one index per
 * vertex.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.core.Renderer
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

class DebugLines2D(private val maxLines : Int, lineWidth : Float) : DebugPrimitives(Line2DMaterial(lineWidth)) {

    init {
        // Set at construction so that DebugPrimitives.render queues this object in the GUI stage
        // rather than falling back to Opaque.
        renderStage = Renderer.Stage.DebugGuiControls
    }

    private var linesCount = 0
    private var maxLinesCount = 0
    private val vertexData = FloatArrayList()

    fun add(x1 : Float, y1 : Float, x2 : Float, y2 : Float, color : Int) {
        // Calls past maxLines in a batch are ignored until the next fillBuffers resets linesCount
        // to zero.
        if (linesCount >= maxLines) {
            return
        }
        vertexData.add(x1)
        vertexData.add(y1)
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
        ++linesCount
    }

    override fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList) : Boolean {
        vertices.elementsCount = 0
        indices.elementsCount = 0
        if (linesCount > 0) {
            vertices.ensureCapacity(vertexData.elementsCount)
            System.arraycopy(vertexData.buffer, 0, vertices.buffer, 0, vertexData.elementsCount)
            vertices.elementsCount = vertexData.elementsCount

            val newIndicesCount = linesCount * 2;
            indices.ensureCapacity(newIndicesCount);
            // Indices below the previous maximum are still in the buffer from earlier frames
            for (i in maxLinesCount * 2 until newIndicesCount) {
                indices.buffer[i] = i.toShort()
            }
            // Tracks the largest batch so far, which marks how far the index buffer is already
            // filled for later batches.
            if (linesCount > maxLinesCount) maxLinesCount = linesCount;
            indices.elementsCount = newIndicesCount;
            vertexData.elementsCount = 0;
            linesCount = 0;
            return true
        }
        return false
    }
}
