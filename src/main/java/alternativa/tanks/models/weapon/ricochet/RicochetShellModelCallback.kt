/*
 * Collects the points where a raycast shell struck surfaces and reports them to the server when
 * the shell ends on a static object or a tank. Each RaycastShellHitMessage appends a copy of the
 * hit position to hitPoints, which is emptied when the entity is added to battle, so points from
 * successive bounces accumulate. On a static or tank hit, those points are copied into
 * impactPoints and sent through server while weaponObject is pushed as Model's current object, and
 * impactPoints is then cleared. Static hits are sent only when init received reportStaticHit true,
 * while tank hits are sent in every case.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetModelServer

class RicochetShellModelCallback : EntityComponent() {

    val getPosition = GetPosition()
    val hitPoints = ArrayList<Vector3>()
    val impactPoints = ArrayList<Vector3>()

    lateinit var raycastShell: RaycastShell
    lateinit var server: RicochetModelServer
    lateinit var weaponObject: IGameObject
    private var reportStaticHit = false

    /**
     * Must run before any hit message arrives, because both hit handlers read the lateinit server
     * and weaponObject.
     */
    fun init(weaponObject: IGameObject, server: RicochetModelServer, reportStaticHit: Boolean) {
        this.reportStaticHit = reportStaticHit
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()
        // Resetting here keeps points gathered before the entity joined the battle out of later
        // reports.
        entity.on<AddToBattleMessage> { hitPoints.clear() }
        entity.on(RaycastShellHitMessage::class, -9, false) {
            // A clone is stored instead of the hit's own vector, so later changes to that RayHit
            // do not alter the recorded points.
            hitPoints.add(it.rayHit.position.clone())
        }
        entity.on<StaticHitMessage>(::onStaticHit)
        entity.on<TankHitMessage>(::onTankHit)
    }

    private fun onStaticHit(m: StaticHitMessage) {
        impactPoints.addAll(hitPoints)
        if (reportStaticHit) {
            // The server call must run with weaponObject as the current model object; the finally
            // block pops it even if the call throws, keeping pushes and pops balanced.
            Model.setCurrentObject(weaponObject)
            try {
                server.hitStaticCommand(world.physicsTime, raycastShell.shellId, impactPoints)
            } finally {
                Model.popObject()
            }
        }
        // Cleared whether or not a report was sent, so impactPoints only ever holds the points for
        // one hit.
        impactPoints.clear()
    }

    private fun onTankHit(m: TankHitMessage) {
        val user = m.targetEntity.getUser()
        val pos: Vector3 = getPosition.send(m.targetEntity).position

        impactPoints.addAll(hitPoints)

        Model.setCurrentObject(weaponObject)
        try {
            server.hitTargetCommand(world.physicsTime, user, raycastShell.shellId, pos, impactPoints)
        } finally {
            Model.popObject()
        }
        impactPoints.clear()
    }
}
