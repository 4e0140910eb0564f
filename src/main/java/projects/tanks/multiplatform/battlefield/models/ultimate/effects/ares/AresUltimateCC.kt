/*
 * Carries the Ares ultimate effect's recoil force and shot sound, filled by the two-argument
 * constructor or field by field.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.ares

import alternativa.resources.types.SoundResource

class AresUltimateCC()
{
    var recoilForce: Float = 0f
    lateinit var shotSound: SoundResource

    constructor(
        recoilForce: Float,
        shotSound: SoundResource
    ) : this() {
        this.recoilForce = recoilForce
        this.shotSound = shotSound
    }

    /**
     * Reads lateinit shotSound, so it throws if that field was never assigned.
     */
    override fun toString() : String {
        var result : String = "AresUltimateCC [recoilForce = $recoilForce "
        result += "shotSound = $shotSound "
        result += "]"
        return result
    }
}
