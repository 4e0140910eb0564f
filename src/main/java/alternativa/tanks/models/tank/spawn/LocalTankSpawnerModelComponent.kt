/*
 * Runs the local tank's spawn handshake with the server. PrepareToSpawnModelMessage enables a
 * fixed-step tick that waits respawnDelay ms and then calls setReadyToPlace. If a pause is active
 * at that moment, the call is held until DeactivatePauseMessage arrives. ReadyToSpawnMessage
 * forwards readyToSpawnCommand, and AddToBattleMessage forwards confirmSpawn. Each server call
 * runs with gameObject pushed as the current model object. init must run before these messages
 * arrive, because the handlers read its lateinit fields.
 */
package alternativa.tanks.models.tank.spawn

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.ActivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.DeactivatePauseMessage
import alternativa.tanks.battle.objects.tank.messages.ReadyToSpawnMessage
import alternativa.tanks.battle.objects.tank.messages.SpawnMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.LocalTankParams
import alternativa.utils.changeNotifier
import alternativa.utils.timer
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerModelServer

class LocalTankSpawnerModelComponent : EntityComponent(), TickFunction {
    override val tickGroup = TickGroup.FIXED_TIME_STEP

    lateinit var gameObject: IGameObject
    private var readyToPlaceTime = 0
    private var respawnDelay = 0
    /**
     * Enabling stamps the deadline from the current timer and registers the tick; disabling
     * unregisters it. For example, timer 5000 with respawnDelay 3000 gives readyToPlaceTime 8000.
     */
    private var readyToPlaceTaskEnabled by changeNotifier(false) { enabled ->
        if (enabled) {
            readyToPlaceTime = timer + respawnDelay
            world.addTickFunction(this)
        } else {
            world.removeTickFunction(this)
        }
    }
    lateinit var server: TankSpawnerModelServer
    lateinit var tankComponent: TankComponent
    /**
     * Set when the deadline passes during a pause, consumed by onPauseDeactivated, and cleared on
     * AddToBattleMessage.
     */
    private var isSpawnCommandScheduled = false
    private var isPauseActive = false

    fun init(gameObject: IGameObject, server: TankSpawnerModelServer, respawnDelay: Int) {
        this.gameObject = gameObject
        this.server = server
        this.respawnDelay = respawnDelay
    }

    override fun initComponent() {
        tankComponent = entity.getComponent()
        entity.on { _: SpawnMessage ->
            LocalTankParams.teamType = tankComponent.team
        }
        entity.on { _: AddToBattleMessage ->
            Model.setCurrentObject(gameObject)
            // try/finally pops the object again even if the server call throws.
            try {
                server.confirmSpawn(tankComponent.incarnationId)
            } finally {
                Model.popObject()
            }
        }

        entity.on { _: PrepareToSpawnModelMessage ->
            readyToPlaceTaskEnabled = true
        }
        entity.on { _: ReadyToSpawnMessage ->
            Model.setCurrentObject(gameObject)
            try {
                server.readyToSpawnCommand()
            } finally {
                Model.popObject()
            }
        }
        entity.on { _: AddToBattleMessage ->
            isSpawnCommandScheduled = false
        }
        entity.on { _: ActivatePauseMessage ->
            isPauseActive = true
        }
        entity.on { m: DeactivatePauseMessage ->
            onPauseDeactivated(m)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // During a pause the tick stays registered and sets the flag again on each step, because
        // the task is only disabled once the command is sent.
        if (time > readyToPlaceTime) {
            // While paused, the command is deferred until the pause ends
            if (isPauseActive) {
                isSpawnCommandScheduled = true
            } else {
                sentReadyToPlaceCommand()
            }
        }
    }

    private fun sentReadyToPlaceCommand() {
        // Disabling first unregisters the tick, so one enable leads to at most one
        // setReadyToPlace.
        readyToPlaceTaskEnabled = false
        Model.setCurrentObject(gameObject)
        try {
            server.setReadyToPlace()
        } finally {
            Model.popObject()
        }
    }

    private fun onPauseDeactivated(m: DeactivatePauseMessage) {
        isPauseActive = false
        // If the deadline had not yet passed, nothing is sent here, and the still-registered tick
        // sends it later.
        if (isSpawnCommandScheduled) {
            isSpawnCommandScheduled = false
            sentReadyToPlaceCommand()
        }
    }
}
