/*
 * Generates a candidate uid and asks the server whether it is free. A busy reply or a registration
 * failure triggers a new random candidate, and a free reply passes the uid to the callback.
 * generateUniqueUidAndRegisterUser must come first, because both lateinit fields are read by the
 * later server replies.
 */
package tanks.client.lobby.models.entrance

import alternativa.AlternativaLogger
import com.minofen.redux.model.ReduxToModelGateway
import java.util.Calendar
import kotlin.random.Random
import projects.tanks.multiplatform.entrance.model.entrance.registration.RegistrationModelBase
import tanks.client.lobby.redux.TOState

class RegistrationModel(
    val gateway: ReduxToModelGateway<TOState>
) : RegistrationModelBase(), Registration {

    /**
     * Set only by generateUniqueUidAndRegisterUser; a free reply that arrives before that call
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var onGeneratedUid: (String) -> Unit

    /**
     * Holds the last candidate sent to checkUid, which is the one a free reply refers to.
     */
    private lateinit var uid: String

    override fun generateUniqueUidAndRegisterUser(onGeneratedUid: (String) -> Unit) {
        this.onGeneratedUid = onGeneratedUid
        doGenerateUid()
    }

    /**
     * The advised uids are ignored, and a fresh candidate is checked instead.
     */
    override fun enteredUidIsBusy(advisedUids: List<String>) = doGenerateUid()

    override fun anchorRegistration() = Unit

    override fun registrationFailed() = doGenerateUid()

    override fun enteredChinaUserIdIsBusy() = Unit

    override fun enteredChinaUserIdIsFree() = Unit

    override fun passwordIsCorrect() = Unit

    override fun passwordIsIncorrect() = Unit

    override fun antiAddictionRealNameValidationFailed() = Unit

    override fun enteredUidIsFree() {
        onGeneratedUid(uid)
    }

    override fun enteredUidIsIncorrect() {
        AlternativaLogger.error(this, "EnteredUidIsIncorrect - check uid generator")
    }

    private fun doGenerateUid() {
        // For example, day 45, second 30 and random 1234 give 45,000,000 + 3,000,000 + 1234 =
        // 48,001,234, so the uid is user_48001234.
        uid = with(Calendar.getInstance()) {
            "user_" + (get(Calendar.DAY_OF_YEAR) * 1_000_000 + get(Calendar.SECOND) * 100_000 + Random.nextInt(10_000))
        }
        server.checkUid(uid)
    }

}
