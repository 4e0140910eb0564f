/*
 * Builds per-tank configuration for an artillery weapon that turns only horizontally and keeps its
 * barrel at one fixed elevation. Every tank gets a component that holds that elevation. Only the
 * local player's tank also gets the general HUD and camera config and, when auto fire is off,
 * manual fire handling.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.objects.tank.GenericWeaponHudAndCameraConfig
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryFixedBarrelElevation
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryRotatingTurretModelBase
import tanks.client.lobby.redux.TOState

class ArtilleryRotatingTurretModel : ArtilleryRotatingTurretModelBase(), WeaponConfigProvider {
  private val battleHudService by ServiceDelegate(BattleHudService::class)
  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)
  private val internalControlSettings by ServiceDelegate(InternalControlSettings::class)
  override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
    // The elevation is read once from the artillery init params, and that initialTurretAngle stays
    // fixed for the tank's whole lifetime.
    val elevation = currentObject.getInitParam(ArtilleryModel::class).initialTurretAngle
    configCollector.addConfig { it: BattleEntity ->
      it.createComponent(ArtilleryFixedBarrelElevation::class) { init(elevation) }
    }
    // HUD, camera and fire controls only matter for the player's own tank, so remote tanks get
    // only the fixed elevation component.
    if (isLocal) {
      configCollector.addConfig(GenericWeaponHudAndCameraConfig(
          battleHudService,
          gateway.store.state.settings.gameSettings,
          gateway.store.state.settings.controlsSettings,
          internalControlSettings
      ))
      // Manual fire handling is added only when auto fire is disabled in the control settings.
      if (!gateway.store.state.settings.controlsSettings.autoFire) {
        configCollector.addConfig(ManualFireWeaponConfig(battleHudService))
      }
    }
  }
}
