/*
 * Moves a ray-cast projectile each physics tick by casting a centre ray plus a ring of auxiliary
 * rays set out at the shell's radius, so obstacles beside the centre line are still caught.
 * InitShellMessage sets the barrel origin, the muzzle and the direction. AddToBattleMessage
 * registers the component with the world and checks the barrel for obstruction. Each tick asks
 * RaycastShellMovement for the expected position, walks toward it hit by hit, and sends a
 * RaycastShellHitMessage per hit until one reports the shell destroyed. The scratch vectors, the
 * rotation matrix and the single RayHit are companion-object state shared by every shell.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Matrix3
import alternativa.math.TWO_PI
import alternativa.math.Vector3
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.battle.PhysicsController
import alternativa.tanks.battle.PhysicsInterpolator
import alternativa.tanks.battle.isStaticHit
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.messages.ExpireMessage

class RaycastShell : EntityComponent(), PhysicsController, PhysicsInterpolator {
    var shellId: Int = 0
    private lateinit var raycastShellCollisionFilter: RaycastShellCollisionFilter
    private lateinit var raycastShellMovement: RaycastShellMovement
    /**
     * Distance from the shell centre to each auxiliary ray origin; InitShellMessage overwrites
     * this default.
     */
    var radius: Float = 100.0f
    /**
     * Allocated by init(numAuxRays); it must run before any movement, since initAuxRaysOrigins
     * reads this lateinit array.
     */
    private lateinit var auxRaysOrigins: Array<Vector3>

    /**
     * Start and end of the last tick's movement; interpolatePhysicsState blends between them for
     * rendering.
     */
    val prevPosition = Vector3()
    val currPosition = Vector3()
    val interpolatedPosition = Vector3()
    val flightDirection = Vector3()
    val direction = Vector3()
    private val expectedPosition = Vector3()

    // Расстояние, пройденное снарядом от точки вылета
    var trajectoryLength: Float = 0.toFloat()
        private set

    /**
     * Only the first tick uses the dt passed in; later ticks derive dt from world.physicsTime.
     */
    private var isFirstTick: Boolean = false
    private var lastUpdateTime: Int = 0

    /**
     * Sets how many auxiliary rays are cast; calling it again replaces the whole origin array.
     */
    fun init(numAuxRays: Int) {
        val length = numAuxRays
        var auxRaysOrigins = Array<Vector3>(length, { Vector3() })
        this.auxRaysOrigins = auxRaysOrigins
    }

    override fun initComponent() {
        this.raycastShellCollisionFilter = entity.getComponent(RaycastShellCollisionFilter::class)
        this.raycastShellMovement = entity.getComponent(RaycastShellMovement::class)
        entity.on(InitShellMessage::class, 0, false, this::init)
        entity.on(AddToBattleMessage::class, 0, false, this::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, this::removeFromBattle)
    }

    /**
     * Until initMovement runs, currPosition holds the barrel origin and prevPosition holds the
     * muzzle, not a previous tick's position.
     */
    private fun init(m: InitShellMessage) {
        shellId = m.shellId
        radius = m.radius
        isFirstTick = true
        currPosition.init(m.barrelOrigin)
        prevPosition.init(m.muzzlePosition)
        direction.init(m.direction)
    }

    @JvmName("addToBattle")
    internal fun addToBattle(m: AddToBattleMessage) {
        world.addPhysicsController(this)
        world.addPhysicsInterpolator(this)
        initMovement()
    }

    private fun initMovement() {
        trajectoryLength = 0.0f
        // dir is normalised, so the ray length of barrelLength below spans exactly from the barrel
        // origin to the muzzle.
        dir.x = prevPosition.x - currPosition.x
        dir.y = prevPosition.y - currPosition.y
        dir.z = prevPosition.z - currPosition.z
        val barrelLength = dir.length()
        // A zero barrel length leaves dir unnormalised and the barrel ray has length 0.
        if (barrelLength > 0) dir.scale(1 / barrelLength)
        initAuxRaysOrigins(currPosition, dir)
        // Проверяем, нет ли препятствия между началом ствола и дулом; если его нет, снаряд стартует из дула
        val hit = detectHit(currPosition, dir, barrelLength)
        if (hit == null) {
            currPosition.init(prevPosition)
        } else {
            hit.clear()
        }
        raycastShellMovement.setActualState(currPosition, direction, 0.0f)
    }

    @JvmName("removeFromBattle")
    internal fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removePhysicsController(this)
        world.removePhysicsInterpolator(this)
    }


    /*
         Метод перемещает снаряд в новую позицию.
         Во время перемещения предотвращается отсечение снаряда, используя рейкаст из центра снаряда + дополнительные рейкасты в контрольных точках.
      */
    override fun runBeforePhysicsUpdate(dt: Float) {
        if (isFirstTick) {
            update(dt)
            isFirstTick = false
            lastUpdateTime = world.physicsTime
            return
        }
        // Перемещаем снаряд на время, прошедшее с последнего обновления
        update((world.physicsTime - lastUpdateTime) / 1000f)
        lastUpdateTime = world.physicsTime
    }

    private fun update(dt : Float) {
        prevPosition.init(currPosition)

        // Переводим снаряд в ожидаемое состояние
        val expectedTrajectoryLength = raycastShellMovement.getExpectedState(dt, expectedPosition, flightDirection)
        if (expectedTrajectoryLength < 0) {
            // Достигнуто максимальное время полета снаряда
            entity.send(ExpireMessage)
            sendRemoveFromBattleMessage()
            return
        }
        // direction becomes the unit vector toward the expected position, and length is the
        // distance to cover this tick.
        direction.x = expectedPosition.x - prevPosition.x
        direction.y = expectedPosition.y - prevPosition.y
        direction.z = expectedPosition.z - prevPosition.z
        var length = direction.length()
        direction.scale(1 / length)
        val prevTrajectoryLength = trajectoryLength
        currPosition.init(prevPosition)
        // Each pass casts over the remaining distance; a hit that does not destroy the shell
        // advances it to the hit point and the loop continues, e.g. length 50 with a hit at t = 20
        // leaves 30.
        while (length > 0) {
            initAuxRaysOrigins(currPosition, direction)
            val hit = detectHit(currPosition, direction, length)
            if (hit != null) {
                moveHitPointFromStatic(hit)
                // This running sum only feeds the hit message; it is replaced at the end of the
                // tick.
                trajectoryLength += hit.t
                currPosition.init(hit.position)
                val shellDestroyed = sendHitMessage(hit, direction, trajectoryLength)
                if (shellDestroyed) {
                    sendRemoveFromBattleMessage()
                    hit.clear()
                    return
                }
                length -= hit.t
                hit.clear()
            } else {
                currPosition.x += direction.x * length
                currPosition.y += direction.y * length
                currPosition.z += direction.z * length
                break
            }
        }
        // The final length comes from the movement model rather than the ray segments, e.g. 300 +
        // 40 = 340 however many hits occurred.
        trajectoryLength = prevTrajectoryLength + expectedTrajectoryLength
        raycastShellMovement.setActualState(currPosition, flightDirection, trajectoryLength)
    }

    private fun sendRemoveFromBattleMessage() {
        entity.send(RemoveFromBattleMessage)
    }

    /**
     * Static hit points are pushed 0.1 along the surface normal, so the next ray in the loop
     * starts in front of the surface rather than on it.
     */
    private fun moveHitPointFromStatic(rayHit: RayHit) {
        if (isStaticHit(rayHit)) {
            val position = rayHit.position
            val normal = rayHit.normal
            position.x += normal.x * 0.1f
            position.y += normal.y * 0.1f
            position.z += normal.z * 0.1f
        }
    }

    /**
     * Отправляет сообщение о попадании луча.
     * @param rayHit точка попадания луча
     * @return true, если снаряд уничтожен, иначе - false
     */
    private fun sendHitMessage(rayHit: RayHit, hitDirection: Vector3, trajectoryLength: Float): Boolean {
        val message = RaycastShellHitMessage.get(rayHit, hitDirection, trajectoryLength)
        entity.send(message)
        // Read after send, so a handler of the message sets this flag.
        return message.shellDestroyed
    }

    /**
     * Sets both the ray direction and the flight direction passed to the movement model.
     */
    fun setDirection(direction: Vector3) {
        this.direction.init(direction)
        flightDirection.init(direction)
    }

    private fun detectHit(origin: Vector3, direction: Vector3, rayLength: Float): RayHit? {
        val scene = world.scene
        // The centre ray is cast first, and any hit the filter accepts is returned at once.
        if (scene.raycast(origin, direction, rayLength, 8, rayHit, raycastShellCollisionFilter.filter)) {
            return rayHit
        }
        // Auxiliary rays are tried only when the centre ray misses.
        val hit = detectAuxHit(direction, rayLength)
        if (hit != null) {
            // Точка попадания переносится на центральный луч
            val position = hit.position.init(origin)
            val t = hit.t
            position.x += direction.x * t
            position.y += direction.y * t
            position.z += direction.z * t
        }
        return hit
    }

    /**
     * Returns the first auxiliary ray, in array order, that hits a target rather than the nearest
     * hit; other auxiliary hits are ignored.
     */
    private fun detectAuxHit(direction: Vector3, rayLength: Float): RayHit? {
        for (auxRayOrigin in auxRaysOrigins) {
            val scene = world.scene
            if (scene.raycast(auxRayOrigin, direction, rayLength, 8, rayHit, raycastShellCollisionFilter.filter)) {
                if (isTargetHit(rayHit)) return rayHit
            }
        }
        return null
    }

    override fun interpolatePhysicsState(interpolationCoeff: Float) {
        // With a coefficient of 0 the result is prevPosition, and with 1 it is currPosition.
        interpolatedPosition.interpolate(prevPosition, currPosition, interpolationCoeff)
    }

    /**
     * Размещает начальные точки дополнительных лучей по окружности снаряда.
     * Они нужны для препятствий, которые луч из центра снаряда не отследит.
     */
    private fun initAuxRaysOrigins(centerPoint: Vector3, direction: Vector3) {
        // Вектор, ведущий к контрольной точке на поверхности снаряда
        getRadialVector(direction, radialVector)
        radialVector.setLength(radius)
        val rotationMatrix = rotationMatrix
        // Поворот на 2π / число точек
        rotationMatrix.init(direction, TWO_PI / auxRaysOrigins.size)
        for (i in auxRaysOrigins.indices) {
            radialVector.transform(rotationMatrix)
            val point = auxRaysOrigins[i]
            point.sum(centerPoint, radialVector)
        }
    }

    /**
     * Записывает в result радиальный вектор - вектор, перпендикулярный направлению движения.
     */
    private fun getRadialVector(flightDirection: Vector3, result: Vector3) {
        axes[0].weight = Math.abs(flightDirection.x)
        axes[1].weight = Math.abs(flightDirection.y)
        axes[2].weight = Math.abs(flightDirection.z)
        // Ось, наименее сонаправленная с направлением полета
        val axis = (axes.minByOrNull { it.weight } as WeightedValue<Vector3>).value
        result.x = flightDirection.y * axis.z - flightDirection.z * axis.y
        result.y = flightDirection.z * axis.x - flightDirection.x * axis.z
        result.z = flightDirection.x * axis.y - flightDirection.y * axis.x
    }

    /**
     * Pairs an axis with its weight for the minimum search in getRadialVector.
     */
    private class WeightedValue<A>(val value: A, var weight: Float)

    /**
     * Scratch objects shared by all shells; detectHit returns the shared rayHit, so every caller
     * clears it before the next cast.
     */
    companion object {
        private val dir : Vector3 = Vector3()
        private val radialVector : Vector3 = Vector3()
        private val rotationMatrix : Matrix3 = Matrix3()
        private val axes : Array<WeightedValue<Vector3>> =
                arrayOf(WeightedValue(Vector3.X_AXIS, 0.0f), WeightedValue(Vector3.Y_AXIS, 0.0f), WeightedValue(Vector3.Z_AXIS, 0.0f))
        private val rayHit = RayHit()
    }

}
