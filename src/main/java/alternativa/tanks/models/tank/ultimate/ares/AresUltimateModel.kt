/*
 * Wires the Ares ultimate into a hull's battle entity and relays its shots to the server. When the
 * hull config is collected, it registers a callback that stores the entity in this object's model
 * data and adds an effect component. For the local player only, the callback also adds a shooting
 * component and a targeting component. The shooting component gets a sender built from this model,
 * so its shots reach `shoot`, which forwards time and direction as a server command.
 * `onTankEntityCreated` stores the tank entity under the same key as the config callback.
 */
package alternativa.tanks.models.tank.ultimate.ares

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.math.Vector3
import alternativa.tanks.battle.armor.components.ultimate.ares.AresUltimateEffectParams
import alternativa.tanks.battle.armor.components.ultimate.ares.component.AresUltimateEffectComponent
import alternativa.tanks.battle.armor.components.ultimate.ares.component.AresUltimateTargetingComponent
import alternativa.tanks.battle.armor.components.ultimate.ares.component.LocalAresUltimateComponent
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.tank.ultimate.DeferredOverdriveModel
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares.AresUltimateModelBase

class AresUltimateModel : AresUltimateModelBase(), HullConfigProvider, TankEntityCreationListener, IAresUltimateServerSender {

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean, ultimateEnabled: Boolean) {
        // Both values are read now, and the config callback reuses these locals rather than
        // reading the model context when it runs.
        val initParam = initParam
        val currentObject = currentObject
        // The recoil force is scaled by the same 5e6 factor that the projectile model applies to
        // splash impact force; for example, 2 becomes 1e7.
        val params = AresUltimateEffectParams(initParam.recoilForce * (5e6f), LOCAL_GUN_DIRECTION, initParam.shotSound)
        // The delay comes from the DeferredOverdriveModel init params of the same object, and only
        // the local component uses it.
        val delayMs = currentObject.getInitParam(DeferredOverdriveModel::class).delayMs
        configCollector.addConfig { entity ->
            // Store the entity in the hull object's model data
            Model.setCurrentObject(currentObject)
            // Setting the current object makes putData target this hull object, and the finally
            // block pops it even if putData throws, which keeps the object stack balanced.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
            entity.createComponent(AresUltimateEffectComponent::class) { init(params) }
            if (isLocal) {
                // The sender holds this model as its IAresUltimateServerSender, so the local
                // component's shots end up in `shoot` below.
                val sender = AresUltimateServerSender(currentObject, this)
                entity.createComponent(LocalAresUltimateComponent::class) { init(sender, LOCAL_GUN_DIRECTION, delayMs) }
                // The same client-scaled range of 300 is passed for both range arguments of the
                // targeting component.
                val range = 300f.toClientScale()
                val verticalAutoAiming = currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming
                val aimAssistSettings = currentObject.adapt(AimAssist::class).aimAssistSettings
                entity.createComponent(AresUltimateTargetingComponent::class) { init(verticalAutoAiming, range, range, true, aimAssistSettings) }
            }
        }
    }

    override fun shoot(time: Int, gunDirection: Vector3) {
        server.shotCommand(time, gunDirection)
    }

    /**
     * This writes the same BattleEntity slot as the config callback, so the slot holds whichever
     * entity was stored last.
     */
    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }

    companion object {
        /**
         * This is one shared mutable vector pointing along local +y, and both the effect and local
         * components receive this same instance.
         */
        @JvmField
        val LOCAL_GUN_DIRECTION = Vector3(0f, 1f, 0f)
    }

}
