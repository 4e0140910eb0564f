/*
 * Runs the local client side of the Bonk weapon. A five-state machine (ready, pre-charge, charge,
 * reload, stun), driven by entity messages, decides the phase, and each fixed physics step calls
 * whichever BonkLogic is currently installed. When a strike lands, hit() converts the local muzzle
 * point and direction to world space through the gun's interpolated matrix, searches along that
 * direction for a surface, checks that the barrel is not behind static cover, and sends a tank or
 * static hit message. initComponent must run before startComponent and before any
 * WeaponEnabledMessage, since it fetches the components and builds the machine.
 */
package alternativa.tanks.battle.weapons.types.bonk.components

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.types.RayHit
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.isTargetHit
import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.battle.weapons.types.bonk.fsm.BonkEvent
import alternativa.tanks.battle.weapons.types.bonk.fsm.ChargeState
import alternativa.tanks.battle.weapons.types.bonk.fsm.PreChargeState
import alternativa.tanks.battle.weapons.types.bonk.fsm.ReadyToShootState
import alternativa.tanks.battle.weapons.types.bonk.fsm.ReloadState
import alternativa.tanks.battle.weapons.types.bonk.fsm.StunState
import alternativa.tanks.battle.weapons.types.bonk.messages.BonkChargingMessage
import alternativa.tanks.battle.weapons.types.bonk.messages.BonkPreChargingMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage

class BonkWeapon : EntityComponent(), WeaponStatus, TickFunction {
    /**
     * Clamped on every write to 0..1, so 1.5 stores 1 and -0.2 stores 0; its current value is
     * passed to StunExpired when a stun ends.
     */
    override var weaponStatus: Float = 0f
        set(value) { field = value.coerceAtMost(1f).coerceAtLeast(0f) }
    /**
     * The fixed-step group keeps tick in step with physics time, which the time property also
     * reads.
     */
    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    private lateinit var trigger: WeaponTrigger
    private lateinit var gunParamsCalculator: GunParamsCalculator
    /**
     * One reusable query message; startComponent sends it and reads back the local muzzle position
     * and hit direction that its handlers fill in.
     */
    private val getBonkLocalHitPoint = GetBonkLocalMuzzlePosition()

    private val hitPointLocal = Vector3()
    /**
     * The muzzle point projected onto the local z = 0 plane, used as the barrel end for the cover
     * check in hit.
     */
    private val barrelOriginLocal = Vector3()
    private val hitDirectionLocal = Vector3()
    private val hitDirectionGlobal = Vector3()
    private lateinit var body: Body

    private val isShotAllowedMessage = IsShotAllowedMessage()

    internal lateinit var reloadingData: BonkReloadingData
    /**
     * Measured in units of the world hit direction: how far before the muzzle point the hit ray
     * starts, and, together with the up offset, how far past it the ray reaches.
     */
    internal var maxHitPointUpOffset: Float = 0f
    internal var maxHitPointDownOffset: Float = 0f

    /**
     * Built at the end of initComponent, because the states capture reloadingData when they are
     * constructed.
     */
    internal lateinit var fsm: StateMachine<BonkEvent>

    /**
     * Reuses one message instance, so the result is whatever allowed holds after the handlers have
     * run during send.
     */
    fun isShotAllowed(): Boolean {
        isShotAllowedMessage.init(time)
        entity.send(isShotAllowedMessage)
        return isShotAllowedMessage.allowed
    }

    val isTriggerPulled: Boolean
        get() = trigger.isPulled

    val time: Int
        get() = world.physicsTime

    /**
     * Must be called before hit; otherwise both offsets stay 0 and the hit ray gets a range of 0.
     */
    fun init(maxHitPointUpOffset: Float, maxHitPointDownOffset: Float, reloadTimeMs: Int, chargeTime: Int, preChargeTime: Int) {
        this.maxHitPointUpOffset = maxHitPointUpOffset
        this.maxHitPointDownOffset = maxHitPointDownOffset
    }

