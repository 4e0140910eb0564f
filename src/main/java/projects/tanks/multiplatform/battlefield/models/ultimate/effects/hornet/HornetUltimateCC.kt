/*
 * Mutable holder of the hornet ultimate's constructor data: an on/off flag, a start sound, a sonar
 * sound and a ring texture. The full constructor sets all four fields, and toString joins them
 * into one bracketed line.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

@Suppress("PropertyName")
public open class HornetUltimateCC {
    public var effectEnabled: Boolean = false
    public lateinit var effectStartSound: SoundResource
    public lateinit var ring: TextureResource
    public lateinit var sonarSound: SoundResource

    /**
     * This constructor leaves the three lateinit resources unset, so reading any of them, or
     * calling toString, throws until each is assigned.
     */
    constructor()

    public constructor(effectEnabled: Boolean, effectStartSound: SoundResource, ring: TextureResource, sonarSound: SoundResource) {
        this.effectEnabled = effectEnabled
        this.effectStartSound = effectStartSound
        this.ring = ring
        this.sonarSound = sonarSound
    }

    override fun toString(): String {
        var res: String = "HornetUltimateCC ["
        res += "effectEnabled = " + effectEnabled + " "
        res += "effectStartSound = " + effectStartSound + " "
        res += "ring = " + ring + " "
        res += "sonarSound = " + sonarSound + " "
        res += "]"
        return res
    }
}
