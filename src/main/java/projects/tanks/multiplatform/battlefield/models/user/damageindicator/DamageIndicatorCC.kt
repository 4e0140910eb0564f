/*
 * Holds the five sound resources a damage indicator uses for hit, critical and frag marks.
 * DamageIndicatorModelBase registers a codec for this class as its constructor codec, so the
 * client receives these values from the model's initial data.
 */
package projects.tanks.multiplatform.battlefield.models.user.damageindicator

import alternativa.resources.types.SoundResource

/**
 * The no-argument constructor leaves all five lateinit sounds unset, so reading any of them before
 * assignment throws UninitializedPropertyAccessException.
 */
class DamageIndicatorCC() {
    lateinit var critMarkEnemy: SoundResource
    lateinit var critMarkPlayer: SoundResource
    lateinit var fragMarkEnemy: SoundResource
    lateinit var hitMarkEnemy: SoundResource
    lateinit var hitMarkPlayer: SoundResource

    constructor(critMarkEnemy: SoundResource, critMarkPlayer: SoundResource,
                fragMarkEnemy: SoundResource, hitMarkEnemy: SoundResource, hitMarkPlayer: SoundResource) : this() {
        this.critMarkEnemy = critMarkEnemy
        this.critMarkPlayer = critMarkPlayer
        this.fragMarkEnemy = fragMarkEnemy
        this.hitMarkEnemy = hitMarkEnemy
        this.hitMarkPlayer = hitMarkPlayer
    }

    /**
     * Reads every lateinit field, so it throws if called on an instance that has not been fully
     * filled.
     */
    override fun toString(): String {
        var res = "DamageIndicatorCC [critMarkEnemy = $critMarkEnemy "
        res += "critMarkPlayer = $critMarkPlayer "
        res += "fragMarkEnemy = $fragMarkEnemy "
        res += "hitMarkEnemy = $hitMarkEnemy "
        res += "hitMarkPlayer = $hitMarkPlayer "
        res += "]"
        return res
    }
}