    override fun initComponent() {
        entity.tag = "LOCAL"
        reloadingData = entity.getComponent(BonkReloadingComponent::class).reloadingData
        trigger = entity.getComponent(WeaponTrigger::class)
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        body = entity.getComponent(TankPhysicsComponent::class).body

        // Enabling registers the tick and starts the machine; disabling undoes both.
        entity.on(WeaponEnabledMessage::class) { start() }
        entity.on(WeaponDisabledMessage::class) { stop() }
        // Stunned moves every state except stun into StunState; on expiry the machine goes to
        // reload, carrying the current weaponStatus.
        entity.on(EnableStunEffect::class) { fsm.handleEvent(BonkEvent.Stunned) }
        entity.on(DisableStunEffect::class) { fsm.handleEvent(BonkEvent.StunExpired(weaponStatus)) }
        // Complete and BuffExpired have transitions only from the reload state, and both lead back
        // to readyToShoot; a buff turning on triggers nothing here.
        entity.on(ReloadBonkMessage::class) { fsm.handleEvent(BonkEvent.Complete) }
        entity.on(WeaponBuffedMessage::class) {
            if (!it.buffed) {
                fsm.handleEvent(BonkEvent.BuffExpired)
            }
        }

        fsm = createStateMachine()
    }

    override fun startComponent() {
        // The fields are read right after send, so the handler must fill them during the send
        // call.
        entity.send(getBonkLocalHitPoint)
        hitPointLocal.init(getBonkLocalHitPoint.muzzlePosition)
        // Copies the muzzle point, then zeroes z; for example (0.2, 1.5, 0.8) becomes (0.2, 1.5,
        // 0).
        barrelOriginLocal.init(hitPointLocal).z = 0f
        hitDirectionLocal.init(getBonkLocalHitPoint.hitDirection)
    }

    /**
     * The main cycle is readyToShoot → preCharge → charge → reload → readyToShoot; readyToShoot
     * can also go straight to reload, and only StunExpired leaves stun.
     */
    private fun createStateMachine(): StateMachine<BonkEvent> {
        val builder = StateMachineBuilderImpl<BonkEvent>()
        val readyToShoot = builder.addState(ReadyToShootState(this))
        val preCharge = builder.addState(PreChargeState(this, reloadingData))
        val charge = builder.addState(ChargeState(this, reloadingData))
        val reload = builder.addState(ReloadState(this, reloadingData))
        val stun = builder.addState(StunState())

        builder.from(readyToShoot) {
            on(preCharge, BonkEvent.PreCharge::class)
            on(reload, BonkEvent.Reload::class)
            on(stun, BonkEvent.Stunned::class)
        }
        builder.from(preCharge) {
            on(charge, BonkEvent.Charge::class)
            on(stun, BonkEvent.Stunned::class)
        }
        builder.from(charge) {
            on(reload, BonkEvent.Reload::class)
            on(stun, BonkEvent.Stunned::class)
        }
        builder.from(reload) {
            on(stun, BonkEvent.Stunned::class)
            on(readyToShoot, BonkEvent.Complete::class)
            on(readyToShoot, BonkEvent.BuffExpired::class)
        }
        builder.from(stun) {
            on(reload, BonkEvent.StunExpired::class)
        }

        return builder.build("")
    }


    /**
     * The tick is registered before the machine starts and removed after it stops, so logic
     * updates happen only while the machine runs.
     */
    private fun start() {
        world.addTickFunction(this)
        fsm.start(0, BonkEvent.Companion)
    }

    private fun stop() {
        fsm.stop(BonkEvent.Companion)
        world.removeTickFunction(this)
    }

    /**
     * Delegates to the BonkLogic last installed with setLogic; when none is installed, the step
     * does nothing.
     */
    override fun tick(time: Int, deltaMillis: Int) {
        logic?.update()
    }

    private var logic: BonkLogic? = null

    fun setLogic(logic: BonkLogic) {
        this.logic = logic
    }

    fun clearLogic() {
        logic = null
    }

    fun preCharging() {
        entity.send(BonkPreChargingMessage)
    }

    /**
     * Short-circuits, so IsShotAllowedMessage is sent only when the turret is not embedded in
     * static geometry.
     */
    fun canShoot(): Boolean {
        return !isTurretInsideStaticGeometry() && isShotAllowed()
    }

    /**
     * Проверяет, находится ли турель внутри статической геометрии.
     */
    private fun isTurretInsideStaticGeometry(): Boolean {
        // Transforming the zero vector yields the matrix translation, which is the turret origin
        // in world space.
        transformPoint(gunParamsCalculator.interpolatedMatrix, Vector3.ZERO, turretOrigin)
        val bodyPos = body.state.position
        tmpDirection.x = turretOrigin.x - bodyPos.x
        tmpDirection.y = turretOrigin.y - bodyPos.y
        tmpDirection.z = turretOrigin.z - bodyPos.z
        // The direction is the unnormalised body-to-turret offset with a limit of 1, so the ray
        // covers the segment from the body centre to the turret origin.
        return world.collisionDetector.raycastStatic(bodyPos, tmpDirection, 1f, 16, rayHit)
    }

