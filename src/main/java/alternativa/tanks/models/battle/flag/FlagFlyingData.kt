/*
 * Replays a flag's flight from timed FlagFlyPoint samples, giving its position, orientation and
 * speed at a clock in milliseconds. An applyCopyOf overload loads the samples and clock, clears
 * the kill flag and evaluates the path at that time. update then advances the clock and
 * interpolates between the two samples that bracket it. Reaching the last sample ends the flight
 * there, and a KILL mode on that sample sets isKilled.
 */
package alternativa.tanks.models.battle.flag

import alternativa.math.Quaternion
import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.ClientFlagFlyingData
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagFlyPoint
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlyingMode

class FlagFlyingData {
    /**
     * Stays -1 unless the client overload is given an id.
     */
    var pointId = -1
        private set

    private val points = ArrayList<FlagFlyPoint>()

    var isFlying = false
    var isKilled = false
        private set
    private var time = 0
    var currentPosition = Vector3()
        private set
    var currentOrientation = Quaternion()
        private set
    var instantSpeed = 0f
        private set

    /**
     * Becomes true once more than 3000 ms of flight have elapsed.
     */
    val isMarked: Boolean
        get() = time > TIME_TO_MARK

    init {
        // This leaves points empty, so update must not run before an applyCopyOf, because last()
        // fails on an empty list.
        cancelFall()
    }

    fun applyCopyOf(flyingData: FlagFlyingData) {
        pointId = flyingData.pointId
        points.clear()
        // Copies the list but shares the same FlagFlyPoint objects.
        points.addAll(flyingData.points)
        isFlying = flyingData.isFlying

        time = flyingData.time
        isKilled = false

        // Passing 0 recomputes the pose at the copied time without advancing it, and may end the
        // flight at once.
        update(0f)
    }

    fun applyCopyOf(clientFlyingData: ClientFlagFlyingData, pointId: Int = -1) {
        this.pointId = pointId
        points.clear()
        points.addAll(clientFlyingData.points)
        isFlying = clientFlyingData.falling

        time = clientFlyingData.currentTime
        isKilled = false

        update(0f)
    }

    fun update(dt: Float) {
        // dt is in seconds and is truncated to whole milliseconds, so 0.0166 adds 16.
        time += (1000 * dt).toInt()

        val lastPoint: FlagFlyPoint = lastPoint()
        if (time >= lastPoint.time) {
            currentPosition.init(finalPoint)
            time = lastPoint.time
            isFlying = false
            if (lastPoint.mode == FlyingMode.KILL) {
                isKilled = true
            }
            return
        }

        // find interval
        var point1: FlagFlyPoint
        var point2: FlagFlyPoint
        val n = points.size
        // Samples must be in ascending time order. The scan stops at the first interval containing
        // the clock.
        if (n == 2) {
            point1 = points[0]
            point2 = points[1]
        } else {
            val iterator = points.iterator()
            point2 = iterator.next()
            point1 = point2

            for (i in 0 until n - 1) {
                val next = iterator.next()
                point1 = point2
                point2 = next

                if (point1.time <= time && time <= point2.time) {
                    break
                }
            }
        }

        val duration: Int = point2.time - point1.time
        val progress: Float = (time - point1.time).toFloat() / duration.toFloat()

        currentPosition.init(point2.position)
        currentPosition.subtract(point1.position)
        currentPosition.scale(progress)
        currentPosition.add(point1.position)

        aQ.init(point1.rotation_w, point1.rotation_x, point1.rotation_y, point1.rotation_z)
        aQ.normalize()
        bQ.init(point2.rotation_w, point2.rotation_x, point2.rotation_y, point2.rotation_z)
        bQ.normalize()
        currentOrientation.slerp(aQ, bQ, progress)
        currentOrientation.normalize()
        // Samples at 0 ms at z = 0 and at 2000 ms at z = 100, with the clock at 500, give progress
        // 0.25, z = 25 and a speed of 50 units per second.
        instantSpeed = point2.position.distance(point1.position) / (duration / 1000f)
    }

    fun cancelFall() {
        isFlying = false
        points.clear()
    }

    val finalPoint: Vector3
        get() = points.last().position

    private fun lastPoint(): FlagFlyPoint = points.last()

    companion object {
        const val TIME_TO_MARK = 3000

        // Scratch quaternions are shared by all instances and overwritten on every update.
        private val aQ = Quaternion()
        private val bQ = Quaternion()
    }
}
