/*
 * Adds a plus operator so two entity configurations chain, the left one applied first.
 */
@file:JvmName("CompositeEntityConfigKt")

package alternativa.tanks.models

import alternativa.tanks.entity.BattleEntity

operator fun ((BattleEntity) -> Unit).plus(other: (BattleEntity) -> Unit): (BattleEntity) -> Unit =
        CompositeEntityConfig(listOf(this, other))
