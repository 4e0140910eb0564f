/*
 * A delay in milliseconds, plus optional sounds for activating or interrupting a delayed ultimate.
 */
package alternativa.tanks.battle.armor.components.ultimate

import alternativa.resources.types.SoundResource

data class DeferredUltimateParams(
        val delayMs: Int,
        val activationSound: SoundResource?,
        val interruptionSound: SoundResource?)
