/*
 * Prepares a twins weapon's parameters, builds its battle-entity configuration and relays shots to
 * tanks on the field. On load, objectLoaded rescales the init parameters. collectWeaponConfig then
 * adds the turret visuals and a common twins config, whose shell part is built from splash,
 * callback and remote-hit pieces chosen by what the current object supports. Only for the local
 * tank does it add aiming, HUD, camera and fire-mode configs and record Twins as the current
 * weapon in the redux store. Every builder reads Model.currentObject, so it must run while that
 * object is this weapon. fire and fireDummy look up the shooter's tank and return silently if it
 * is not registered.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.battle.objects.tank.DoubleTapWeaponConfig
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.objects.tank.ToggleFireWeaponConfig
import alternativa.tanks.battle.weapons.aimassist.AimAssist
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShellSplashImpactSource
import alternativa.tanks.battle.weapons.raycastshell.RemoteShellHitDetector
import alternativa.tanks.battle.weapons.types.twins.CommonTwinsConfig
import alternativa.tanks.battle.weapons.types.twins.LocalTwinsConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.CompositeEntityConfig
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.plus
import alternativa.tanks.models.tank.remoteupdating.RemoteShellHitServerInterface
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.IVerticalAutoAiming
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.getCommonTurretVisualConfig
import alternativa.tanks.models.weapon.shared.shot.IShotModel
import alternativa.tanks.models.weapon.splash.Splash
import alternativa.tanks.models.weapon.weakening.IWeaponWeakeningModel
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.client.lobby.redux.battle.Weapon

class TwinsModel : TwinsModelBase(), ObjectLoadListener, WeaponConfigProvider {
	private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()
	private val battleService: BattleService by ServiceDelegate()
	private val internalControlSettings: InternalControlSettings by ServiceDelegate()
	private val battleHudService: BattleHudService by ServiceDelegate()

	/**
	 * Read from the current battle world on each access rather than cached, so it follows
	 * whichever world is active.
	 */
	private val tanksOnField: TanksOnFieldRegistry
		get() = battleService.world.getBaseGameMode().tanksOnField

	/**
	 * Scales speed and shell radius in place, so configs built afterwards see client-scale values;
	 * running it a second time would scale them twice.
	 */
	override fun objectLoaded() {
		initParam.apply {
			speed = speed.toClientScale()
			shellRadius = shellRadius.toClientScale()
		}
	}

	override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
		with(configCollector) {
			addConfig(user.getCommonTurretVisualConfig(Model.currentObject))
			addConfig(getCommonTwinsConfig(isLocal))

			if (isLocal) {
				addConfig(getLocalTwinsConfig())
				addConfig(getLocalTwinsModelConfig())
				// Only the local tank's weapon is recorded in the redux store as the current
				// weapon.
				gateway.dispatch(TankStateAction.SetCurrentWeapon(Weapon.Twins))
			}
		}
	}

	/**
	 * Bundles init params, SFX data, common data, distance weakening and the shell config from
	 * getAdditionalShellConfig, all read from Model.currentObject when called.
	 */
	@Suppress("UNCHECKED_CAST")
	private fun getCommonTwinsConfig(isLocal: Boolean): BattleEntity.() -> Unit = CommonTwinsConfig(
			initParam,
			Model.currentObject.adapt(ITwinsSFXModel::class).loadSFXData(),
			Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
			Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
			getAdditionalShellConfig(isLocal),
			isLocal
	)

	@Suppress("UNCHECKED_CAST")
	private fun getAdditionalShellConfig(isLocal: Boolean): BattleEntity.() -> Unit = mutableListOf<(BattleEntity.() -> Unit)>().let { configs ->
		val splashParams = Model.currentObject.adapt(Splash::class).splashParams
		// The splash impact source is added only when splash params exist; the same null check
		// sets the boolean passed to the two components below.
		splashParams?.let { splash ->
			Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening.let { weakening ->
				configs.add(fun BattleEntity.() { createComponent(RaycastShellSplashImpactSource::class) { init(splash, weakening) } })
			}
		}

		if (isLocal) {
			// The object is captured now because the lambda runs later, when Model.currentObject
			// may refer to something else.
			val weaponObject = Model.currentObject
			configs.add(fun BattleEntity.() { createComponent(TwinsShellModelCallback::class) { init(weaponObject, server, splashParams != null) } })
		}

		// Added for local and remote tanks alike, whenever the object carries the remote shell hit
		// server model.
		if (Model.currentObject.hasModel(RemoteShellHitServerInterface::class)) {
			val hitObject = Model.currentObject
			configs.add(fun BattleEntity.() { createComponent(RemoteShellHitDetector::class) { init(hitObject.adapt(RemoteShellHitServerInterface::class), splashParams != null) } })
		}

		// Merges zero to three configs into one; with no splash, a remote tank and no server
		// model, it is an empty composite.
		CompositeEntityConfig(configs)
	}

	@Suppress("UNCHECKED_CAST")
	private fun getLocalTwinsConfig(): BattleEntity.() -> Unit {
		val function = LocalTwinsConfig(
				gateway,
				Model.currentObject.adapt(IWeaponCommonModel::class).commonData,
				Model.currentObject.adapt(IShotModel::class).characteristics,
				Model.currentObject.adapt(IVerticalAutoAiming::class).verticalAutoAiming,
				Model.currentObject.adapt(IWeaponWeakeningModel::class).distanceWeakening,
				Model.currentObject.adapt(AimAssist::class).aimAssistSettings
		) + GenericWeaponHudAndCameraConfig(
				battleHudService,
				gateway.store.state.settings.gameSettings,
				gateway.store.state.settings.controlsSettings,
				internalControlSettings
		)
		// Double-tap handling is added only when that setting is on, and the fire config is
		// appended in both branches. For example, fireOnDoubleTap true and autoFire false yields
		// local twins + HUD/camera + double tap + manual fire.
		return (if (gateway.store.state.settings.controlsSettings.fireOnDoubleTap) {
			function + DoubleTapWeaponConfig(
					battleHudService,
					gateway.store.state.settings.controlsSettings,
					internalControlSettings)
		} else function) + getFireConfig()
	}

	/**
	 * autoFire selects toggle firing, created with false as its second argument; otherwise manual
	 * firing is used.
	 */
	private fun getFireConfig(): BattleEntity.() -> Unit = if (gateway.store.state.settings.controlsSettings.autoFire) ToggleFireWeaponConfig(battleHudService, false) else ManualFireWeaponConfig(battleHudService)

	private fun getLocalTwinsModelConfig(): BattleEntity.() -> Unit {
		val weaponObject = Model.currentObject
		return { createComponent(TwinsWeaponModelCallback::class) { init(weaponObject, server) } }
	}

	/**
	 * Sends the shot message before the shell creation message for the same barrel; an unknown
	 * shooter id makes the call a no-op.
	 */
	override fun fire(shooter: IGameObject, barrel: Byte, shotId: Int, shotDirection: Vector3) {
		(tanksOnField.getTank(shooter.id) ?: return).also { tank ->
			with(tank) {
				send(ShotMessage.get(barrel))
				send(CreateShellMessage.get(shotId, barrel, shotDirection))
			}
		}
	}

	/**
	 * Sends only the shot message, with no CreateShellMessage, so this call spawns no shell.
	 */
	override fun fireDummy(shooter: IGameObject, barrel: Byte) {
		(tanksOnField.getTank(shooter.id) ?: return).let { tank ->
			tank.send(ShotMessage.get(barrel))
		}
	}
}
