/*
 * Records where a shell struck and forwards those points to the server. The shell id and start
 * time come from InitShellMessage, and each raycast hit appends a copy of its position. Each tank
 * or static hit message then triggers a report that carries the time elapsed since initialization.
 */
package alternativa.tanks.battle.weapons.raycastshell

import alternativa.math.Vector3
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.InitShellMessage
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface

/**
 * Reports hits of a shell to the server.
 *
 * Hit points are collected and sent with each tank hit and, if enabled, each static hit.
 */
class RemoteShellHitDetector : EntityComponent() {

    private var reportStaticHit: Boolean = false

    private lateinit var server: RemoteShellHitServerInterface

    private var shellId: Int = 0
    private var startTime: Int = 0

    /**
     * hitPoints builds up over the shell's whole life and is cleared only on AddToBattleMessage,
     * so every report carries all the points recorded so far. impactPoints is filled for a single
     * server call and emptied right after it.
     */
    private val hitPoints = ArrayList<Vector3>()
    private val impactPoints = ArrayList<Vector3>()

    fun init(server: RemoteShellHitServerInterface, reportStaticHit: Boolean = false) {
        this.server = server
        this.reportStaticHit = reportStaticHit
    }

    override fun initComponent() {
        entity.on(AddToBattleMessage::class, priority = 0, dispatchOnce = false, handler = { hitPoints.clear() })

        entity.on(InitShellMessage::class, priority = 0, dispatchOnce = false, handler = {
            shellId = it.shellId
            startTime = world.physicsTime
        })

        // Priority -9 is above the detector's -10. Under the ordering the detector relies on, this
        // hit's position is therefore stored before the tank or static hit message is sent.
        // Storing a clone keeps the list apart from the ray hit's own vector.
        entity.on(RaycastShellHitMessage::class, priority = -9, dispatchOnce = false, handler = {
            hitPoints += it.rayHit.position.clone()
        })

        entity.on(TankHitMessage::class, priority = 0, dispatchOnce = false, handler = {
            impactPoints.addAll(hitPoints)

            server.tankHit(world.physicsTime - startTime, shellId, it.targetEntity, impactPoints)

            impactPoints.clear()
        })

        // The points are copied and cleared even when reportStaticHit is false, so a static hit
        // that is not reported leaves the lists as a reported one would.
        entity.on(StaticHitMessage::class, priority = 0, dispatchOnce = false, handler = {
            impactPoints.addAll(hitPoints)

            if (reportStaticHit) {
                server.staticHit(world.physicsTime - startTime, shellId, impactPoints)
            }

            impactPoints.clear()
        })
    }
}
