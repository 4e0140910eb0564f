/*
 * Contract for a loaded hull: its 3D model, its dead-state coloring texture, and a function that
 * configures a BattleEntity.
 */
package alternativa.tanks.battle.tanksfactory

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.entity.BattleEntity
import kotlin.Unit

interface HullData {
    val hullResource3DS: Tanks3DSResource
    val deadColoring: TextureResource
    val hullConfig: (BattleEntity) -> Unit
}
