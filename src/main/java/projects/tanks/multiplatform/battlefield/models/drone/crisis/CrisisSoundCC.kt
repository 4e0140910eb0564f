/*
 * Holds three optional sound resources, one per mode, as the constructor data whose codec
 * CrisisSoundModelBase registers under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.drone.crisis

import alternativa.resources.types.SoundResource

class CrisisSoundCC {

    var damageModeSound: SoundResource? = null

    var protectionModeSound: SoundResource? = null

    var speedModeSound: SoundResource? = null

    constructor() {
    }

    /**
     * Sets all three fields at once; the empty constructor leaves each field null until it is
     * assigned.
     */
    constructor(
            damageModeSound: SoundResource?,
            protectionModeSound: SoundResource?,
            speedModeSound: SoundResource?
    ) {
        this.damageModeSound = damageModeSound
        this.protectionModeSound = protectionModeSound
        this.speedModeSound = speedModeSound
    }

    /**
     * A null field prints as the text null, because string concatenation accepts nullable values.
     */
    override fun toString(): String {
        var result = "CrisisSoundCC ["
        result += "damageModeSound = " + damageModeSound + " "
        result += "protectionModeSound = " + protectionModeSound + " "
        result += "speedModeSound = " + speedModeSound + " "
        result += "]"
        return result
    }
}
