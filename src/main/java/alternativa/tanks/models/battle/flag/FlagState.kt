/*
 * Client-side flag states, with a one-to-one mapping from the multiplatform FlagState. The when is
 * exhaustive, so every incoming value has a match.
 */
package alternativa.tanks.models.battle.flag

import projects.tanks.multiplatform.battlefield.models.battle.pointbased.flag.FlagState as ClientFlagState

enum class FlagState {
    AT_BASE,
    DROPPED,
    CARRIED,
    EXILED,
    FLYING
}

fun ClientFlagState.asCliFlagState() =
    when(this) {
        ClientFlagState.DROPPED -> FlagState.DROPPED
        ClientFlagState.CARRIED -> FlagState.CARRIED
        ClientFlagState.EXILED -> FlagState.EXILED
        ClientFlagState.AT_BASE -> FlagState.AT_BASE
        ClientFlagState.FLYING -> FlagState.FLYING
    }
