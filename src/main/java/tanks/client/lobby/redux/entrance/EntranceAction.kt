/*
 * Groups the actions and thunks that decide how the client enters the lobby. StartEntrance first
 * resets, then either logs in with a stored single-use hash or a persistent hash, or shows the
 * entrance screen. reduce counts each StartEntrance dispatch and records DisableFirstAutoEntrance.
 * Logout clears both stored hashes and then restarts the application.
 */
package tanks.client.lobby.redux.entrance

import alternativa.utils.ApplicationRestartUtils

import com.minofen.redux.Action

import tanks.client.lobby.redux.Thunk

object EntranceAction {
    object DisableFirstAutoEntrance : Action

    class StartEntrance : Thunk<Unit>({ store ->
        store.dispatch(Reset)

        val es = store.state.entranceState
        val isFirstTime = es.entranceCount == 0
        /**
         * True only when entranceCount is 0 and DisableFirstAutoEntrance has been reduced; it
         * blocks only the persistent-hash login, not the single hash.
         */
        val disableFirstTime = isFirstTime and es.disableFirstAutoEntrance

        if (EntranceHashStorage.hasSingleEntranceHash()) {
            store.dispatch(LoginByPasswordAction.LoginViaSingleHash(EntranceHashStorage.getSingleEntranceHash())) //dispatch single hash
            // The single hash is removed right after dispatch so it serves for one entrance only.
            EntranceHashStorage.deleteSingleEntranceHash()
        } else if (!disableFirstTime && EntranceHashStorage.hasEntranceHash()) {
            store.dispatch(LoginByPasswordAction.LoginViaHash(EntranceHashStorage.getEntranceHash())) //dispatch hash
        } else {
            store.dispatch(ShowEntranceScreen())
        }
    })

    object Reset : Action

    fun reduce(action: Any, state: EntranceState) = when (action) {
        is DisableFirstAutoEntrance -> state.copy(disableFirstAutoEntrance = true)
        is StartEntrance -> state.copy(entranceCount = state.entranceCount + 1)
        else -> state
    }

    object Logout : Thunk<Unit>({store ->
        store.dispatch(ClearHashes)
        ApplicationRestartUtils.doRestart()
    })

    object ClearHashes : Thunk<Unit>({
        EntranceHashStorage.deleteSingleEntranceHash()
        EntranceHashStorage.deleteEntranceHash()
    })
}
