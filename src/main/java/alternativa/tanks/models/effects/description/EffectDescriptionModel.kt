/*
 * Turns an effect object's lifecycle into messages for the tank entity that owns it. Activation
 * sends EffectActivatedMessage with the supply type, remaining time, inventory flag,
 * active-after-death flag and level. Deactivation and unloading send EffectStoppedMessage. A merge
 * is a stop followed by a fresh start with the new remaining time, and every path does nothing
 * when the index is negative or no tank entity is found.
 */
package alternativa.tanks.models.effects.description

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.objects.tank.messages.EffectActivatedMessage
import alternativa.tanks.battle.objects.tank.messages.EffectStoppedMessage
import alternativa.tanks.models.effects.activeafetrdeath.IActiveAfterDeath
import alternativa.tanks.models.effects.effectlevel.IEffectLevel
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.tank.getTankEntityOrNull
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectCategory
import projects.tanks.multiplatform.battlefield.models.effects.description.EffectDescriptionModelBase

class EffectDescriptionModel : EffectDescriptionModelBase(), ObjectUnloadListener {

    override fun objectUnloaded() {
        deactivated()
    }

    /**
     * The stop goes out before the start, so the tank receives the merged remaining time as a new
     * activation.
     */
    override fun merged(leftTimeInMs: Int) {
        deactivated()
        activated(leftTimeInMs)
    }

    override fun activated(leftTimeInMs: Int) {
        // A negative index would make the SupplyType lookup throw, so such effects send nothing.
        if (initParam.index < 0) {
            return
        }
        val tank = getTankEntityOrNull(initParam.tank) ?: return
        val activeAfterDeath = this.activeAfterDeath
        // Level falls back to 0 when the current object lacks an IEffectLevel model.
        val effectLevel = if (Model.currentObject.hasModel(IEffectLevel::class)) Model.currentObject.adapt(IEffectLevel::class).effectLevel else 0
        val message = EffectActivatedMessage(
                SupplyType[initParam.index],
                leftTimeInMs,
                initParam.category === EffectCategory.INVENTORY,
                activeAfterDeath,
                effectLevel
        )
        tank.send(message)
    }

    override fun deactivated() {
        if (initParam.index < 0) {
            return
        }
        val tank = getTankEntityOrNull(initParam.tank) ?: return
        tank.send(EffectStoppedMessage(SupplyType[initParam.index]))
    }

    /**
     * True only when the current object has IActiveAfterDeath and that model reports enabled; it
     * is read from Model.currentObject on each access.
     */
    private val activeAfterDeath: Boolean
        get() = Model.currentObject.hasModel(IActiveAfterDeath::class) && Model.currentObject.adapt(IActiveAfterDeath::class).isEnabled()

}
