/*
 * Holds the hull-wide constructor data: death, critical-death and stun sounds, dead coloring and
 * stun textures, a lighting effect entity, mass, and the ultimate HUD indicator with its icon
 * index. HullCommonModelBase registers a protocol codec for this class under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.armor.common

import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

open class HullCommonCC {
    /**
     * Seven of the fields are lateinit, and reading any of them before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var criticalDeathSound: SoundResource
    lateinit var deadColoring: TextureResource
    lateinit var deathSound: SoundResource
    lateinit var lightingSFXEntity: LightingSFXEntity
    var mass: Float = 0.0f
    lateinit var stunEffectTexture: TextureResource
    lateinit var stunSound: SoundResource
    lateinit var ultimateHudIndicator: TextureResource
    var ultimateIconIndex: Int = 0

    /**
     * Only mass and ultimateIconIndex get defaults, both zero; the seven lateinit fields stay
     * unset until they are assigned.
     */
    constructor() : super()

    constructor(criticalDeathSound: SoundResource, deadColoring: TextureResource, deathSound: SoundResource, lightingSFXEntity: LightingSFXEntity, mass: kotlin.Float, stunEffectTexture: TextureResource, stunSound: SoundResource, ultimateHudIndicator: TextureResource, ultimateIconIndex: kotlin.Int) : this() {
        this.criticalDeathSound = criticalDeathSound
        this.deadColoring = deadColoring
        this.deathSound = deathSound
        this.lightingSFXEntity = lightingSFXEntity
        this.mass = mass
        this.stunEffectTexture = stunEffectTexture
        this.stunSound = stunSound
        this.ultimateHudIndicator = ultimateHudIndicator
        this.ultimateIconIndex = ultimateIconIndex
    }

    /**
     * Reads every lateinit field, so calling this on an instance that is only partly filled throws
     * instead of printing.
     */
    override fun toString() : String {
        var result : String = "HullCommonCC [criticalDeathSound = " + criticalDeathSound.toString() + " "
        result += "deadColoring = " + deadColoring.toString() + " "
        result += "deathSound = " + deathSound.toString() + " "
        result += "lightingSFXEntity = " + lightingSFXEntity.toString() + " "
        result += "mass = " + mass.toString() + " "
        result += "stunEffectTexture = " + stunEffectTexture.toString() + " "
        result += "stunSound = " + stunSound.toString() + " "
        result += "ultimateHudIndicator = " + ultimateHudIndicator.toString() + " "
        result += "ultimateIconIndex = " + ultimateIconIndex.toString() + " "
        result += "]"
        return result
    }
}
