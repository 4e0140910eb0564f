/*
 * Holds the Mammoth ultimate's construction data: whether the field is active, its radius, seven
 * sound resources and three textures. The full constructor assigns every field. The no-arg
 * constructor leaves the primitives at their defaults and the resources unset, so a decoder or
 * caller must fill them in before use.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class MammothUltimateCC {

    /**
     * Defaults to false when the instance is built with the no-arg constructor.
     */
    var active: Boolean = false
    lateinit var effectLoopSound: SoundResource
    /**
     * Defaults to 0f without the full constructor, and no range is enforced here.
     */
    var effectRadius: Float = 0f
    /**
     * Four separate sparks sounds are kept as distinct fields, numbered 1 to 4, rather than as a
     * list.
     */
    lateinit var effectSparks1Sound: SoundResource
    lateinit var effectSparks2Sound: SoundResource
    lateinit var effectSparks3Sound: SoundResource
    lateinit var effectSparks4Sound: SoundResource
    lateinit var effectStartSound: SoundResource
    lateinit var effectStopSound: SoundResource
    lateinit var heart: TextureResource
    lateinit var shine: TextureResource
    lateinit var sparkles: TextureResource

    /**
     * Every lateinit resource stays unassigned here, and reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    constructor() { }
    
    constructor(active: Boolean, effectLoopSound: SoundResource, effectRadius: Float, effectSparks1Sound: SoundResource, effectSparks2Sound: SoundResource, effectSparks3Sound: SoundResource, effectSparks4Sound: SoundResource, effectStartSound: SoundResource, effectStopSound: SoundResource, heart: TextureResource, shine: TextureResource, sparkles: TextureResource) {
        this.active = active
        this.effectLoopSound = effectLoopSound
        this.effectRadius = effectRadius
        this.effectSparks1Sound = effectSparks1Sound
        this.effectSparks2Sound = effectSparks2Sound
        this.effectSparks3Sound = effectSparks3Sound
        this.effectSparks4Sound = effectSparks4Sound
        this.effectStartSound = effectStartSound
        this.effectStopSound = effectStopSound
        this.heart = heart
        this.shine = shine
        this.sparkles = sparkles
    }

    /**
     * Reads all twelve fields, including the lateinit ones, so calling it before they are assigned
     * throws instead of printing.
     */
    override fun toString(): String {
        var toString = "MammothUltimateCC ["
        toString += "active = $active "
        toString += "effectLoopSound = $effectLoopSound "
        toString += "effectRadius = $effectRadius "
        toString += "effectSparks1Sound = $effectSparks1Sound "
        toString += "effectSparks2Sound = $effectSparks2Sound "
        toString += "effectSparks3Sound = $effectSparks3Sound "
        toString += "effectSparks4Sound = $effectSparks4Sound "
        toString += "effectStartSound = $effectStartSound "
        toString += "effectStopSound = $effectStopSound "
        toString += "heart = $heart "
        toString += "shine = $shine "
        toString += "sparkles = $sparkles "
        toString += "]"
        return toString
    }
}