    fun charging() {
        entity.send(BonkChargingMessage)
    }

    fun hit() {
        entity.send(FullStateCorrectionMessage)
        gunParamsCalculator.interpolatedMatrix.let { matrix ->
            var hitBody: Body? = null
            // Переводим точку выстрела в координаты мира.
            transformPoint(matrix, hitPointLocal, hitPoint)
            // Переводим направление выстрела в координаты мира.
            matrix.transformVector(hitDirectionLocal, hitDirectionGlobal)
            hitDirection.init(hitDirectionGlobal)

            // Точка начала проверки хита.
            prevPoint.init(BonkWeapon.hitPoint)
            // Moves the start back along the direction by the up offset; with up 0.5 and down 1.0,
            // the ray starts 0.5 behind the muzzle point, has range 1.5 and reaches 1.0 past it.
            val scale = -maxHitPointUpOffset
            prevPoint.x = prevPoint.x + hitDirectionGlobal.x * scale
            prevPoint.y = prevPoint.y + hitDirectionGlobal.y * scale
            prevPoint.z = prevPoint.z + scale * hitDirectionGlobal.z

            // Проверяем, произошло ли попадание.
            rayHit.clear()
            // A miss sends nothing; on a hit, the impact position replaces hitPoint.
            if (world.scene.raycast(prevPoint, hitDirectionGlobal, maxHitPointDownOffset + maxHitPointUpOffset, 3, rayHit)) {
                // Смещение от расчётной точки выстрела до точки попадания.
                offset.x = rayHit.position.x - BonkWeapon.hitPoint.x
                offset.y = rayHit.position.y - BonkWeapon.hitPoint.y
                offset.z = rayHit.position.z - BonkWeapon.hitPoint.z
                BonkWeapon.hitPoint.init(rayHit.position)
                // Only a hit that isTargetHit accepts keeps its body; any other surface is
                // reported as a static hit.
                if (isTargetHit(rayHit)) {
                    hitBody = rayHit.shape.body
                }
                // Cleared so that the cover raycast below starts from an empty result.
                rayHit.clear()

                // Начало турели в мировых координатах
                transformPoint(matrix, Vector3.ZERO, turretOrigin)
                // Дуло ствола в мировых координатах
                transformPoint(matrix, barrelOriginLocal, barrelOrigin)
                barrelOrigin.add(offset)
                // Если дуло оружия находится вне укрытия, то передаем данные о попадании по таргету.
                tmpDirection.x = barrelOrigin.x - turretOrigin.x
                tmpDirection.y = barrelOrigin.y - turretOrigin.y
                tmpDirection.z = barrelOrigin.z - turretOrigin.z
                // If static geometry lies between the turret origin and the shifted barrel end,
                // the strike is dropped and no message is sent.
                if (world.collisionDetector.raycastStatic(turretOrigin, tmpDirection, 1f, 16, rayHit)) {
                    // Дуло находится за укрытием.
                    return
                }

                if (hitBody != null) {
                    // The body's data is cast to BattleEntity; a body carrying other data would
                    // throw here.
                    entity.send(TankHitMessage.get(hitPoint, hitDirection, 0f, hitBody.data as BattleEntity))
                } else {
                    entity.send(StaticHitMessage.get(hitPoint, hitDirection, 0f))
                }
            }
        }
    }

    /**
     * These scratch objects are shared by every BonkWeapon instance, so calls on different
     * instances overwrite each other's intermediate values.
     */
    companion object {
        private val hitPoint = Vector3()
        private val hitDirection = Vector3()
        private val prevPoint = Vector3()
        private val turretOrigin = Vector3()
        private val offset = Vector3()
        private val tmpDirection = Vector3()
        private val barrelOrigin = Vector3()
        private val rayHit = RayHit()

        // Переводит точку (с учётом смещения матрицы) в мировые координаты.
        private fun transformPoint(matrix: Matrix4, point: Vector3, result: Vector3) {
            result.x = matrix.m00 * point.x + matrix.m01 * point.y + matrix.m02 * point.z + matrix.m03
            result.y = matrix.m10 * point.x + matrix.m11 * point.y + matrix.m12 * point.z + matrix.m13
            result.z = matrix.m20 * point.x + matrix.m21 * point.y + matrix.m22 * point.z + matrix.m23
        }
    }
}
