/*
 * Holds the constructor data for the Wasp ultimate bomb: sounds and textures for the beep,
 * placement, countdown, crater and nuclear blast, plus an integer timeLeft. Its class is what
 * WaspUltimateBombModelBase registers a constructor codec for under its modelId. Two construction
 * paths exist: the full constructor sets every field at once, while the empty one leaves all ten
 * lateinit resource fields unset until something assigns them. The `toString` dump reads every
 * field, so it needs a fully filled instance.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.effects.wasp.bomb

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

class WaspUltimateBombCC {
    lateinit var bombBeepSound: SoundResource
    lateinit var bombPlacedSound: SoundResource
    lateinit var countdown: MultiframeTextureResource
    lateinit var craterDecal: TextureResource
    lateinit var farCountdown: MultiframeTextureResource
    lateinit var nuclearBangFlame: TextureResource
    lateinit var nuclearBangLight: TextureResource
    lateinit var nuclearBangSmoke: TextureResource
    lateinit var nuclearBangSound: SoundResource
    lateinit var nuclearBangWave: TextureResource
    /**
     * Unlike the resource fields this is a plain Int, so it is never unset and starts at 0 when
     * the empty constructor is used.
     */
    var timeLeft: Int = 0

    /**
     * Creates an instance with every lateinit field unassigned; reading any of them before it is
     * set throws `UninitializedPropertyAccessException`.
     */
    constructor()

    constructor(
      bombBeepSound: SoundResource,
      bombPlacedSound: SoundResource,
      countdown: MultiframeTextureResource,
      craterDecal: TextureResource,
      farCountdown: MultiframeTextureResource,
      nuclearBangFlame: TextureResource,
      nuclearBangLight: TextureResource,
      nuclearBangSmoke: TextureResource,
      nuclearBangSound: SoundResource,
      nuclearBangWave: TextureResource,
      timeLeft: Int
    ) {
        this.bombBeepSound = bombBeepSound
        this.bombPlacedSound = bombPlacedSound
        this.countdown = countdown
        this.craterDecal = craterDecal
        this.farCountdown = farCountdown
        this.nuclearBangFlame = nuclearBangFlame
        this.nuclearBangLight = nuclearBangLight
        this.nuclearBangSmoke = nuclearBangSmoke
        this.nuclearBangSound = nuclearBangSound
        this.nuclearBangWave = nuclearBangWave
        this.timeLeft = timeLeft

    }

    /**
     * Concatenates all eleven fields in declaration order, each followed by a space. On an
     * instance where any lateinit resource is still unset, this throws instead of printing a
     * partial result.
     */
    override fun toString(): String {
        var result: String = "WaspUltimateBombCC [bombBeepSound = " + bombBeepSound + " "
        result += "bombPlacedSound = " + bombPlacedSound + " "
        result += "countdown = " + countdown + " "
        result += "craterDecal = " + craterDecal + " "
        result += "farCountdown = " + farCountdown + " "
        result += "nuclearBangFlame = " + nuclearBangFlame + " "
        result += "nuclearBangLight = " + nuclearBangLight + " "
        result += "nuclearBangSmoke = " + nuclearBangSmoke + " "
        result += "nuclearBangSound = " + nuclearBangSound + " "
        result += "nuclearBangWave = " + nuclearBangWave + " "
        result += "timeLeft = " + timeLeft + " "
        result += "]"
        return result
    }
}
