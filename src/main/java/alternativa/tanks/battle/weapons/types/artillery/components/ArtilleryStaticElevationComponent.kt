/*
 * Holds a fixed elevation angle passed to init and applies it once, when the component starts, to
 * the artillery skin.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.entity.EntityComponent

/**
 * Устанавливает фиксированный угол наклона ствола арты.
 */
class ArtilleryStaticElevationComponent : EntityComponent() {

    /**
     * Угол наклона ствола.
     */
    var elevationAngle: Float = 0.0f
        private set

    fun init(elevationAngle: Float) {
        this.elevationAngle = elevationAngle
    }

    override fun startComponent() {
        val skin = entity.getComponent<ArtillerySkinComponent>()
        // Nothing is rotated when the skin has no jacket, and if init was not called first the
        // angle applied is 0.
        skin.getJacket()?.rotationX = elevationAngle
    }
}
