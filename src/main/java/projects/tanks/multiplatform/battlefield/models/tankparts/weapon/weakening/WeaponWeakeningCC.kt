package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening

/**
 * Damage falloff with distance: full damage up to maximumDamageRadius, minimumDamagePercent at
 * minimumDamageRadius and beyond.
 */
open class WeaponWeakeningCC(
    var maximumDamageRadius: Float = 0f,
    var minimumDamagePercent: Float = 0f,
    var minimumDamageRadius: Float = 0f
) {
    override fun toString(): String =
        "WeaponWeakeningCC [maximumDamageRadius = $maximumDamageRadius minimumDamagePercent = $minimumDamagePercent minimumDamageRadius = $minimumDamageRadius ]"
}
