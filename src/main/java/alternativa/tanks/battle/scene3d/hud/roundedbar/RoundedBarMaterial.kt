/*
 * Draws a curved, segmented bar. An arc strip of 22 vertices is built once per sections count,
 * cached, and drawn with the rounded-bar shader, while uniforms set mirroring, x offset, alpha and
 * the visible sections. The second texture value runs from 0 to sections along the arc, and from
 * and to are compared against it.
 */
package alternativa.tanks.battle.scene3d.hud.roundedbar

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.materials.hud.HudMaterial
import alternativa.utils.add
import alternativa.utils.resources.buffers.IndexBufferResource
import alternativa.utils.resources.buffers.VertexBufferResource
import alternativa.utils.resources.textures.GLTexture
import com.carrotsearch.hppc.FloatArrayList
import com.carrotsearch.hppc.ShortArrayList
import kotlin.math.cos
import kotlin.math.sin

class RoundedBarMaterial(private val cellTexture: GLTexture,
                         private val sections: Int,
                         private val orientation: RoundedBar.Orientation) : HudMaterial() {

    fun draw(x: Float, from: Float, to: Float, renderer: Renderer, alpha: Float, uScale: Float) {
        // The aspect is used only when the buffers for this sections count are first built; later
        // draws reuse them whatever the aspect.
        val buffersData = getBuffersData(sections, renderer.viewportAspect)
        renderer.setProgram(RoundedBarProgramSources.get())
        renderer.uniform1f("orientation", if (orientation == RoundedBar.Orientation.RIGHT) 1f else -1f)
        renderer.uniform1f("offsetX", x)
        renderer.uniform1f("alpha", alpha)
        renderer.uniform1f("uScale", uScale)
        // Truncates to whole sections. With 10 sections, to=0.55 gives 5.0, so the along-arc value
        // from 0 up to 5 stays visible, which is the first half of the bar.
        renderer.uniform1f("to", (to * sections).toInt().toFloat())
        renderer.uniform1f("from", (from * sections).toInt().toFloat())
        renderer.setVertexBuffer("position", buffersData.vbo, floatsPerVertex = 2, offsetInFloats = 0)
        // Each vertex holds four floats, x and y then the two texture values, so uv starts at
        // offset 2.
        renderer.setVertexBuffer("uv", buffersData.vbo, floatsPerVertex = 2, offsetInFloats = 2)
        cellTexture.attach(renderer, "texture")
        // With orientation RIGHT the draw uses rightIbo, which holds the list built as
        // leftIndices. LEFT mirrors x via orientation -1, which reverses the on-screen winding, so
        // it uses the list with reversed vertex order.
        renderer.drawTriangles(if (orientation == RoundedBar.Orientation.RIGHT) buffersData.rightIbo else buffersData.leftIbo)
    }

    companion object {
        const val QUADS_COUNT = 10
        const val RADIUS = 0.3f
        /**
         * SCREEN_SPACE_IMAGE_HEIGHT is the arc length of one section at RADIUS, and
         * SCREEN_SPACE_IMAGE_WIDTH is the radial thickness, both in clip-space units.
         */
        const val SCREEN_SPACE_IMAGE_HEIGHT = 0.0126f
        const val SCREEN_SPACE_IMAGE_WIDTH = 0.0295f

        // Buffers are shared between all materials with the same sections count
        private val sectionsBuffers = hashMapOf<Int, BuffersData>()

        /**
         * Builds and stores the data on the first request for a sections count; getValue cannot
         * fail because the key is present by then.
         */
        private fun getBuffersData(sections: Int, aspect: Float): BuffersData {
            if (!sectionsBuffers.containsKey(sections)) {
                val data = initialize(sections, aspect)
                sectionsBuffers[sections] = data
            }

            return sectionsBuffers.getValue(sections)
        }

        private fun initialize(sections: Int, aspect: Float): BuffersData {

            val verticesSpan = (0..(QUADS_COUNT * 2 + 1))
            // Sizes the arc so each section is SCREEN_SPACE_IMAGE_HEIGHT long at RADIUS. For 10
            // sections, 0.0126 × 10 / 0.3 / 2 = 0.21, giving an arc of 0.42 rad and length 0.126.
            val halfAngle = SCREEN_SPACE_IMAGE_HEIGHT * sections / RADIUS / 2f

            val vertexList = FloatArrayList()
            val leftIndices = ShortArrayList()
            val rightIndices = ShortArrayList()

            // First QUADS_COUNT + 1 vertices form the outer arc, the rest the inner one
            verticesSpan.forEach {
                val span = (it % (QUADS_COUNT + 1)) / QUADS_COUNT.toFloat()
                val angle = -halfAngle + span * 2f * halfAngle
                val inner = it <= QUADS_COUNT
                // inner holds for vertices 0..10, which get radius 0.3295; vertices 11..21 get
                // 0.3. span repeats 0..1 on each edge.
                val innerRadius = if (inner) RADIUS + SCREEN_SPACE_IMAGE_WIDTH else RADIUS
                val v = (if (inner) 0.99f else 0.01f)
                val u = span * sections

                vertexList.add(cos(angle) * innerRadius)
                vertexList.add(sin(angle) * innerRadius * aspect)
                vertexList.add(v)
                vertexList.add(u)
            }


            (0 until QUADS_COUNT).forEach {
                val n = it + 1

                leftIndices.add(it)
                leftIndices.add(n)
                leftIndices.add(n + QUADS_COUNT)

                leftIndices.add(n)
                leftIndices.add(it + 2 + QUADS_COUNT)
                leftIndices.add(n + QUADS_COUNT)


                rightIndices.add(it)
                rightIndices.add(n + QUADS_COUNT)
                rightIndices.add(n)

                rightIndices.add(n)
                rightIndices.add(n + QUADS_COUNT)
                rightIndices.add(it + 2 + QUADS_COUNT)
            }

            return BuffersData(
                    VertexBufferResource(4, vertexList),
                    IndexBufferResource(leftIndices),
                    IndexBufferResource(rightIndices))
        }
    }

    data class BuffersData(val vbo: VertexBufferResource,
                           val rightIbo: IndexBufferResource,
                           val leftIbo: IndexBufferResource)
}
