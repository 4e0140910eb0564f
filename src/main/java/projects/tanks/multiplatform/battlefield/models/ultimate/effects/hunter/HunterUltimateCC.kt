/*
 * Holds the data that builds the hunter ultimate effect: two textures, a hit sound, and a Z offset
 * for the origin point. It also renders that data as readable text.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

class HunterUltimateCC() {
    lateinit var energy: TextureResource

    lateinit var hitSound: SoundResource

    lateinit var lightning: TextureResource

    var originPointZOffset: Float = 0.0f

    /**
     * The no-argument constructor leaves the three lateinit fields unset, so reading them throws
     * until they are assigned, and so does toString. This form fills every field.
     */
    constructor(energy: TextureResource, hitSound: SoundResource, lightning: TextureResource, originPointZOffset: Float) : this() {
        this.energy = energy
        this.hitSound = hitSound
        this.lightning = lightning
        this.originPointZOffset = originPointZOffset
    }

    override fun toString(): String {
        var string: String = "HunterUltimateCC [energy = ${this.energy} "
        string += "hitSound = ${this.hitSound} "
        string += "lightning = ${this.lightning} "
        string += "originPointZOffset = ${this.originPointZOffset} "
        return string + "]"
    }
}
