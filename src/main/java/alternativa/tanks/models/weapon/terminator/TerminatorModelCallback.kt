/*
 * Turns weapon entity messages into server calls and client weapon actions: primary dummy shots,
 * charging and shot results, plus secondary aiming, target locking, shells and guided rockets.
 * Each handler registered in initComponent either wraps a server call between
 * Model.setCurrentObject(weaponObject) and Model.popObject(), or adapts weaponObject to a charging
 * or shell communication interface. init must run before any handled message arrives, since both
 * lateinit fields are read inside the handlers. A primary shot result is flattened into parallel
 * per-target lists before it reaches the server.
 */
package alternativa.tanks.models.weapon.terminator

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorChargeMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryResultShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunication
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorModelServer

class TerminatorModelCallback : EntityComponent() {

    lateinit var server: TerminatorModelServer
    lateinit var weaponObject: IGameObject

    /**
     * Reads the physics time again on every access, so it gives the same value as calling
     * world.physicsTime directly.
     */
    private val time
        get() = world.physicsTime

    /**
     * Must be called before the first handled message, otherwise reading server or weaponObject
     * throws UninitializedPropertyAccessException.
     */
    fun init(weaponObject: IGameObject, server: TerminatorModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(DummyShotMessage::class, 0, false) {
            Model.setCurrentObject(weaponObject)
            // The try/finally pops the current object even if the server call throws, so the Model
            // object stack stays balanced.
            try {
                // The dummy shot's barrel index is converted to Int here, while the charge handler
                // passes its barrel index on unchanged.
                server.primaryDummyShot(world.physicsTime, it.barrelIndex.toInt())
            } finally {
                Model.popObject()
            }
        }

        entity.on(TerminatorChargeMessage::class, 0, false) {
            Model.setCurrentObject(weaponObject)
            try {
                server.primaryCharge(world.physicsTime, it.barrelIndex)
            } finally {
                Model.popObject()
            }
        }

        entity.on(TerminatorPrimaryResultShotMessage::class, 0, false) {
            onPrimaryShot(it)
        }

        entity.on(StartAimingMessage::class, 0, false) {
            Model.setCurrentObject(weaponObject)
            try {
                server.secondaryOpen(time)
            } finally {
                Model.popObject()
            }
        }

        entity.on(StopAimingMessage::class, 0, false) {
            Model.setCurrentObject(weaponObject)
            try {
                server.secondaryHide(time)
            } finally {
                Model.popObject()
            }
        }

        entity.on(StartLockingMessage::class, 0, false) {
            // Charging starts only when locking begins on a new target, so locking onto the same
            // target again does not restart it.
            if (it.isNewTarget) {
                weaponObject.adapt(WeaponChargingCommunication::class).startCharging(world.physicsTime)
            }
        }

        // Every completed lock finishes charging, whether or not a charge was started for this
        // target.
        entity.on(LockCompleteMessage::class, 0, false) {
            weaponObject.adapt(WeaponChargingCommunication::class).finishCharging(world.physicsTime)
        }

        entity.on(CreateShellMessage::class, 0, false) {
            createShell(it)
        }
        entity.on(CreateGuidedRocketMessage::class, 0, false) {
            createGuidedRocket(it)
        }
    }

    internal fun createShell(m: CreateShellMessage) {
        weaponObject.adapt(ShellWeaponCommunication::class).tryToShoot(world.physicsTime, m.barrelIndex, m.shellId, m.direction)
    }

    internal fun createGuidedRocket(m: CreateGuidedRocketMessage) {
        weaponObject.adapt(ShellWeaponCommunication::class).
                tryToShootWithTarget(world.physicsTime, m.barrelIndex, m.shellId, m.direction, m.target, m.localLockPoint)
    }

    internal fun onPrimaryShot(m: TerminatorPrimaryResultShotMessage) {
        // The static hit point is sent only when the result reports a static hit; otherwise the
        // server receives null.
        val staticHitPoint = if (m.shotResult.hasStaticHit) m.shotResult.staticHitPoint else null
        // Null when nothing was hit, so all five list arguments are then null together.
        val targetLists = getTargetLists(m.shotResult)
        // The current object is set only after the lists are built, so only the server call sits
        // inside the try/finally.
        Model.setCurrentObject(weaponObject)
        try {
            server.primaryShot(
                    time,
                    staticHitPoint,
                    targetLists?.targets,
                    targetLists?.localHitPoints,
                    targetLists?.targetIncarnations,
                    targetLists?.targetPositions,
                    targetLists?.globalHitPoints,
                    m.barrelIndex
            )
        } finally {
            Model.popObject()
        }
    }

    /**
     * Builds lists aligned by index, so entry i of each list describes r.targets[i]. For example,
     * two hit bodies give five lists of size two.
     */
    private fun getTargetLists(r: RailgunShotResult): TargetLists? {
        if (r.targets.isEmpty()) {
            return null
        }
        val targets = ArrayList<IGameObject>()
        val targetsHitPoints = ArrayList<Vector3>()
        val targetIncarnations = ArrayList<Short>()
        val targetPositions = ArrayList<Vector3>()
        for (i in 0 until r.targets.size) {
            val body = r.targets[i]
            // Every hit body's data must be a BattleEntity; any other value makes this cast throw
            // a ClassCastException.
            val entity = body.data as BattleEntity
            targets.add(getUser(entity))
            val hitPointLocal = Vector3()
            // Converts the global hit point into the body's own frame, while the global points are
            // still passed on through r.targetsHitPoints.
            body.globalToLocal(r.targetsHitPoints[i], hitPointLocal)
            targetsHitPoints.add(hitPointLocal)
            // Each hit entity must carry a TankComponent, because its incarnationId is read for
            // every target.
            targetIncarnations.add(entity.getComponent(TankComponent::class).incarnationId)
            targetPositions.add(body.state.position)
        }
        // The global hit points are the result's own list, passed on as they are, not rebuilt
        // here.
        return TargetLists(targets, targetsHitPoints, targetIncarnations, targetPositions, r.targetsHitPoints)
    }

    /**
     * Holds the five per-target lists, all of the same length and in the same order as the shot
     * result's targets.
     */
    class TargetLists constructor(
            val targets: List<IGameObject>,
            val localHitPoints: List<Vector3>,
            val targetIncarnations: List<Short>,
            val targetPositions: List<Vector3>,
            val globalHitPoints: List<Vector3>
    )
}
