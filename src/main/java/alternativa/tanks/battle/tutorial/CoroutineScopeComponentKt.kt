/*
 * Exposes a battle entity's CoroutineScopeComponent as a CoroutineScope, as a property and as
 * coroutineScopeOf for Java callers.
 */
@file:JvmName("CoroutineScopeComponentKt")

package alternativa.tanks.battle.tutorial

import alternativa.tanks.entity.BattleEntity
import kotlinx.coroutines.CoroutineScope

val BattleEntity.coroutineScope: CoroutineScope get() = getComponent(CoroutineScopeComponent::class)

@JvmName("coroutineScopeOf")
fun BattleEntity.getCoroutineScope(): CoroutineScope = coroutineScope
