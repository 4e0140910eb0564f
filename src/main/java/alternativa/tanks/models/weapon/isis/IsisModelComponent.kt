/*
 * Bridges an Isis weapon entity to its server model: entity messages about targets and firing
 * become server commands, each sent with the weapon object pushed as the current model object and
 * popped afterwards. A new target stores its hit point and sends setTarget, and while a target is
 * held the fixed-step tick resends setTarget every 250 ms of physics time. Each TickMessage
 * reports the target's position and incarnation id. Entering battle registers the tick function;
 * leaving, idle fire and stop fire drop the target.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.isis.components.IsisWeapon
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.NewTargetMessage
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.battle.weapons.types.isis.messages.TickMessage
import alternativa.tanks.battle.weapons.types.isis.messages.UpdateTargetMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing.IsisModelServer

class IsisModelComponent : EntityComponent(), TickFunction {
    private lateinit var server: IsisModelServer
    private lateinit var isisWeapon: IsisWeapon
    private lateinit var weaponObject: IGameObject
    /**
     * Reused vector holding the latest hit point from newTarget or updateTarget; every server call
     * sends whatever value it last received.
     */
    private val localHitPoint = Vector3()
    /**
     * Physics-time deadline for the next periodic setTarget.
     */
    private var nextHitPointUpdateTime: Int = 0
    /**
     * Set by newTarget and cleared by idle fire, stop fire or removal; both tick paths return
     * early while it is null.
     */
    private var currentTarget: BattleEntity? = null
    private val getPosition = GetPosition()

    override val tickEnabled: Boolean
        get() = super.tickEnabled

    fun init(weaponObject: IGameObject, server: IsisModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        isisWeapon = entity.getComponent(IsisWeapon::class)

        entity.on(AddToBattleMessage::class) { addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class) { removeFromBattle(it) }
        entity.on(NewTargetMessage::class) { newTarget(it) }
        entity.on(UpdateTargetMessage::class) { updateTarget(it) }
        entity.on(IdleFireMessage::class) { idleFire() }
        entity.on(StopFireMessage::class) { stopFire() }
        entity.on(TickMessage::class) { tick() }
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addTickFunction(this)
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
        currentTarget = null
    }

    private fun newTarget(m: NewTargetMessage) {
        currentTarget = m.target
        localHitPoint.init(m.localHitPoint)
        // The first resend falls one interval after this setTarget, e.g. target acquired at 5000
        // ms gives a resend at 5250 ms.
        nextHitPointUpdateTime = world.physicsTime + TARGET_UPDATE_INTERVAL_MS
        val p = m.target.getUser()
        val incarnationId = m.target.getComponent(TankComponent::class).incarnationId
        // server commands are sent in the context of the weapon object
        Model.currentObject = weaponObject
        // The pop sits in finally so the current-object stack stays balanced even if the server
        // call throws.
        try {
            server.setTarget(world.physicsTime, p, incarnationId, localHitPoint)
        } finally {
            Model.popObject()
        }
    }

    private fun updateTarget(m: UpdateTargetMessage) {
        // Only the stored point changes; the server sees it on the next TickMessage or periodic
        // setTarget.
        localHitPoint.init(m.localHitPoint)
    }

    private fun idleFire() {
        currentTarget = null
        Model.currentObject = weaponObject
        try {
            server.resetTarget(world.physicsTime)
        } finally {
            Model.popObject()
        }
    }

    private fun stopFire() {
        currentTarget = null
        Model.currentObject = weaponObject
        try {
            server.stopWeaponCommand(world.physicsTime)
        } finally {
            Model.popObject()
        }
    }

    private fun tick() {
        val target = currentTarget ?: return
        entity.send(FullStateCorrectionMessage)
        val incarnationId = target.getComponent(TankComponent::class).incarnationId
        // The target's position comes from sending the reused GetPosition query to the target
        // entity.
        val position = getPosition.send(target).position
        Model.currentObject = weaponObject
        try {
            server.tickCommand(world.physicsTime, incarnationId, position, localHitPoint)
        } finally {
            Model.popObject()
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        val entity = currentTarget ?: return
        // The deadline grows by a fixed step rather than being reset to now, so late ticks keep
        // the 250 ms grid: deadline 1000 hit at 1030 gives 1250, not 1280. At most one resend
        // happens per tick, so after a long gap the deadline catches up one interval at a time.
        if (time >= nextHitPointUpdateTime) {
            nextHitPointUpdateTime += TARGET_UPDATE_INTERVAL_MS
            val p = entity.getUser()
            val incarnationId = entity.getComponent(TankComponent::class).incarnationId
            Model.currentObject = weaponObject
            try {
                server.setTarget(world.physicsTime, p, incarnationId, localHitPoint)
            } finally {
                Model.popObject()
            }
        }
    }

    override val tickGroup: TickGroup = TickGroup.FIXED_TIME_STEP

    companion object {
        const val TARGET_UPDATE_INTERVAL_MS = 250
    }
}
