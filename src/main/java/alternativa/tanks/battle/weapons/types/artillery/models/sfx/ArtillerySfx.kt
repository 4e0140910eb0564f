/*
 * Contract for models that hand out an artillery weapon's effect data.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.sfx

interface ArtillerySfx {
    fun getSfxData(): ArtillerySfxData
}
