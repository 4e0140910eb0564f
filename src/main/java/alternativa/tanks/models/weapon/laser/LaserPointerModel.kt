/*
 * Adds laser pointer components to a tank's battle entity and forwards server updates for remote
 * tanks to that entity as messages. collectLaserPointerConfig registers a setup callback. For
 * remote tanks, the callback also stores the entity as data. The update methods read it back with
 * getData, so until that callback has run their sends reach no entity.
 */
package alternativa.tanks.models.weapon.laser

import alternativa.ServiceDelegate
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.weapons.laserpointer.components.LaserPointerController
import alternativa.tanks.battle.weapons.laserpointer.components.WeaponLaserPointer
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserDirectionMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserOffMessage
import alternativa.tanks.battle.weapons.laserpointer.messages.LaserTargetMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.laser.LaserPointerModelBase

class LaserPointerModel : LaserPointerModelBase(), LaserPointer {
    private val battleService by ServiceDelegate<BattleService>()
    private val tanksOnField: TanksOnFieldRegistry
        get() = battleService.world.getBaseGameMode().tanksOnField

    override fun collectLaserPointerConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        // The config is read once here and captured by the callbacks, which run later when the
        // entity is configured.
        val laserPointerCC = getInitParam()
        if (isLocal) {
            // For a local tank, nothing is created at all when locallyVisible is false, and no
            // entity is stored.
            configCollector.addConfig { entity ->
                if (laserPointerCC.locallyVisible) {
                    configureLaserPointer(entity, laserPointerCC, LOCAL_EASING_COEFF)
                }
            }
        } else {
            // Only remote tanks store their entity. This is what lets the update methods below
            // reach it.
            val addSelfToData = getFunctionWrapper<BattleEntity> { entity -> putData(BattleEntity::class, entity) }
            configCollector.addConfig { entity ->
                configureLaserPointer(entity, laserPointerCC, REMOTE_EASING_COEFF)
                addSelfToData(entity)
            }
        }
    }

    /**
     * Colors are parsed as hex after stripping "0x". For example, "0xFF0000" becomes "FF0000",
     * which parses to 16711680.
     */
    fun configureLaserPointer(battleEntity: BattleEntity, laserPointerCC: LaserPointerCC, easingCoeff: Float) {
        with(battleEntity) {
            createComponent(WeaponLaserPointer::class) {
                // colors come as hex strings with a "0x" prefix
                init(laserPointerCC.laserPointerRedColor.replace("0x", "").toInt(16),
                        laserPointerCC.laserPointerGreenColor!!.replace("0x", "").toInt(16),
                        easingCoeff)
            }
            createComponent(LaserPointerController::class) {}
        }
    }

    override fun updateRemoteDirection(projectionOnVerticalAxis: Float) {
        // Infinite and NaN projections are dropped instead of being sent to the entity.
        if (!projectionOnVerticalAxis.isInfinite() && !projectionOnVerticalAxis.isNaN()) {
            getData(BattleEntity::class)?.send(LaserDirectionMessage.get(projectionOnVerticalAxis))
        }
    }

    override fun aimRemoteAtTank(targetTank: IGameObject, localSpotPosition: Vector3) {
        if (!localSpotPosition.isFinite()) return
        // If the target tank is not registered on the field, no message is sent.
        val tank = tanksOnField.getTank(targetTank.id) ?: return
        getData(BattleEntity::class)?.send(LaserTargetMessage(tank, localSpotPosition))
    }

    override fun hideRemote() {
        getData(BattleEntity::class)?.send(LaserOffMessage)
    }

    companion object {
        /**
         * The local pointer uses a larger easing coefficient than the remote one: 0.3 against
         * 0.07.
         */
        const val LOCAL_EASING_COEFF = 0.3f
        const val REMOTE_EASING_COEFF = 0.07f
    }
}
