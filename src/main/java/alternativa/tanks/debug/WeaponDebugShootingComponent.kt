/*
 * Each time the owning entity fires, on ShootMessage or CreateArtilleryShellMessage, three
 * AddDebugMarker messages go to the base game mode entity. They mark the tank's interpolated
 * position, the barrel origin and the muzzle point, and each lasts DURATION past the receiver's
 * current game time. Nothing is sent if the entity has no GunParamsCalculator or it returns no
 * barrel params.
 */
package alternativa.tanks.debug

import alternativa.math.Vector3
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.GetInterpolatedPosition
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.ShootMessage
import alternativa.tanks.battle.weapons.types.artillery.messages.CreateArtilleryShellMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send

class WeaponDebugShootingComponent : EntityComponent() {

    companion object {
        private const val DURATION = 20_000
        private const val SIZE = 22f

        /**
         * Scratch vectors are shared by all instances through the companion, and each addMarkers
         * call overwrites them.
         */
        private val tankPosition = Vector3()
        private val barrelOrigin = Vector3()
        private val muzzlePoint = Vector3()

        private val COLOR = 0xFFFFFF00.toInt()
    }

    private var gunParamsCalculator: GunParamsCalculator? = null

    override fun initComponent() {
        // Looked up once here; if it is null, every later addMarkers call returns without sending.
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)

        entity.on(CreateArtilleryShellMessage::class, 0, false) {
            addMarkers()
        }

        entity.on(ShootMessage::class, 0, false) {
            addMarkers()
        }
    }

    private fun addMarkers() {
        val barrelParams = gunParamsCalculator?.getBarrelParams() ?: return

        tankPosition.init(entity.send(GetInterpolatedPosition()).position)
        barrelOrigin.init(barrelParams.barrelOrigin)
        muzzlePoint.init(barrelParams.muzzlePosition)

        getBaseGameMode(world).entity.send(AddDebugMarker(
                size = SIZE,
                color = COLOR,
                position = Vector3().apply { init(tankPosition) },
                timeout = DURATION
        ))

        getBaseGameMode(world).entity.send(AddDebugMarker(
                size = SIZE,
                color = COLOR,
                position = Vector3().apply { init(barrelOrigin) },
                timeout = DURATION
        ))

        getBaseGameMode(world).entity.send(AddDebugMarker(
                size = SIZE,
                color = COLOR,
                position = Vector3().apply { init(muzzlePoint) },
                timeout = DURATION
        ))
    }
}
