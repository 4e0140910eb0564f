/*
 * Builds and steers a 3D indicator of where the tank will move. It shows either a chain of eight
 * arrow planes laid along a curved path, or one of two rings of arrow planes for sharp turns.
 * updateTrajectory takes the two joystick values and picks which of the three child containers is
 * visible. For the path it calls calculateArrow, which samples a quadratic curve, extends it with
 * a straight tail and spaces the arrows evenly along it by arc length. updateTransform places the
 * whole container on the hull, and the scratch vectors, distances and matrix in the companion
 * object are shared by all instances.
 */
package alternativa.tanks.battle.arrow3d

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.primitives.Plane
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.math.equal
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sign
import kotlin.math.sin
import kotlin.math.sqrt
import projects.tanks.battlefield.R
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.chassis.ChassisControlSettings
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * 此类制作一个显示移动方向指示器。
 */
class MovementTrajectoryIndicator(
    private val texturesRegistry: TextureResourcesRegistry,
    private val chassisControlSettings: ChassisControlSettings
) : Object3DContainer() {
    /**
     * Offset from the hull used in updateTransform; only z is ever set, through setZOffset.
     */
    private val relativePosition: Vector3 = Vector3()

    private val arrow: Object3D
    /**
     * The planes of the direction arrow in creation order; calculateArrow places arrows[i] at arc
     * length i*110.
     */
    private val arrows = ArrayList<Plane>()

    private val arrowsLeft: Object3D
    private val arrowsRight: Object3D

    /**
     * Last accepted sideways and forward path extents; each changes only when the new value
     * differs by more than EPSILON, so small joystick jitter keeps the old path.
     */
    private var dx = 0f
    private var dy = 0f

    private val curve = Curve()

    /**
     * When true, reversing swaps the rotation rings and leaves the sideways part of the curve
     * unmirrored; when false, calculateArrow mirrors the sideways part while moving backward.
     */
    var reversedBackTurn = true

    init {
        val texture = texturesRegistry[arrowTexture, false, false, false, true]
        val material = SingleTextureMaterial(texture)

        arrow = createDirectionArrow(material)

        arrowsLeft = createRotationArrows(material, false)
        arrowsRight = createRotationArrows(material, true)

        addChild(arrow)
        addChild(arrowsLeft)
        addChild(arrowsRight)

        visible = false
    }

    fun setZOffset(zOffset: Float) {
        relativePosition.z = zOffset
    }

    private fun createDirectionArrow(material: SingleTextureMaterial): Object3D {
        val container = Object3DContainer()

        repeat(arrowsCount) {
            val plane = Plane(
                width,
                length,
                twoSided = false,
                top = material
            )
            container.addChild(plane)
            arrows.add(plane)
        }

        container.setRenderStageForChildren(Renderer.Stage.MovementTrajectory)
        return container
    }

    private fun createRotationArrows(material: SingleTextureMaterial, right: Boolean): Object3D {
        val container = Object3DContainer()

        // Of the 16 steps of 22.5 degrees, steps 3 to 5 and 11 to 13 fall in the skipped ranges,
        // so each ring gets 10 planes.
        for (i in 0 until rotateSegments) {
            val angle = i * TWO_PI / rotateSegments
            // 忽略侧面
            if (angle in 1.0471976f..2.0943952f) continue
            if (angle in 4.1887903f..5.2359877f) continue

            val plane = Plane(
                width, length,
                twoSided = false,
                top = material
            )
            // Rotating each plane by its angle aligns it with the ring, and the left ring adds PI
            // so its arrows point the other way; positions lie on an ellipse with radii 418 along
            // x and 304 along y.
            plane.rotationZ = (if (right) 0f else PI) + angle
            plane.setScale(0.9f)
            plane.setPosition(
                (cos(angle) * rotateRadius * 1.1f),
                (sin(angle) * rotateRadius * 0.8f),
                0f
            )
            container.addChild(plane)
        }

        container.setRenderStageForChildren(Renderer.Stage.MovementTrajectory)
        return container
    }

    fun updateTrajectory(joystickY: Float, joystickX: Float) {
        arrow.visible = false
        arrowsLeft.visible = false
        arrowsRight.visible = false

        visible = joystickX != 0f || joystickY != 0f
        if (visible) {
            // Projects the turn input onto a unit circle so the path keeps a constant length, e.g.
            // x=0.6 and y=1 give curveX=0.8, so dx=720 and dy=960; with y=0 the sign is 0 and the
            // path has no forward part.
            val curveX = sign(joystickY) * sqrt((1 - joystickX * joystickX).coerceAtLeast(0f))

            val newDx = joystickX * trajectoryLength
            val newDy = curveX * trajectoryLength

            if (!equal(dx, newDx, EPSILON)) {
                dx = newDx
            }
            if (!equal(dy, newDy, EPSILON)) {
                dy = newDy
            }

            // Turning with no forward part, or turning harder than the settings limit, shows a
            // rotation ring instead of the path.
            if ((dx != 0f && dy == 0f) || abs(joystickX) > chassisControlSettings.movementIndicatorTurnLimit) {
                var currArrow = if (dx > 0) arrowsRight else arrowsLeft
                if (joystickY < 0f && reversedBackTurn) {
                    currArrow = if (currArrow == arrowsRight) arrowsLeft else arrowsRight
                }
                currArrow.visible = true
            } else {
                arrow.visible = true
                calculateArrow(arrows, dy, dx)
            }
        }
    }

    private fun calculateArrow(
        arrows: ArrayList<Plane>,
        worldUp: Float,
        worldRight: Float
    ) {
        // Mirrors the sideways extent only while reversing with reversedBackTurn off.
        val forwardSign = if (worldUp < 0f && !reversedBackTurn) -1 else 1

        // a is never assigned, so the curve starts at its initial value; b carries the forward
        // extent and c adds the signed sideways extent on top of b.
        curve.b.init(Vector3.Y_AXIS, worldUp)
        curve.c.init(Vector3.X_AXIS, forwardSign * worldRight).add(curve.b)

        // 计算曲线点的位置和距离
        var lastA = Vector3.ZERO
        var distance = 0f
        for (i in 0 until arrowsCount) {
            val aT = positions[i]
            // Samples the curve at t = 0, 1/7, …, 1 and records cumulative distance, measured from
            // the zero vector for the first sample.
            curve.getPoint(i / (arrowsCount - 1f), aT)
            distance += aT.distance(lastA)
            distances[i] = distance
            lastA = aT
        }

        // 扩展轨迹曲线
        run {
            // The ninth slot holds a point 2000 units past the last sample along the final
            // segment's direction, so the search below always has distances[j+1] for j up to 7.
            val extraU = positions[8]

            val bu = positions[7]
            val cu = positions[6]
            extraU.x = bu.x - cu.x
            extraU.y = bu.y - cu.y
            extraU.z = bu.z - cu.z
            extraU.setLength(2000f).add(positions[7])
            distances[8] = distances[7] + 2000f
        }

        val offset = if (worldUp > 0f) 250f else -250f

        // 沿曲线匀速分布箭头（我们计算将箭头放置在哪里）
        for (i in 0 until arrowsCount) {
            val dist = i * 110
            var targetIdx = -1
            var t = 0f

            for (j in 0 until arrowsCount) {
                val nextJ = j + 1
                if (distances[j] <= dist && distances[nextJ] > dist) {
                    // Fraction within the found segment; e.g. with distances 180 and 350 around
                    // dist 220, t is about 0.235.
                    t = (dist - distances[j]) / (distances[nextJ] - distances[j])
                    targetIdx = j
                    break
                }
            }

            if (targetIdx >= 0) {
                val a1 = positions[targetIdx]
                val a2 = positions[targetIdx + 1]
                interpolated.interpolate(a1, a2, t)
                arrows[i].setPosition(interpolated)
                arrows[i].lookAt(a2.x, a2.y, a2.z)
                // lookAt aims the plane at the segment end, and the two extra rotations turn the
                // flat textured plane to lie along that direction.
                arrows[i].rotationX += HALF_PI
                arrows[i].rotationZ += PI
            }

            // Shifts each arrow 250 units along y, forward when moving forward and backward
            // otherwise.
            arrows[i].y += offset
        }
    }

    fun updateTransform(hullMatrix: Matrix4) {
        // Places the indicator at relativePosition in hull space, then appends the hull matrix to
        // carry it into world space.
        arrowMatrix.init(relativePosition, Vector3.ZERO)
        arrowMatrix.append(hullMatrix)
        setTransform(arrowMatrix)
    }

    private class Curve {
        val a = Vector3()
        val b = Vector3()
        val c = Vector3()
        private val at = Vector3() // 暂存变量
        private val bt = Vector3() // 暂存变量

        /**
         * Quadratic curve by two levels of interpolation: a toward b, b toward c, then between
         * those two points at the same t.
         */
        fun getPoint(t: Float, result: Vector3) {
            at.interpolate(a, b, t)
            bt.interpolate(b, c, t)
            result.interpolate(at, bt, t)
        }
    }

    companion object {
        private const val EPSILON = 10f
        private const val arrowsCount = 8

        private const val width = 100f
        private const val length = 100f

        private const val trajectoryLength = 1200f

        private const val rotateSegments = 16
        private const val rotateRadius = 380f

        private const val PI = 3.1415927f
        private const val HALF_PI = 1.5707964f
        private const val TWO_PI = 6.2831855f

        private val interpolated = Vector3()
        private val arrowMatrix = Matrix4()

        private val arrowTexture = EmbeddedResources.getBitmapProvider(R.raw.arrow)

        // temp
        private val positions = Array(9) { Vector3() }
        private val distances = FloatArray(9)
    }
}
