/*
 * Carries the resources common to bonuses: a 3DS box model plus drop, pickup and spawn sounds.
 * They are set either all at once by the four-argument constructor, or one by one after the empty
 * constructor.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.common

import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource

class BonusCommonCC {

    lateinit var box: Tanks3DSResource
    lateinit var dropSoundResource: SoundResource
    lateinit var pickupSoundResource: SoundResource
    lateinit var spawnSoundResource: SoundResource

    /**
     * All four fields stay uninitialized. Any read of them, toString included, throws
     * UninitializedPropertyAccessException until every one is set.
     */
    constructor() {
    }

    constructor(
        box: Tanks3DSResource,
        dropSoundResource: SoundResource,
        pickupSoundResource: SoundResource,
        spawnSoundResource: SoundResource
    ) {
        this.box = box
        this.dropSoundResource = dropSoundResource
        this.pickupSoundResource = pickupSoundResource
        this.spawnSoundResource = spawnSoundResource
    }

    /**
     * Builds a one-line bracketed dump in which each of the four fields is followed by a space.
     */
    override fun toString(): String {
        var result = "BonusCommonCC [" + "box = " + box + " "
        result += "dropSoundResource = " + dropSoundResource + " "
        result += "pickupSoundResource = " + pickupSoundResource + " "
        result += "spawnSoundResource = " + spawnSoundResource + " "
        result += "]"
        return result
    }

}
