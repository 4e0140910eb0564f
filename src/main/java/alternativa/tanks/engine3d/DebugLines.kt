/*
 * Collects coloured 3D line segments during a frame and hands them to DebugPrimitives as a line
 * list. add appends each segment as two vertices of six floats (position, then RGB) to a staging
 * list. fillBuffers, reached through flush, copies that list into the shared vertex list, extends
 * the index list and then empties the staging list, so segments must be added again for every
 * batch they should appear in.
 */
package alternativa.tanks.engine3d

import alternativa.math.Vector3
import alternativa.utils.blue
import alternativa.utils.green
import alternativa.utils.red

import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList

class DebugLines(private val maxLines : Int, lineWidth : Float) : DebugPrimitives(LineMaterial(lineWidth)) {

    private var linesCount = 0
    private var maxLinesCount = 0
    private val linesData = FloatArrayList()

    fun add(begin : Vector3, end : Vector3, color : Int) {
		// Segments beyond maxLines in one batch are dropped without notice until fillBuffers
		// resets the count.
		if (linesCount >= maxLines) return
        linesData.add(begin.x)
        linesData.add(begin.y)
        linesData.add(begin.z)
        linesData.add(red(color))
        linesData.add(green(color))
        linesData.add(blue(color))
        linesData.add(end.x)
        linesData.add(end.y)
        linesData.add(end.z)
        linesData.add(red(color))
        linesData.add(green(color))
        linesData.add(blue(color))
        ++linesCount
    }

    override protected fun fillBuffers(vertices: FloatArrayList, indices: ShortArrayList) : Boolean {
        vertices.elementsCount = 0
        indices.elementsCount = 0
        if (linesCount > 0) {
            vertices.ensureCapacity(linesData.elementsCount)
            System.arraycopy(linesData.buffer, 0, vertices.buffer, 0, linesData.elementsCount)
            vertices.elementsCount = linesData.elementsCount

            // Each line owns two consecutive vertices, so index i simply points at vertex i; with
            // 3 lines the indices are 0 to 5.
            val newIndicesCount = linesCount * 2
            indices.ensureCapacity(newIndicesCount)
			// Indices below the previous maximum are still in the buffer from earlier frames
			for (i in maxLinesCount * 2 until newIndicesCount) {
				indices.buffer[i] = i.toShort()
			}
            
            if (linesCount > maxLinesCount) maxLinesCount = linesCount;

            indices.elementsCount = newIndicesCount
            linesCount = 0
            linesData.elementsCount = 0

            return true
        }
        return false
    }
}
