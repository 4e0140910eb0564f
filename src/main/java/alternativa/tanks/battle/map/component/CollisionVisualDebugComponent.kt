/*
 * Draws collision shapes as wireframe debug lines and counts the lines drawn each frame. On start
 * the component registers itself as a tick function in the EFFECTS group, and every tick resets
 * the line counter. Each draw helper loads the shape's corner points in local space into the
 * shared vertexLocal array and moves them into world space in vertex using the shape's transform.
 * It draws nothing when no corner is within MAX_VISIBLE_DISTANCE_FROM_CAMERA of the camera;
 * otherwise it draws each edge through world.debugDraw. The scratch arrays live in the companion
 * object, so every instance shares them and each draw overwrites them.
 */
package alternativa.tanks.battle.map.component

import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionRect
import alternativa.physics.collision.primitives.CollisionTriangle
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.entity.EntityComponent

class CollisionVisualDebugComponent : EntityComponent(), TickFunction {
    /**
     * Number of edges passed to debugDraw since the last tick; line() increments it.
     */
    var lines: Int = 0

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    override fun startComponent() {
        world.addTickFunction(this)
    }

    /**
     * Runs once per tick, so lines counts only the edges drawn during the current frame.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        lines = 0
    }

    private fun tryToDrawTriangle(triangle: CollisionTriangle) {
        vertexLocal[0].init(triangle.v0)
        vertexLocal[1].init(triangle.v1)
        vertexLocal[2].init(triangle.v2)
        // Only the first three slots are transformed and tested; slots 3 to 7 may still hold data
        // from an earlier box or rectangle and are ignored.
        toGlobalPosition(triangle, 3)
        if (!isAnyVisible(3)) {
            return
        }
        line(0, 1, TRIANGLE_COLOR)
        line(1, 2, TRIANGLE_COLOR)
        line(2, 0, TRIANGLE_COLOR)
    }

    private fun tryToDrawRectangle(rect: CollisionRect) {
        // Only corners 0 to 3, all on the +z plane, are used. For example, halfSize (2, 1, 0)
        // gives (2,1,0), (2,-1,0), (-2,-1,0), (-2,1,0), one loop around the rectangle.
        initVertexByHalfSize(rect.halfSize)
        toGlobalPosition(rect, 4)
        if (!isAnyVisible(4)) {
            return
        }
        line(0, 1, RECT_COLOR)
        line(1, 2, RECT_COLOR)
        line(2, 3, RECT_COLOR)
        line(3, 0, RECT_COLOR)
    }

    private fun tryToDrawBox(box: CollisionBox) {
        initVertexByHalfSize(box.halfSize)
        toGlobalPosition(box, 8)
        if (!isAnyVisible(8)) {
            return
        }
        // Edges around the +z face, corners 0 to 3.
        line(0, 1, BOX_COLOR)
        line(1, 2, BOX_COLOR)
        line(2, 3, BOX_COLOR)
        line(3, 0, BOX_COLOR)

        // The same loop around the -z face, corners 4 to 7.
        line(4, 5, BOX_COLOR)
        line(5, 6, BOX_COLOR)
        line(6, 7, BOX_COLOR)
        line(7, 4, BOX_COLOR)

        // Corner i and corner i+4 differ only in the sign of z, so these four lines join the two
        // faces.
        line(0, 4, BOX_COLOR)
        line(1, 5, BOX_COLOR)
        line(2, 6, BOX_COLOR)
        line(3, 7, BOX_COLOR)
    }

    // Transforms the first vertexCount local vertices into world space using the shape's transform.
    private fun toGlobalPosition(shape: CollisionShape, vertexCount: Int) {
        // Applies the 3x4 affine part of the transform: the rotation/scale columns times the local
        // point, plus the translation column m03/m13/m23.
        for (i in 0..vertexCount - 1) {
            val m = shape.transform
            val l = vertexLocal[i]
            val g = vertex[i]
            g.x = m.m00 * l.x + m.m01 * l.y + m.m02 * l.z + m.m03
            g.y = m.m10 * l.x + m.m11 * l.y + m.m12 * l.z + m.m13
            g.z = m.m20 * l.x + m.m21 * l.y + m.m22 * l.z + m.m23
        }
    }

    /**
     * Corners 0 to 3 go around the +z face in order, and corners 4 to 7 repeat that order at -z.
     * The edge lists in tryToDrawRectangle and tryToDrawBox depend on this ordering.
     */
    private fun initVertexByHalfSize(hs: Vector3) {
        vertexLocal[0].init(hs.x, hs.y, hs.z)
        vertexLocal[1].init(hs.x, -hs.y, hs.z)
        vertexLocal[2].init(-hs.x, -hs.y, hs.z)
        vertexLocal[3].init(-hs.x, hs.y, hs.z)
        vertexLocal[4].init(hs.x, hs.y, -hs.z)
        vertexLocal[5].init(hs.x, -hs.y, -hs.z)
        vertexLocal[6].init(-hs.x, -hs.y, -hs.z)
        vertexLocal[7].init(-hs.x, hs.y, -hs.z)
    }

    private fun line(from: Int, to: Int, color: Int) {
        world.debugDraw.line(vertex[from], vertex[to], color, 6)
        lines++
    }

    private fun isVisible(position: Vector3): Boolean {
        // The test is strict, so a point exactly 4000 units from the camera does not count as
        // visible.
        return position.distance(world.camera.position) < MAX_VISIBLE_DISTANCE_FROM_CAMERA
    }

    private fun isAnyVisible(vertexCount: Int): Boolean {
        // If any one corner is near the camera, the whole shape is drawn, including edges that
        // reach far beyond the limit.
        return vertex.take(vertexCount).any { isVisible(it) }
    }

    companion object {
        const val MAX_LINES = 3000
        const val MAX_VISIBLE_DISTANCE_FROM_CAMERA = 4000
        /**
         * Scratch buffers with eight slots each, enough for a box's corners. Every draw call
         * reuses and overwrites them instead of allocating new vectors.
         */
        val vertexLocal = arrayOf(Vector3(), Vector3(), Vector3(), Vector3(), Vector3(), Vector3(), Vector3(), Vector3())
        val vertex = arrayOf(Vector3(), Vector3(), Vector3(), Vector3(), Vector3(), Vector3(), Vector3(), Vector3())

        val TRIANGLE_COLOR = 0xFF00FF00.toInt()
        val RECT_COLOR = 0xFF000000.toInt()
        val BOX_COLOR = 0xFF000000.toInt()
    }
}
