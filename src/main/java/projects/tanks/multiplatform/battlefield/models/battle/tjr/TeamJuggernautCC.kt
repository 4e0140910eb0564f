/*
 * Holds the starting data for a team juggernaut battle: a HUD marker texture for each team, the
 * boss spawn and kill sounds, and the current boss object of each team. The full constructor sets
 * every field. The no-argument constructor leaves the two lateinit sounds unset, so they must be
 * assigned before anything reads them.
 */
package projects.tanks.multiplatform.battlefield.models.battle.tjr

import alternativa.client.type.IGameObject
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class TeamJuggernautCC() {
    var blueBossHudMarker: TextureResource? = null
    /**
     * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var bossKilledSound: SoundResource
    lateinit var bossSpawnedSound: SoundResource
    /**
     * Nullable, so anything that reads it must handle a team that has no boss object.
     */
    var currentBossTeamA: IGameObject? = null
    var currentBossTeamB: IGameObject? = null
    var redBossHudMarker: TextureResource? = null
    constructor(blueBossHudMarker: TextureResource?, bossKilledSound: SoundResource, bossSpawnedSound: SoundResource, currentBossTeamA: IGameObject?, currentBossTeamB: IGameObject?, redBossHudMarker: TextureResource?) : this() {
        this.blueBossHudMarker = blueBossHudMarker
        this.bossKilledSound = bossKilledSound
        this.bossSpawnedSound = bossSpawnedSound
        this.currentBossTeamA = currentBossTeamA
        this.currentBossTeamB = currentBossTeamB
        this.redBossHudMarker = redBossHudMarker
    }
    /**
     * Reads both lateinit sounds, so it throws if either was never set; null fields print as
     * "null".
     */
    override fun toString(): String {
        var res = "TeamJuggernautCC ["
        res += "blueBossHudMarker = " + blueBossHudMarker + " "
        res += "bossKilledSound = " + bossKilledSound + " "
        res += "bossSpawnedSound = " + bossSpawnedSound + " "
        res += "currentBossTeamA = " + currentBossTeamA + " "
        res += "currentBossTeamB = " + currentBossTeamB + " "
        res += "redBossHudMarker = " + redBossHudMarker + " "
        res += "]"
        return res
    }
}
