/*
 * Wires a tank's nuclear recharge ultimate between tank components, the server and the lobby's
 * redux state. Tank config gives every tank an effect component carrying the recharge sound, and
 * the local tank also gets the recharge component. When the tank entity is created it is
 * configured with the maximum charge percent and stored in model data. Server callbacks and redux
 * actions reach the tank through that stored entity. For the local tank with the ultimate enabled,
 * a redux subscription forwards recharge counts and nuclear-recharge supply use, and unloading
 * removes it.
 */
package alternativa.tanks.models.tank.ultimate.nuclearrecharge

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.objects.tank.components.ConfigureNuclearRecharge
import alternativa.tanks.battle.objects.tank.components.NuclearRechargeAmountChanged
import alternativa.tanks.battle.objects.tank.components.NuclearRechargeComponent
import alternativa.tanks.battle.objects.tank.components.NuclearRechargeEffectComponent
import alternativa.tanks.battle.objects.tank.components.UltimateRechargeFailed
import alternativa.tanks.battle.objects.tank.components.UltimateRecharged
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.inventory.SupplyType
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.models.tank.TankModel
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import alternativa.tanks.models.tank.ultimate.UltimateModel
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.ultimate.nuclearrecharge.NuclearRechargeModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.controls.SetNuclearRechargeCount
import tanks.client.lobby.redux.battle.controls.UseSupply

class NuclearRechargeModel : NuclearRechargeModelBase(), TankEntityCreationListener, TankConfigProvider,
	ObjectLoadListener, ObjectUnloadListener {

	override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
		// Read before the lambda so the closure holds the sound data for each tank it configures.
		val audioData = initParam.rechargeSound.audioData
		configCollector.addConfig { tank ->
			tank.createComponent(NuclearRechargeEffectComponent::class) {
				init(audioData)
			}
		}
		// Remote tanks get only the effect component; only the local tank can request a recharge.
		if (isLocal) {
			configCollector.addConfig { tank ->
				tank.createComponent(NuclearRechargeComponent::class)
			}
		}
	}

	private fun recharge(clientTime: Int) {
		server.recharge(clientTime)
	}

	override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
		tank.send(ConfigureNuclearRecharge(initParam.maximumChargePercent))
		// onRecharged, onFailed, recharge and the redux handlers find the tank here, and before
		// this they do nothing.
		putData(BattleEntity::class, tank)
	}

	override fun onRecharged() {
		getData(BattleEntity::class)?.send(UltimateRecharged)
	}

	override fun onFailed() {
		getData(BattleEntity::class)?.send(UltimateRechargeFailed)
	}

	override fun objectLoaded() {
		currentObject.getInitParam(TankModel::class).let {
			if (it.local) {
				currentObject.getInitParam(UltimateModel::class).run {
					// let and run are inline, so this return leaves objectLoaded itself.
					if (!enabled) return
					// Prevents a second subscription if the object loads again while still
					// subscribed.
					if (!gateway.isModelSubscribed(this@NuclearRechargeModel)) {
						subscribe()
					}
				}
			}
		}
	}

	private fun subscribe() {
		gateway.subscribe(this@NuclearRechargeModel) {
			add(SetNuclearRechargeCount::class) { action ->
				getData(BattleEntity::class)?.send(NuclearRechargeAmountChanged(action.count))
			}
			add(UseSupply::class) { action ->
				if (SupplyType[action.index] == SupplyType.NUCLEAR_RECHARGE) {
					recharge()
				}
			}
		}
	}

	private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

	/**
	 * Sends the tank world's current physics time to the server as the client time.
	 */
	internal fun recharge() {
		getData(BattleEntity::class)?.run {
			recharge(world.physicsTime)
		}
	}

	override fun objectUnloaded() {
		currentObject.getInitParam(TankModel::class).let {
			// Unsubscribing is limited to the local tank, matching where objectLoaded can
			// subscribe.
			if (it.local) {
				gateway.unsubscribe(this@NuclearRechargeModel)
			}
		}
	}
}
