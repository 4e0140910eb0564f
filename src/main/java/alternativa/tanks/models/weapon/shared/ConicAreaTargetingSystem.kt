/*
 * Sweeps a cone of rays from a point on the barrel and keeps, for each entity, the nearest hit
 * distance and point. getTargets checks the barrel for static blockage, casts the central ray,
 * then turns a side axis numSteps times and casts two opposite sectors of numRays rays about it.
 * processRay writes into the shared maps and filter, and getTargets drains these into the caller's
 * list and resets them before returning. The scratch vector origin sits in the companion object,
 * so every instance writes the same one.
 */
package alternativa.tanks.models.weapon.shared

import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.World
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import kotlin.math.PI

class ConicAreaTargetingSystem(
        /**
         * Длина луча
         */
        private var range: Float,
        coneAngle: Float,
        private val numRays: Int,
        private val numSteps: Int,
        private val world: World,
        private val targetValidator: ConicAreaTargetValidator,
        private val collisionGroup: Int = 8) {

    /**
     * coneAngle is the full aperture, so side rays tilt at most half of it from the gun direction.
     */
    private val halfConeAngle: Float = 0.5F * coneAngle
    private val xAxis = Vector3()
    private val matrix: Matrix3 = Matrix3()
    private val rotationMatrix: Matrix3 = Matrix3()
    private val rayHit = RayHit()
    private val collisionFilter = ConicTargetingCollisionFilter()
    private val rayDirection = Vector3()
    private val muzzlePosition = Vector3()
    /**
     * Nearest hit distance and its point for each entity are written together in processRay, so
     * every key in one map is also in the other.
     */
    private val distanceByTarget = HashMap<BattleEntity, Float>()
    private val hitPointByTarget = HashMap<BattleEntity, Vector3>()

    /**
     * [targets] - выходной параметр, список, в который складываются найденные в секторе обстрела цели.
     * [fireOriginOffsetCoeff] - значение от 0 до 1 коэфициента смещения точки обстрела (точка, от которой
     * выпускаются лучи) от [barrelOrigin] вдоль ствола на [barrelLength] * [fireOriginOffsetCoeff].
     */
    fun getTargets(shooter: Body,
                   barrelLength: Float,
                   fireOriginOffsetCoeff: Float,
                   barrelOrigin: Vector3,
                   gunDirection: Vector3,
                   gunElevationAxis: Vector3,
                   targets: MutableList<ConicAreaTarget>,
                   selfTeam: BattleTeam? = null) {
        collisionFilter.shooter = shooter
        collisionFilter.selfTeam = selfTeam
        // With barrelLength 2 and coefficient 0.25, rays start 0.5 along the barrel, farDistance
        // is 1.5, and the rays still reach range past the barrel end.
        val nearDistance = barrelLength * fireOriginOffsetCoeff
        val farDistance = barrelLength - nearDistance

        // A static hit inside the barrel means the gun is blocked, so no targets are added; any
        // other hit does not stop the sweep.
        if (world.scene.raycast(barrelOrigin, gunDirection, barrelLength, collisionGroup, rayHit, collisionFilter)) {
            if (rayHit.isStaticHit()) return
        }

        xAxis.init(gunElevationAxis)
        muzzlePosition.init(barrelOrigin)
        muzzlePosition.x += gunDirection.x * nearDistance
        muzzlePosition.y += gunDirection.y * nearDistance
        muzzlePosition.z += gunDirection.z * nearDistance
        val localRange = range + farDistance

        processRay(muzzlePosition, gunDirection, localRange)

        // Each step turns the axis by PI/numSteps, so numSteps steps cover half a turn and the two
        // opposite sectors complete the circle; 1 + 2·numSteps·numRays rays are cast in all.
        rotationMatrix.init(gunDirection, PI.toFloat() / numSteps)
        // Rays tilt by rayAngle, then 2·rayAngle and so on, so the last one reaches halfConeAngle:
        // a half angle of 0.5 with 5 rays gives 0.1 to 0.5.
        val rayAngle = halfConeAngle / numRays
        for (i in 0 until numSteps) {
            processSector(muzzlePosition, gunDirection, xAxis, localRange, numRays, rayAngle)
            processSector(muzzlePosition, gunDirection, xAxis, localRange, numRays, -rayAngle)
            xAxis.transform(rotationMatrix)
        }

        for ((targetEntity, distance) in distanceByTarget) {
            // Distances are reported from the barrel end rather than from the ray start, and never
            // below zero.
            targets.add(ConicAreaTarget(targetEntity, (distance - farDistance).coerceAtLeast(0F), hitPointByTarget.getValue(targetEntity)))
        }

        // Resets per-call state so the next sweep starts empty; the caller's list is only appended
        // to.
        collisionFilter.shooter = null
        collisionFilter.clearInvalidTargets()
        distanceByTarget.clear()
        hitPointByTarget.clear()
    }

    private fun processSector(rayOrigin: Vector3, gunDirection: Vector3, rotationAxis: Vector3, range: Float, numRays: Int, angleStep: Float) {
        var acc = 0F
        for (i in 0 until numRays) {
            acc += angleStep
            matrix.init(rotationAxis, acc)
            // Rotates the gun direction about the current axis by the accumulated angle, writing
            // into the shared rayDirection.
            rayDirection.x = matrix.m00 * gunDirection.x + matrix.m01 * gunDirection.y + matrix.m02 * gunDirection.z
            rayDirection.y = matrix.m10 * gunDirection.x + matrix.m11 * gunDirection.y + matrix.m12 * gunDirection.z
            rayDirection.z = matrix.m20 * gunDirection.x + matrix.m21 * gunDirection.y + matrix.m22 * gunDirection.z
            processRay(rayOrigin, rayDirection, range)
        }
    }

    private fun processRay(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float) {
        origin.init(rayOrigin)
        if (world.scene.raycast(origin, rayDirection, rayLength, collisionGroup, rayHit, collisionFilter)) {
            if (rayHit.isTargetHit()) {
                val targetBody = rayHit.shape.body
                val targetEntity = targetBody.data as BattleEntity
                origin.x += rayDirection.x * rayHit.t
                origin.y += rayDirection.y * rayHit.t
                origin.z += rayDirection.z * rayHit.t
                val distance = 0F + rayHit.t
                if (targetValidator.isValidTarget(targetBody)) {
                    collisionFilter.addTarget(targetBody)
                    // Keeps the shortest hit for each entity: hits at 8 and then 5 store 5 and the
                    // second ray's point. The clone is needed because rayHit is reused by every
                    // raycast.
                    if ((distanceByTarget[targetEntity] ?: Float.MAX_VALUE) > distance) {
                        distanceByTarget[targetEntity] = distance
                        hitPointByTarget[targetEntity] = rayHit.position.clone()
                    }
                } else {
                    // Bodies that the validator rejects stay excluded from later rays until
                    // getTargets finishes.
                    collisionFilter.addInvalidTarget(targetBody)
                }
            }
        }
        collisionFilter.clearTargets()
    }

    /**
     * Обновляет длину лучей
     */
    fun updateRange(newRange: Float) {
        range = newRange
    }

    companion object {
        private val origin = Vector3()
    }

}
