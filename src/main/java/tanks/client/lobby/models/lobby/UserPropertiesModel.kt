/*
 * Turns server updates about the signed-in user into redux actions. On load it takes the initial
 * properties, tags the logger with the user's id and uid, dispatches the properties whole, stores
 * the registration time in account storage and dispatches the event pass end time. Each later
 * callback dispatches one narrower action.
 */
package tanks.client.lobby.models.lobby

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.osgi.service.storage.StorageService
import alternativa.types.TimeUnit
import com.minofen.redux.model.ReduxToModelGateway
import java.util.Date
import projects.tanks.multiplatform.panel.model.profile.userproperties.UserPropertiesModelBase
import projects.tanks.multiplatform.users.model.userbattlestatistics.rank.RankBounds
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.user.UserActions

class UserPropertiesModel : UserPropertiesModelBase(), ObjectLoadListener {
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val storageService by ServiceDelegate<StorageService>()

    override fun objectLoaded() {
        val cc = initParam
        // The logger name is the id and the uid joined by one space.
        alternativa.AlternativaLogger.setUserName("${cc.id} ${cc.uid}")
        gateway.dispatch(UserActions.SetUserPropertiesAction(cc))

        // The registration timestamp arrives in seconds and is stored in milliseconds.
        val registrationTimestampInMilliseconds = TimeUnit.SECONDS.toMillis(cc.registrationTimestamp.toLong())
        // For example, 86,400 seconds becomes 86,400,000 milliseconds, which is saved under
        // REGISTRATION_TIMESTAMP_KEY.
        storageService.accountsStorage.putLong(
            REGISTRATION_TIMESTAMP_KEY,
            registrationTimestampInMilliseconds
        )
        alternativa.AlternativaLogger.info(
            this,
            "Set registration date: ${Date(registrationTimestampInMilliseconds)}"
        )

        // eventPassEndTime is sent with the same action that
        // updateEventPassEndTime sends.
        gateway.dispatch(
            UserActions.UpdateEventPass(
                eventPassEndTime = cc.eventPassEndTime,
            )
        )

    }

    override fun changeCrystal(crystals: Int) {
        gateway.dispatch(UserActions.UpdateCrystals(crystals))
    }

    /**
     * The clan join and leave callbacks have empty bodies and dispatch nothing.
     */
    override fun onJoinClan() {
    }

    override fun onLeaveClan() {
    }

    /**
     * Only rank, score and bounds reach the store; canCreateGroup and forceUpRankForNewbies are
     * dropped.
     */
    override fun updateRank(
        rank: Int,
        score: Int,
        bounds: RankBounds,
        canCreateGroup: Boolean,
        forceUpRankForNewbies: Boolean
    ) {
        gateway.dispatch(
            UserActions.UpdateRank(
                rank,
                score,
                bounds
            )
        )
    }

    override fun updateScore(score: Int) {
        gateway.dispatch(UserActions.UpdateScore(score))
    }

    override fun updateUid(uid: String) {
        gateway.dispatch(UserActions.UpdateUid(uid))
    }

    override fun updateUserRating(userRating: Int) {
        gateway.dispatch(UserActions.UpdateUserRating(userRating))
    }

    /**
     * Only the total gearScore is dispatched; the weapon, hull, drone and resistance parts are
     * dropped.
     */
    override fun updateGearScore(gearScore: Int, weaponGS: Int, hullGS: Int, droneGS: Int, resistanceGS: Int) {
        gateway.dispatch(UserActions.UpdateGearScore(gearScore))
    }

    /**
     * remainingTime goes positionally into the same UpdateEventPass action that objectLoaded fills
     * from eventPassEndTime.
     */
    override fun updateEventPassEndTime(remainingTime: Long) {
        gateway.dispatch(UserActions.UpdateEventPass(remainingTime))
    }
}
