/*
 * Spins the machine gun's barrel mesh each frame in proportion to the spinner's spin state, so
 * that at full spin it turns one sixth of a turn per reload period. The component adds itself as a
 * tick function when the entity receives AddToBattleMessage and removes itself on
 * RemoveFromBattleMessage. init must be called before the first tick, because tick reads the
 * reload time from the stored shot characteristics.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.shared.shot.DiscreteShotCharacteristics
import kotlin.math.PI

class MachineGunBarrelRotationEffect : EntityComponent(), TickFunction {

    private lateinit var spinner: MachineGunSpinner
    private lateinit var reloadTimeMs: DiscreteShotCharacteristics
    private lateinit var turretSkin: CommonTurretSkinComponent
    
    override val tickGroup = TickGroup.AFTER_PHYSICS_TANKS

    fun init(reloadTimeMs: DiscreteShotCharacteristics) {
        this.reloadTimeMs = reloadTimeMs
    }

    override fun initComponent() {
        spinner = entity.getComponent()
        turretSkin = entity.getComponent()

        entity.on { _: AddToBattleMessage ->
            world.addTickFunction(this)
        }

        entity.on { _: RemoveFromBattleMessage ->
            world.removeTickFunction(this)
        }
    }
    
    override fun tick(time: Int, deltaMillis: Int) {
        val barrelMesh = turretSkin.meshes[1]

        val angle = barrelMesh.rotationY
        
        val spinState = spinner.spinState
        // Example: spin state 1, a 16 ms frame and a 100 ms reload add about 1.047 * 16 / 100 ≈
        // 0.17 rad, while spin state 0 leaves the barrel where it is.
        val barrelAngleDelta = ROTATION_PER_SHOT * spinState * deltaMillis

        // one barrel step per reload period at full spin
        barrelMesh.rotationY = angle + barrelAngleDelta / reloadTimeMs.reloadTimeMs
    }

    companion object {
        private const val BARRELS = 6
        private const val ROTATION_PER_SHOT = (2.0 * PI / BARRELS).toFloat()
    }
}
