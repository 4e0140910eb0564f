/*
 * Tracks the local tank's ultimate charge and shows it as ready when it is full. When the ultimate
 * is enabled, a local tank gets a LocalUltimateComponent with the recharge rate and a callback
 * that activates the ultimate. Server charge updates reach that component through the current
 * object's tank entity. The ready state is kept as the presence of the UltimateCharged marker in
 * model data.
 */
package alternativa.tanks.models.tank.ultimate

import alternativa.client.model.impl.Model
import alternativa.tanks.battle.objects.tank.components.LocalUltimateComponent
import alternativa.tanks.battle.objects.tank.messages.UltimateChargedMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.ultimate.UltimateActivatedMessage
import projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateModelBase

class UltimateModel : UltimateModelBase(), TankConfigProvider, TankEntityCreationListener {

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // When the ultimate is disabled, no component is made, so the charge updates below find
        // none and return early.
        if (!initParam.enabled) return

        if (isLocal) {
            val activateUltimateFunc: (Int) -> Unit = getFunctionWrapper(this::activateUltimate)
            val recharge = initParam.chargePercentPerSecond
            configCollector.addConfig { tank: BattleEntity ->
                tank.createComponent(LocalUltimateComponent::class) {
                    init(recharge, activateUltimateFunc)
                }
            }
        }
    }

    /**
     * Clears the ready marker locally right after sending the activation with the client time,
     * without waiting for a server update.
     */
    private fun activateUltimate(clientTime: Int) {
        server.activateUltimate(clientTime)
        setCharged(false)
    }

    override fun updateCharge(chargeInPercent: Int) {
        val tank = Model.currentObject.adapt(ITankModel::class).tankEntityOrNull ?: return
        val ultimate = tank.getComponentOrNull(LocalUltimateComponent::class) ?: return
        ultimate.setCharge(chargeInPercent.toFloat())
        // The Int charge is compared with 100.0, so 99 clears the marker and 100 or more sets it.
        setCharged(chargeInPercent >= FULL_CHARGE)
    }

    /**
     * Unlike updateCharge, this leaves the ready marker unchanged, even at full charge.
     */
    override fun updateChargeAndRate(chargeInPercent: Int, chargePercentPerSecond: Float) {
        val tank = Model.currentObject.adapt(ITankModel::class).tankEntityOrNull ?: return
        val ultimate = tank.getComponentOrNull(LocalUltimateComponent::class) ?: return
        ultimate.setCharge(chargeInPercent.toFloat())
        ultimate.setChargeRate(chargePercentPerSecond)
    }

    override fun showUltimateCharged() {
        val tank = Model.currentObject.adapt(ITankModel::class).tankEntityOrNull ?: return
        tank.send(UltimateChargedMessage)
        setCharged(true)
    }

    override fun ultimateUsed() {
        // Uses the entity stored when the tank was created, not the current object's tank. That
        // entity is stored whether or not the tank is local.
        getData(BattleEntity::class)?.send(UltimateActivatedMessage)
    }

    private fun setCharged(value: Boolean) {
        // The marker's presence alone means charged, so the stored value itself is never read.
        if (value) putData(UltimateCharged::class, UltimateCharged) else clearData(UltimateCharged::class)
    }

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        putData(BattleEntity::class, tank)
    }

    override fun resetCharge() {
    }

    object UltimateCharged

    companion object {
        private const val FULL_CHARGE = 100.0
    }
}
