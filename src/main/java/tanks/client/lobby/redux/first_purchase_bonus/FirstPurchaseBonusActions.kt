/*
 * Manages the first-purchase coin banner. Thunks read and write the banner's first-showing time in
 * per-account storage, plain actions carry values, and reduce folds each recognised action into a
 * new FirstPurchaseBonusState. Storage keeps the time across sessions, while the state copy holds
 * it for the UI.
 */
package tanks.client.lobby.redux.first_purchase_bonus

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService
import alternativa.types.currentTimeMillis
import com.minofen.redux.Action
import tanks.client.lobby.redux.Thunk

object FirstPurchaseBonusActions {
    private val localStorage by ServiceDelegate(StorageService::class, null)
    /**
     * This is a getter, so the account storage is fetched from the service on every access instead
     * of once.
     */
    private val accountStorage: Storage get() = localStorage.accountsStorage

    data class Init(val isEnabled: Boolean, val coinPurchased: Boolean) : Thunk<Unit>({
        /**
         * When nothing is stored, the current time is used but not saved; only CoinBannerShowed
         * writes the key.
         */
        val coinBannerFirstShowedTime = accountStorage.getLong(FIRST_COIN_PURCHASE_BANNER, currentTimeMillis())
        it.dispatch(SetCoinBannerFirstShowedTime(coinBannerFirstShowedTime))
    })

    object CoinBannerShowed : Thunk<Unit>({
        // Writes only when the key is absent, so the earliest showing time is kept and later
        // showings never restart the seven-day window.
        if (!accountStorage.contains(FIRST_COIN_PURCHASE_BANNER)) {
            accountStorage.putLong(FIRST_COIN_PURCHASE_BANNER, currentTimeMillis())
        }
    })

    data class SetCoinBannerFirstShowedTime(val time: Long) : Action

    object RewardsDialogShowed : Action

    /**
     * Actions are matched by type, and any unrecognised action returns the same state instance.
     * RewardsDialogShowed marks the coin as purchased and clears the dialog flag together.
     */
    fun reduce(action: Any, state: FirstPurchaseBonusState): FirstPurchaseBonusState {
        var newState = state
        when (action) {
            is Init -> newState =
                newState.copy(
                    isEnabled = action.isEnabled,
                    coinPurchased = action.coinPurchased
                )
            is SetCoinBannerFirstShowedTime -> newState = newState.copy(coinBannerFirstShowedTime = action.time)
            is CoinBannerShowed -> newState = newState.copy(coinBannerShowed = true)
            is RewardsDialogShowed -> newState =
                newState.copy(coinPurchased = true, needToShowRewardsDialog = false)
        }
        return newState
    }
}
