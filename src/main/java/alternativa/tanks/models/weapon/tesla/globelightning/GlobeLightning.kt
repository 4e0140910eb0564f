/*
 * Exposes the battle-world entity that backs a globe lightning, or null when there is none.
 */
package alternativa.tanks.models.weapon.tesla.globelightning

import alternativa.tanks.entity.BattleEntity

interface GlobeLightning {
    val entity: BattleEntity?
}
