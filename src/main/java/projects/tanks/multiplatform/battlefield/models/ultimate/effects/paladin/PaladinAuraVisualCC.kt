/*
 * Holds the three sounds, six textures and a Long list that the Paladin aura visual is built from;
 * PaladinAuraVisualModelBase registers a protocol codec for this type under its modelId. All ten
 * properties are lateinit, so reading one that is still unset throws
 * UninitializedPropertyAccessException.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.paladin

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

class PaladinAuraVisualCC {
    public lateinit var auraLoopSound: SoundResource
    public lateinit var auraOffSound: SoundResource
    public lateinit var auraOnSound: SoundResource
    public lateinit var blueRay: TextureResource
    public lateinit var blueRayTip: TextureResource
    public lateinit var covered: List<Long>
    public lateinit var heart: TextureResource
    public lateinit var redRay: TextureResource
    public lateinit var redRayTip: TextureResource
    public lateinit var shine: TextureResource

    /**
     * Leaves every property unset, so all ten must be assigned before any is read or toString is
     * called.
     */
    constructor()

    /**
     * Sets all ten properties at once, so an instance built this way can be read and printed
     * straight away.
     */
    constructor(
        auraLoopSound: SoundResource,
        auraOffSound: SoundResource,
        auraOnSound: SoundResource,
        blueRay: TextureResource,
        blueRayTip: TextureResource,
        covered: List<Long>,
        heart: TextureResource,
        redRay: TextureResource,
        redRayTip: TextureResource,
        shine: TextureResource
    ) {
        this.auraLoopSound = auraLoopSound
        this.auraOffSound = auraOffSound
        this.auraOnSound = auraOnSound
        this.blueRay = blueRay
        this.blueRayTip = blueRayTip
        this.covered = covered
        this.heart = heart
        this.redRay = redRay
        this.redRayTip = redRayTip
        this.shine = shine
    }

    /**
     * Each value is followed by a space, so the text ends as "shine = x ]" with a space before the
     * bracket.
     */
    override fun toString(): String {
        var str = "PaladinAuraVisualCC [";
        str += "auraLoopSound = ${auraLoopSound} ";
        str += "auraOffSound = ${auraOffSound} ";
        str += "auraOnSound = ${auraOnSound} ";
        str += "blueRay = ${blueRay} ";
        str += "blueRayTip = ${blueRayTip} ";
        str += "covered = ${covered} ";
        str += "heart = ${heart} ";
        str += "redRay = ${redRay} ";
        str += "redRayTip = ${redRayTip} ";
        str += "shine = ${shine} ";
        str += "]";
        return str;
      }
}
