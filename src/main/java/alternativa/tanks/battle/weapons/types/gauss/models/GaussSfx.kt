/*
 * Contract for supplying the gauss weapon's effect resources as a single GaussSfxData bundle.
 */
package alternativa.tanks.battle.weapons.types.gauss.models

import alternativa.tanks.battle.weapons.types.gauss.sfx.GaussSfxData

interface GaussSfx {
    fun loadSfxData(): GaussSfxData
}
