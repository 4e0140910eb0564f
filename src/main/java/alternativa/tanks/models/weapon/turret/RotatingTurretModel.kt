/*
 * Keeps a tank's turret configuration and state in sync between the server and the tank's battle
 * entity. When the object loads, it stores the initial turret state. When a tank is assembled,
 * collectWeaponConfig adds a shared config and then takes one of two branches. The local branch
 * wires a sender that forwards the tank's own turret updates to the server. The remote branch
 * records the tank entity so that updateTurret can pass later server states on to it.
 */
package alternativa.tanks.models.weapon.turret

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.components.RemoteTurretStateUpdater
import alternativa.tanks.battle.objects.tank.components.UpdateTurretState
import alternativa.tanks.battle.weapons.CommonRotatingTurretConfig
import alternativa.tanks.battle.weapons.LocalRotatingTurretConfig
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.LocalTurretStateUpdater
import alternativa.tanks.models.weapon.WeaponConfigProvider
import alternativa.tanks.models.weapon.turretDescriptor
import alternativa.tanks.models.weapon.turretRotationSound
import alternativa.tanks.models.weapon.weaponCommonData

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretModelBase
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretModelServer
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

import tanks.client.lobby.redux.TOState

class RotatingTurretModel : RotatingTurretModelBase(), ObjectLoadListener, WeaponConfigProvider {
    override fun objectLoaded() {
        val turretState = initParam.turretState
        putData(TurretStateCommand::class, turretState)
    }

    /**
     * One message instance is reused for every update, and updateTurret only swaps its turretState
     * before each send.
     */
    private val updateMessage = UpdateTurretState(TurretStateCommand())
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()


    override fun collectWeaponConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        configCollector.addConfig(
            CommonRotatingTurretConfig(
                Model.currentObject.turretDescriptor,
                Model.currentObject.weaponCommonData,
                Model.currentObject.turretRotationSound
            )
        )
        if (isLocal) {
            collectLocalConfig(configCollector)
        } else {
            collectRemoteConfig(configCollector)
        }
    }

    private fun collectLocalConfig(configCollector: EntityConfigCollector) {
        // The stored setting is inverted, so rotateJoystick true gives reversedControls false.
        val reversedControls = !gateway.store.state.settings.controlsSettings.rotateJoystick
        configCollector.addConfig(LocalRotatingTurretConfig(reversedControls))
        // This is captured now because the lambda below runs later, when Model.currentObject may
        // point to a different object.
        val weaponObject = Model.currentObject

        // This runs later, once per tank, and builds the sender from the captured weaponObject
        // before handing it to the local updater's init.
        configCollector.addConfig { tank: BattleEntity ->
            val sender = TurretStateSender(weaponObject, server)
            tank.createComponent(
                LocalTurretStateUpdater::class,
                { init(sender) })
        }
    }

    private fun collectRemoteConfig(configCollector: EntityConfigCollector) {
        val weaponObject = Model.currentObject
        configCollector.addConfig { tank: BattleEntity ->
            tank.createComponent(RemoteTurretStateUpdater::class)
            // putData stores data on the current object, so the weapon object is pushed first and
            // popped in finally even if putData throws. The stored tank is what lets updateTurret
            // reach the entity later.
            Model.setCurrentObject(weaponObject)
            try {
                putData(BattleEntity::class, tank)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun updateTurret(turretStateCommand: TurretStateCommand) {
        putData(TurretStateCommand::class, turretStateCommand)
        updateMessage.turretState = turretStateCommand
        // The result is null until the remote tank config has run, so for local tanks, or before
        // assembly, the state is only stored and not sent.
        getData(BattleEntity::class)?.send(updateMessage)
    }

    class TurretStateSender(
        private val weaponObject: IGameObject,
        private val server: RotatingTurretModelServer
    ) : LocalTurretStateUpdater.Callback {

        override fun update(time: Int, incarnation: Short, state: TurretStateCommand) {
            // The server call is made with the weapon object set as current, and that object is
            // popped afterwards even if the call fails.
            Model.setCurrentObject(weaponObject)
            try {
                server.updateTurret(time, incarnation, state)
            } finally {
                Model.popObject()
            }
        }
    }
}
