/*
 * Groups the sounds for opening, closing, servo movement and a third rocket with two nested effect
 * holders, primary and secondary. Like its primary holder, every field is lateinit, so toString or
 * any read fails until all seven are assigned.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC

class ScorpioSfxCC {
    lateinit var closedSound: SoundResource
    lateinit var openedSound: SoundResource

    /**
     * toString prints this object through its own toString, so unset lateinit fields inside it
     * make this class's toString throw too.
     */
    lateinit var primary: ScorpioPrimarySfxCC
    lateinit var secondary: RocketLauncherSfxCC

    lateinit var servoSound: SoundResource

    lateinit var thirdRocketHitSound: SoundResource
    lateinit var thirdRocketShotSound: SoundResource

    override fun toString(): String {
        // Fields are printed alphabetically with a trailing space before "]", matching the format
        // of the primary holder.
        var res = "ScorpioSfxCC [" +
                "closedSound = " + this.closedSound + " " +
                "openedSound = " + this.openedSound + " " +
                "primary = " + this.primary + " " +
                "secondary = " + this.secondary + " " +
                "servoSound = " + this.servoSound + " " +
                "thirdRocketHitSound = " + this.thirdRocketHitSound + " " +
                "thirdRocketShotSound = " + this.thirdRocketShotSound + " "

        res += "]"

        return res
    }

    /**
     * Leaves all seven fields unassigned; callers must set each one before use.
     */
    constructor()

    /**
     * Parameter order is alphabetical. Positional callers must match it, since five parameters
     * share the SoundResource type.
     */
    constructor(
        closedSound: SoundResource, openedSound: SoundResource,
        primary: ScorpioPrimarySfxCC, secondary: RocketLauncherSfxCC,
        servoSound: SoundResource,
        thirdRocketHitSound: SoundResource, thirdRocketShotSound: SoundResource
    ) {
        this.closedSound = closedSound
        this.openedSound = openedSound
        this.primary = primary
        this.secondary = secondary
        this.servoSound = servoSound
        this.thirdRocketHitSound = thirdRocketHitSound
        this.thirdRocketShotSound = thirdRocketShotSound
    }
}
