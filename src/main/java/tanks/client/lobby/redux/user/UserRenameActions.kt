/*
 * Redux actions for renaming a user, two thunks that screen a candidate name locally before
 * dispatching a uid check, and the reducer that folds these actions into UserRenameState. Each
 * thunk first marks any outstanding check result as not actual. It then either writes a local
 * verdict to uidInputState, or resets the delivered flag, marks the new request actual and
 * dispatches a UidCheckAction. The reducer later receives UidCheckAction.SetValidationStatus,
 * which always marks the response delivered but maps the status onto uidInputState only while
 * isResponseActual is true.
 */
package tanks.client.lobby.redux.user

import com.minofen.redux.Action
import platform.multiplatform.models.commons.types.ValidationStatus
import tanks.client.lobby.redux.Thunk

object UserRenameActions {

    object SetFreeRenameAvailable : Action

    data class SetInputUid(val inputUid: String) : Action

    data class ChangeUidInputState(val uidInputState: UidInputState) : Action

    data class ClosePaidRenameDialog(val closeDialog: Boolean) : Action

    object SetRenameSuccessful : Action

    object SetRenameFail : Action

    data class SetCoinsForRename(val coinsForRename: Int) : Action

    data class ResponseDelivered(val isDelivered: Boolean) : Action

    data class ResponseActual(val isResponseActual: Boolean) : Action

    data class Rename(val uid: String) : Action

    /**
     * Screens a free-rename candidate in order, so a name equal to the current uid is NOT_VALID
     * even when it is short. For example, "ab" gives SHORT and a 21-character name gives
     * NOT_VALID.
     */
    data class ValidateUid(val uid: String) : Thunk<Unit>({ store ->
        store.dispatch(UserRenameActions.ResponseActual(false))

        /**
         * With isResponseActual cleared above, a result of an earlier check that arrives now only
         * sets the delivered flag.
         */
        when {
            // Whitespace-only input counts as empty and gets EMPTY.
            uid.isNotBlank() -> {
                when {
                    uid == store.state.user.uid -> {
                        store.dispatch(UserRenameActions.ChangeUidInputState(UidInputState.NOT_VALID))
                    }
                    uid.length < USER_NAME_MIN_LENGTH -> {
                        store.dispatch(UserRenameActions.ChangeUidInputState(UidInputState.SHORT))
                    }
                    uid.length > USER_NAME_MAX_LENGTH -> {
                        store.dispatch(UserRenameActions.ChangeUidInputState(UidInputState.NOT_VALID))
                    }
                    else -> {
                        // Only names of 3 to 20 characters reach the uid check. The delivered flag
                        // is reset and the request marked actual before dispatching, so its result
                        // is applied.
                        store.dispatch(UserRenameActions.ResponseDelivered(false))
                        store.dispatch(UserRenameActions.ResponseActual(true))
                        store.dispatch(UidCheckAction.Validate(uid))
                    }
                }
            }
            else -> {
                store.dispatch(UserRenameActions.ChangeUidInputState(UidInputState.EMPTY))
            }
        }
    })

    /**
     * Same screening as ValidateUid but with no upper-length check, so any name of at least three
     * characters that differs from the current uid goes to UidCheckAction.ValidateForPaidRename.
     */
    data class ValidateUidForPaidRename(val uid: String) : Thunk<Unit>({ store ->
        store.dispatch(UserRenameActions.ResponseActual(false))

        when {
            uid.isNotBlank() -> {
                when {
                    uid == store.state.user.uid -> {
                        store.dispatch(UserRenameActions.ChangeUidInputState(UidInputState.NOT_VALID))
                    }
                    uid.length < USER_NAME_MIN_LENGTH -> {
                        store.dispatch(UserRenameActions.ChangeUidInputState(UidInputState.SHORT))
                    }
                    else -> {
                        store.dispatch(UserRenameActions.ResponseDelivered(false))
                        store.dispatch(UserRenameActions.ResponseActual(true))
                        store.dispatch(UidCheckAction.ValidateForPaidRename(uid))
                    }
                }
            }
            else -> {
                store.dispatch(UserRenameActions.ChangeUidInputState(UidInputState.EMPTY))
            }
        }
    })

    /**
     * Returns a copy with the action's fields applied; any action it does not handle returns the
     * given state unchanged.
     */
    fun reduce(action: Any, state: UserRenameState): UserRenameState {
        var newState = state

        when (action) {
            is SetFreeRenameAvailable -> {
                newState = state.copy(isFreeRenameAvailable = true)
            }
            is SetInputUid -> {
                newState = state.copy(inputUid = action.inputUid)
            }
            is ChangeUidInputState -> {
                newState = state.copy(uidInputState = action.uidInputState)
            }
            is ClosePaidRenameDialog -> {
                newState = state.copy(closeDialog = action.closeDialog)
            }
            is SetRenameSuccessful -> {
                // A successful rename also clears free-rename availability, while a failure leaves
                // it as is.
                newState = state.copy(isFreeRenameAvailable = false, renameSuccessful = true)
            }
            is SetRenameFail -> {
                newState = state.copy(renameSuccessful = false)
            }
            is SetCoinsForRename -> {
                newState = state.copy(coinsForRename = action.coinsForRename)
            }

            is UidCheckAction.SetValidationStatus -> {
                // A validation result only updates the input state while the request is still current
                newState = if (state.isResponseActual) {
                    // TOO_LONG maps to NOT_VALID, matching the local length check, and FORBIDDEN
                    // and NOT_MATCH_PATTERN both map to FORBIDDEN.
                    val uidInputState = when (action.status) {
                        ValidationStatus.TOO_SHORT -> UidInputState.SHORT
                        ValidationStatus.TOO_LONG -> UidInputState.NOT_VALID
                        ValidationStatus.NOT_UNIQUE -> UidInputState.RESERVED
                        ValidationStatus.FORBIDDEN, ValidationStatus.NOT_MATCH_PATTERN -> UidInputState.FORBIDDEN
                        ValidationStatus.CORRECT -> UidInputState.FREE
                    }
                    state.copy(uidInputState = uidInputState, isResponseDelivered = true)
                } else {
                    // A result that is no longer actual still marks the response delivered but
                    // leaves uidInputState unchanged.
                    state.copy(isResponseDelivered = true)
                }
            }

            is ResponseDelivered -> {
                newState = state.copy(isResponseDelivered = action.isDelivered)
            }

            is ResponseActual -> {
                newState = state.copy(isResponseActual = action.isResponseActual)
            }
        }

        return newState
    }
}
