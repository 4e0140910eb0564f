/*
 * Relays the Tesla weapon's entity messages to the server model. A lightning result becomes a list
 * of records that is both drawn locally through LightningEffectMessage and sent to the server.
 * Globe preparation, the globe throw and entering or leaving electricity mode each become one
 * server call stamped with the world's physics time. Every server call is bracketed by
 * Model.setCurrentObject(weaponObject) and a popObject in finally, so the object stack is restored
 * even when the call throws. init must run before any message is handled, since the handlers read
 * the lateinit server, tesla and weaponObject.
 */
package alternativa.tanks.battle.weapons.types.tesla.components

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.tanks.battle.armor.components.ultimate.ares.component.UltimateTargetingSystem
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.types.tesla.messages.EnterElectricityModeMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.GlobeLightningMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.LeaveElectricityModeMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.LightningEffectMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.LightningMessage
import alternativa.tanks.battle.weapons.types.tesla.messages.PrepareGlobeLightningMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.tesla.Tesla
import alternativa.tanks.models.weapons.targeting.TargetingResult
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaLightningRecord
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.tesla.TeslaModelServer

class TeslaModelComponent : EntityComponent() {

    private val handler by ServiceDelegate(PlatformHandler::class, "spaces")

    /**
     * The getter reads physicsTime on each access, so each call is stamped with the time at which
     * its message is handled.
     */
    private val time get() = world.physicsTime
    private lateinit var server: TeslaModelServer
    private lateinit var gunParamsCalculator: GunParamsCalculator
    private lateinit var targetingSystem: UltimateTargetingSystem
    /**
     * This one result is reused for every globe throw; target overwrites it before direction is
     * read.
     */
    private val targetingResult = TargetingResult()
    private lateinit var tesla: Tesla
    private lateinit var weaponObject: IGameObject


    fun init(weaponObject: IGameObject, server: TeslaModelServer, tesla: Tesla) {
        this.weaponObject = weaponObject
        this.server = server
        this.tesla = tesla
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        targetingSystem = entity.getComponent(UltimateTargetingSystem::class)
        entity.on(LightningMessage::class, 0, false) { m ->
            run {
                val result = m.result
                // Each result entry becomes one record with its leaves and node, in the same
                // order, and the same list goes to both the local effect and the server.
                val list = result.map { TeslaLightningRecord(it.leaves, it.node) }.toList()
                // The bolts are drawn locally before the server call and outside the
                // current-object bracket.
                entity.send(LightningEffectMessage(list))
                Model.setCurrentObject(weaponObject)
                try {
                    server.lightning(time, m.firstTargetHitPoint, list)
                } finally {
                    Model.popObject()
                }
            }
        }
        entity.on(GlobeLightningMessage::class, 0, false) {
            run {
                val params = gunParamsCalculator.getBarrelParams()
                // Aiming uses the barrel parameters at handling time, so after a scheduled delay
                // the direction follows where the barrel points then.
                targetingSystem.target(params, targetingResult, false)
                Model.setCurrentObject(weaponObject)

                try {
                    server.throwGlobeLightning(time, targetingResult.direction)
                } finally {
                    Model.popObject()
                }
            }
        }
        entity.on(PrepareGlobeLightningMessage::class, 0, false) {
            Model.setCurrentObject(weaponObject)
            try {
                preparing(time)
            } finally {
                Model.popObject()
            }
        }
        entity.on(EnterElectricityModeMessage::class, 0, false) {
            Model.setCurrentObject(weaponObject)
            try {
                server.startFire(time)
            } finally {
                Model.popObject()
            }
        }
        entity.on(LeaveElectricityModeMessage::class, 0, false) {
            Model.setCurrentObject(weaponObject)
            try {
                server.stopFire(time)
            } finally {
                Model.popObject()
            }
        }
    }

    private fun preparing(time: Int) {
        server.prepareGlobeLightning(time)
        // The delayed shot is scheduled only when isPossessed is true; otherwise only the
        // preparation is reported.
        if (entity.isPossessed) {
            scheduleSendShotCommand()
        }
    }

    // Fires the globe lightning once the preparation delay has elapsed
    private fun scheduleSendShotCommand() {
        // The task runs later, outside any handler's bracket, so it pushes the weapon object
        // itself; the globe handler it triggers pushes and pops again, and both pairs balance.
        val task = HandlerTask {
            Model.setCurrentObject(weaponObject)
            try {
                entity.send(GlobeLightningMessage)
            } finally {
                Model.popObject()
            }
        }

        // For example, a globeLightningPrepareMs of 500 posts the task 500 ms later.
        handler.postDelayed(task, tesla.globeLightningPrepareMs.toLong())
    }
}
