/*
 * Holds the sound and sprite texture for a gold bonus. They are set either all at once by the
 * two-argument constructor, or after the empty constructor by assigning both lateinit fields.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus.battlebonuses.crystal

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

class BattleGoldBonusCC {

    lateinit var sound: SoundResource
    lateinit var sprite: TextureResource

    /**
     * Leaves both fields unset, so reading either one, toString included, throws until it is
     * assigned.
     */
    constructor() {
    }

    constructor(sound: SoundResource, sprite: TextureResource) {
        this.sound = sound
        this.sprite = sprite
    }


    override fun toString(): String {
        var result = "BattleGoldBonusCC [" + "sound = " + sound + " "
        result += "sprite = " + sprite + " "
        result += "]"
        return result
    }

}
