package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType

class RemoteTurretStateUpdater : EntityComponent() {
    private lateinit var turret: Turret

    override fun initComponent() {
        turret = entity.getComponent()
        entity.on<UpdateTurretState>(::updateState)
        // Stops any ongoing rotation so a removed tank's turret does not keep turning.
        entity.on<RemoveFromBattleMessage> {
            turret.stopRotation()
        }
    }

    private fun updateState(m: UpdateTurretState) {
        val turretState = m.turretState
        // Only this control type carries a meaningful direction; other types leave the last
        // remoteDirection in place.
        if (turretState.controlType == TurretControlType.ROTATION_DIRECTION) {
            turret.remoteDirection = turretState.direction
        }
        turret.setControlState(
            turretState.controlType,
            turretState.controlInput,
            turretState.rotationSpeedNumber.toInt()
        )
    }
}
