/*
 * Gives a tank's hull a preparation effect for a deferred overdrive and relays the overdrive's
 * schedule and interrupt events to the tank entity. When the hull config is collected, each tank
 * entity gets an UltimatePreparationEffectComponent set up with the delay and two sounds. The tank
 * entity is stored in model data when it is created. Both event handlers read it back from there,
 * so events that arrive before creation send nothing.
 */
package alternativa.tanks.models.tank.ultimate

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.DeferredUltimateParams
import alternativa.tanks.battle.objects.tank.components.OverdriveInterruptedMessage
import alternativa.tanks.battle.objects.tank.components.OverdriveScheduledMessage
import alternativa.tanks.battle.objects.tank.components.UltimatePreparationEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.ultimate.common.deferred.DeferredOverdriveModelBase

class DeferredOverdriveModel : DeferredOverdriveModelBase(), HullConfigProvider, TankEntityCreationListener {

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean, ultimateEnabled: Boolean) {
        // The params are built once and captured by the config lambda, so every entity built from
        // this config gets the same values.
        val params = DeferredUltimateParams(initParam.delayMs, initParam.activationSound, initParam.interruptionSound)
        configCollector.addConfig { entity: BattleEntity ->
            entity.createComponent(UltimatePreparationEffectComponent::class) { init(params) }
        }
    }

    override fun onOverdriveScheduled() {
        getData(BattleEntity::class)?.send(OverdriveScheduledMessage)
    }

    override fun onOverdriveInterrupted() {
        getData(BattleEntity::class)?.send(OverdriveInterruptedMessage)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }
}
