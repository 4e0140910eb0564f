/*
 * Holds the local firing direction of each turret muzzle, read from the turret's 3DS model objects
 * whose names match MUZZLES, ignoring case. init must run before any lookup.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.Emitter
import alternativa.tanks.entity.EntityComponent
import kotlin.text.Regex
import kotlin.text.RegexOption

class ScorpioRocketBarrelsComponent(): EntityComponent() {

    lateinit var muzzleLocalDirections: List<Vector3>

    fun init(turretResource3ds: Tanks3DSResource) {
        muzzleLocalDirections = turretResource3ds.getObjectsByName(MUZZLES).map { obj ->
            Emitter.parse(obj).direction
        }
    }

    fun getBarrelLocalDirection(barrelIndex: Int): Vector3 {
        // Indexes follow the order of the model's matching objects, so an index at or past the
        // muzzle count throws.
        return muzzleLocalDirections[barrelIndex]
    }

    companion object {
        val MUZZLES = Regex("muzzle.*", RegexOption.IGNORE_CASE)
    }
}
