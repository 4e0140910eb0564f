/*
 * Connects a shell weapon to the server in both directions. The tryTo methods pass local shot and
 * hit requests on to server, first turning BattleEntity targets into TargetPosition values with
 * BattleUtils.getTargetPosition. The remaining overrides come from
 * ShellWeaponCommunicationModelBase. Each one fires an event on ShellWeaponListener or
 * TargetShellWeaponListener for Model.currentObject, so a current object must be set when they
 * run.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.client.model.impl.Model
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleUtils
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.BattleEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.TargetPosition
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellHit
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.shell.ShellWeaponCommunicationModelBase

class ShellWeaponCommunicationModel : ShellWeaponCommunicationModelBase(), ShellWeaponCommunication {

    override fun tryToShoot(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3) {
        server.tryToShoot(clientTime, barrelIndex, shotId, direction)
    }

    override fun tryToShootWithTarget(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, target: BattleEntity, localTargetPoint: Vector3) {
        // Only the target is converted. Direction and localTargetPoint are passed on unchanged.
        server.tryToShootWithTarget(clientTime, barrelIndex, shotId, direction, BattleUtils.getTargetPosition(target), localTargetPoint)
    }

    override fun tryToShootToPosition(clientTime: Int, barrelIndex: Byte, shotId: Int, direction: Vector3, position: Vector3) {
        server.tryToShootToPosition(clientTime, barrelIndex, shotId, direction, position)
    }

    override fun tryToDummyShoot(clientTime: Int, barrelIndex: Byte) {
        server.tryToDummyShoot(clientTime, barrelIndex)
    }

    override fun tryToHit(clientTime: Int, shotId: Int, states: ShellStates, target: BattleEntity?) {
        // With no target, the hit carries an empty list. Otherwise it carries one TargetPosition,
        // so the list never holds more than one entry.
        val targets = if (target == null) emptyList() else listOf(BattleUtils.getTargetPosition(target))
        // From states, only controlStates goes into the ShellHit, together with the shot id.
        val hit = ShellHit(shotId, states.controlStates, targets)
        server.tryToHit(clientTime, hit)
    }

    override fun shoot(barrelIndex: Byte, shotId: Int, direction: Vector3, muzzle: Vector3?) {
        // Goes to ShellWeaponListener on the current object. A null muzzle is passed through as it
        // is.
        Model.currentObject.event(ShellWeaponListener::class).apply {
            onShot(barrelIndex, shotId, direction, muzzle)
        }
    }

    override fun shootDummy(barrelIndex: Byte) {
        Model.currentObject.event(ShellWeaponListener::class).apply {
            onDummyShot(barrelIndex)
        }
    }

    override fun shootToPosition(barrelIndex: Byte, shotId: Int, direction: Vector3, position: Vector3) {
        Model.currentObject.event(TargetShellWeaponListener::class).apply {
            onShotToPosition(barrelIndex, shotId, direction, position)
        }
    }

    override fun shootWithTarget(barrelIndex: Byte, shotId: Int, direction: Vector3, target: TargetPosition, localTargetPoint: Vector3) {
        Model.currentObject.event(TargetShellWeaponListener::class).apply {
            // Listeners get the target's id, read from TargetPosition.target, rather than the
            // TargetPosition itself.
            onShotWithTarget(barrelIndex, shotId, direction, target.target.id, localTargetPoint)
        }
    }

}
