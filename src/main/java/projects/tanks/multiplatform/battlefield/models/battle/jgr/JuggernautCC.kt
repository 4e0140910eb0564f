/*
 * Carries the Juggernaut setup values: an optional HUD marker texture, the sounds for a boss being
 * killed and spawned, and the current boss object, which may be null.
 */
package projects.tanks.multiplatform.battlefield.models.battle.jgr

import alternativa.client.type.IGameObject
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

class JuggernautCC() {
    var bossHudMarker: TextureResource? = null
    /**
     * Both sounds are lateinit with no default, so the no-argument constructor leaves them unset.
     * Until they are assigned, toString throws UninitializedPropertyAccessException.
     */
    lateinit var bossKilledSound: SoundResource
    lateinit var bossSpawnedSound: SoundResource
    var currentBoss: IGameObject? = null

    constructor(bossHudMarker: TextureResource?, bossKilledSound: SoundResource, bossSpawnedSound: SoundResource, currentBoss: IGameObject?) : this() {
        this.bossHudMarker = bossHudMarker
        this.bossKilledSound = bossKilledSound
        this.bossSpawnedSound = bossSpawnedSound
        this.currentBoss = currentBoss
    }

    override fun toString(): String {
        var result = "JuggernautCC ["
        // A null marker or boss is printed as "null".
        result += "bossHudMarker = " + bossHudMarker + " "
        result += "bossKilledSound = " + bossKilledSound + " "
        result += "bossSpawnedSound = " + bossSpawnedSound + " "
        result += "currentBoss = " + currentBoss + " "
        result += "]"
        return result
    }
}
