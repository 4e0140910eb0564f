/*
 * Builds per-tank configuration for an artillery weapon whose barrel elevation changes over time,
 * and relays barrel elevation state between the local player, the server and remote tanks. On
 * load, the initial control and elevation from the init params are stored as object data.
 * collectWeaponConfig always adds the shared barrel config, then adds local input, camera and
 * updater configs for the local player's tank or a remote updater for other tanks. Remote tanks
 * are linked back to this weapon object, so server updates arriving in updateBarrel can be
 * forwarded to that tank entity.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.client.type.getInitParam
import alternativa.tanks.battle.objects.tank.ManualFireWeaponConfig
import alternativa.tanks.battle.weapons.types.artillery.ArtilleryWithElevatingBarrelConfig
import alternativa.tanks.battle.weapons.types.artillery.LocalArtilleryWithElevatingBarrelConfig
import alternativa.tanks.battle.weapons.types.artillery.cameracontrols.ArtilleryCameraControllersConfig
import alternativa.tanks.battle.weapons.types.artillery.models.ArtilleryModel
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.getTurretDescriptor
import alternativa.tanks.models.weapon.turretDescriptor
import alternativa.tanks.models.weapon.angles.verticals.VerticalAngles
import alternativa.tanks.models.weapon.common.IWeaponCommonModel
import alternativa.tanks.models.weapon.common.WeaponSound
import alternativa.tanks.services.hud.BattleHudService
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.InternalControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.ArtilleryElevatingBarrelModelServer
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation.BarrelElevationCommand
import tanks.client.lobby.redux.TOState

class ArtilleryElevatingBarrelModel() : ArtilleryElevatingBarrelModelBase(), ObjectLoadListener, WeaponConfigProvider {
  private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)
  private val battleHudService by ServiceDelegate(BattleHudService::class)
  private val internalControlSettings by ServiceDelegate(InternalControlSettings::class)
  /**
   * One message instance is reused for every update; updateBarrel overwrites its state before each
   * send instead of allocating a new message.
   */
  private val updateMessage = UpdateArtilleryBarrel(BarrelElevationCommand())

  override fun objectLoaded() {
    // Seeds the stored barrel state so getData for BarrelElevationCommand has a value before any
    // server update arrives.
    val weaponCC: ArtilleryElevatingBarrelCC = getInitParam()
    val barrelState = BarrelElevationCommand(weaponCC.control, weaponCC.elevation)
    putData(BarrelElevationCommand::class, barrelState)
  }

  override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
    val weaponCC = currentObject.getInitParam(ArtilleryModel::class)
    val verticalAngles = currentObject.adapt(VerticalAngles::class)
    // angleDown is negated so the lower limit is passed as a negative angle, for example angleDown
    // 0.3 gives -0.3, and angleUp stays positive.
    val eyeAnglesDown = -verticalAngles.angleDown
    val eyeAnglesUp = verticalAngles.angleUp
    configCollector.addConfig(ArtilleryWithElevatingBarrelConfig(
        currentObject.turretDescriptor,
        currentObject.adapt(IWeaponCommonModel::class).commonData,
        eyeAnglesDown,
        eyeAnglesUp,
        weaponCC.initialTurretAngle,
        currentObject.adapt(WeaponSound::class).turretRotationSound
    ))
    // The local player's tank gets input, HUD and camera configs, while other players' tanks only
    // get an updater driven by server state.
    if (isLocal) {
      collectLocalConfig(configCollector)
    } else {
      collectRemoteConfig(configCollector)
    }
  }

  private fun collectLocalConfig(configCollector: EntityConfigCollector) {
    configCollector.addConfig(LocalArtilleryWithElevatingBarrelConfig(
        currentObject.getInitParam(ArtilleryModel::class), battleHudService, internalControlSettings.shooting
    ))

    configCollector.addConfig(ArtilleryCameraControllersConfig(
        gateway.store.state.settings.controlsSettings, internalControlSettings
    ))

    // currentObject is captured now because the config lambda runs later, when the model's current
    // object may be different.
    val weapon = currentObject
    configCollector.addConfig { tank: BattleEntity ->
      val updateSender = UpdateCommandSender(weapon, server)
      tank.createComponent(LocalArtilleryBarrelUpdater::class) { init(updateSender) }
    }

    // Manual fire handling is added only when auto fire is off in the control settings.
    if (!gateway.store.state.settings.controlsSettings.autoFire) {
      configCollector.addConfig(ManualFireWeaponConfig(battleHudService))
    }
  }

  private fun collectRemoteConfig(configCollector: EntityConfigCollector) {
    val weapon = currentObject
    configCollector.addConfig { tank: BattleEntity ->
      tank.createComponent(RemoteArtilleryBarrelUpdater::class)
      // The weapon becomes the current object so that putData stores the tank on this weapon; the
      // finally block restores the previous object even if putData throws.
      currentObject = weapon
      try {
        putData(BattleEntity::class, tank)
      } finally {
        popObject()
      }
    }
  }

  /**
   * Stores the latest state, then forwards it to the tank entity registered by
   * collectRemoteConfig; if no entity is stored, the state is kept but nothing is sent.
   */
  override fun updateBarrel(barrelState: BarrelElevationCommand) {
    putData(BarrelElevationCommand::class, barrelState)
    updateMessage.state = barrelState
    val entity = getData(BattleEntity::class)
    entity?.send(updateMessage)
  }

  class UpdateCommandSender(
      private val weaponObject: IGameObject,
      private val server: ArtilleryElevatingBarrelModelServer
  ) : LocalArtilleryBarrelUpdater.Callback {
    override fun update(time: Int, incarnation: Short, state: BarrelElevationCommand) {
      // Makes the weapon the current model object so the server call is tied to it, and the
      // finally block pops it again even when the call throws.
      Model.currentObject = weaponObject

      try {
        server.updateBarrel(time, incarnation, state)
      } finally {
        Model.popObject()
      }
    }
  }
}
