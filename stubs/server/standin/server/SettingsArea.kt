// Stand-in game server (not the product's server): the settings screen's side of the lobby. One
// object in the lobby space carries the models of the settings, account, security and push
// preference pages; each user's settings, nick, creator tag, profile visibility, two-factor secret
// and push preferences are kept in memory, and every answer is computed from them.
package standin.server

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import platform.multiplatform.models.commons.types.ValidationStatus
import projects.tanks.multiplatform.chat.models.chat.users.personalmessagereceiver.PersonalMessageReceiveMode
import projects.tanks.multiplatform.commons.models.pushnotification.PushNotificationTypeEnum
import projects.tanks.multiplatform.panel.model.creatortag.CreatorTagCC
import projects.tanks.multiplatform.panel.model.creatortag.CreatorTagsCC
import projects.tanks.multiplatform.panel.model.profile.paidrename.PaidRenameCC
import projects.tanks.multiplatform.panel.model.profile.usersettings.ClientStoredSettings
import projects.tanks.multiplatform.panel.model.profilevisibility.ProfileVisibilityModelCC
import projects.tanks.multiplatform.panel.model.pushnotification.UserPushNotificationSettingsModelCC
import projects.tanks.multiplatform.panel.model.twostepverification.TwoStepVerificationModelCC
import projects.tanks.multiplatform.tanksservices.model.uidcheck.UidCheckCC
import projects.tanks.multiplatform.users.model.switchbattleinvite.NotificationEnabledCC

/** What the server keeps of one user's settings. */
class UserSettings(
    var personalMessages: PersonalMessageReceiveMode = PersonalMessageReceiveMode.ALL,
    var showDamage: Boolean = false,
    var battleInvites: Boolean = true,
    var freeRename: Boolean = true,
    var creatorTag: String? = null,
    var profileHidden: Boolean = false,
    var pushEnabled: Boolean = false,
    var disabledPushTypes: List<PushNotificationTypeEnum> = emptyList(),
    /** A two-factor secret handed out and not confirmed yet. */
    var newSecret: String? = null
) {
    override fun toString() = "personal messages $personalMessages, show damage $showDamage, battle invites $battleInvites, " +
        "free rename $freeRename, creator tag $creatorTag, profile hidden $profileHidden, push ${if (pushEnabled) "on" else "off"}, " +
        "push types off $disabledPushTypes"
}

class SettingsArea(server: StandInServer) : StandInArea(server) {
    private val settings = ConcurrentHashMap<Long, UserSettings>()
    private val random = SecureRandom()

    fun settingsOf(user: StandInUser): UserSettings = settings.getOrPut(user.id) { UserSettings() }

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        val user = session.user ?: return emptyList()
        if (spaceId != LobbyArea.LOBBY_SPACE) return emptyList()
        val settings = settingsOf(user)
        return listOf(
            SpaceObject(SETTINGS_OBJECT, SETTINGS_CLASS, listOf(SETTINGS_MODEL, NOTIFICATION_ENABLED_MODEL, UID_CHECK_MODEL, PAID_RENAME_MODEL,
                CREATOR_TAG_MODEL, CREATOR_TAGS_MODEL, TWO_STEP_MODEL, PROFILE_VISIBILITY_MODEL, PUSH_SETTINGS_MODEL),
                listOf(
                    NOTIFICATION_ENABLED_MODEL to NotificationEnabledCC(settings.battleInvites),
                    UID_CHECK_MODEL to UidCheckCC(MAX_UID_LENGTH),
                    PAID_RENAME_MODEL to PaidRenameCC(RENAME_PRICE, settings.freeRename),
                    CREATOR_TAG_MODEL to CreatorTagCC(settings.creatorTag),
                    CREATOR_TAGS_MODEL to CreatorTagsCC(CREATOR_TAGS),
                    TWO_STEP_MODEL to TwoStepVerificationModelCC(user.twoFactorSecret != null, true),
                    PROFILE_VISIBILITY_MODEL to ProfileVisibilityModelCC(settings.profileHidden),
                    PUSH_SETTINGS_MODEL to UserPushNotificationSettingsModelCC(settings.disabledPushTypes, settings.pushEnabled)
                ))
        )
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        SHOW_SETTINGS to { call -> call.reply(OPEN_SETTINGS) { value(settingsOf(call.user).personalMessages) } },
        SET_RECEIVE_PERSONAL_MESSAGES to { call -> settingsOf(call.user).personalMessages = call.read(PersonalMessageReceiveMode::class) },
        UPLOAD_CLIENT_SETTINGS to { call -> settingsOf(call.user).showDamage = call.read(ClientStoredSettings::class).showDamageEnabled },
        ENABLE_BATTLE_INVITES to { call -> settingsOf(call.user).battleInvites = call.boolean() },
        VALIDATE_UID to { call -> call.reply(VALIDATE_RESULT) { value(validate(call.string())) } },
        VALIDATE_UID_FOR_PAID_RENAME to { call -> call.reply(VALIDATE_RESULT) { value(validate(call.string())) } },
        RENAME to { call -> rename(call, call.string()) },
        SET_CREATOR_TAG to { call -> call.string().takeIf { it in CREATOR_TAGS }?.let { settingsOf(call.user).creatorTag = it } },
        RESET_CREATOR_TAG to { call -> settingsOf(call.user).creatorTag = null },
        BLOCK_PROFILE to { call -> settingsOf(call.user).profileHidden = call.boolean() },
        GENERATE_SHARED_SECRET to { call ->
            val secret = newSecret()
            settingsOf(call.user).newSecret = secret
            call.reply(TRANSFER_SECRET_AND_QR_CODE) {
                string(secret)
                string(qrCode("otpauth://totp/${call.user.uid}?secret=$secret"))
            }
        },
        CONFIRM_CODE to { call ->
            val code = call.string()
            val settings = settingsOf(call.user)
            val right = settings.newSecret?.let { isCode(it, code) } ?: false
            if (right) {
                call.user.twoFactorSecret = settings.newSecret
                settings.newSecret = null
            }
            log("two-factor activation of ${call.user.uid}: ${if (right) "on" else "wrong code"}")
            call.reply(VALIDATION_STATUS) { boolean(right); boolean(true) }
        },
        DISABLE_2FA to { call ->
            val right = state.isTwoFactorCode(call.user, call.string())
            if (right) call.user.twoFactorSecret = null
            log("two-factor of ${call.user.uid}: ${if (right) "off" else "wrong code"}")
            call.reply(VALIDATION_STATUS) { boolean(right); boolean(false) }
        },
        CLEAR_HASH to { call -> state.forgetHashes(call.user) },
        CANCEL_NOTIFICATIONS to { call -> settingsOf(call.user).pushEnabled = false },
        ENABLE_NOTIFICATIONS to { call -> settingsOf(call.user).pushEnabled = true },
        SET_DISABLED_NOTIFICATION_TYPES to { call -> settingsOf(call.user).disabledPushTypes = call.readList(PushNotificationTypeEnum::class) }
    )

    override val commands: Map<String, (List<String>) -> String> = mapOf(
        "settings" to { words -> findUser(words)?.let { "${it.uid}: ${settingsOf(it)}, coins ${it.coins}, two-factor ${if (it.twoFactorSecret != null) "on" else "off"}" } ?: "no user ${words.joinToString(" ")}" },
        "2fa-code" to { words ->
            val user = findUser(words)
            val secret = user?.let { settingsOf(it).newSecret ?: it.twoFactorSecret }
            if (secret == null) "no user with a two-factor secret: ${words.joinToString(" ")}" else state.twoFactorCode(secret)
        }
    )

    private fun findUser(words: List<String>) = state.findUser(words.firstOrNull() ?: StandInState.SEEDED_UID)

    private fun validate(uid: String) = when {
        uid.length < MIN_UID_LENGTH -> ValidationStatus.TOO_SHORT
        uid.length > MAX_UID_LENGTH -> ValidationStatus.TOO_LONG
        !state.isValidUid(uid) -> ValidationStatus.NOT_MATCH_PATTERN
        state.findUser(uid) != null -> ValidationStatus.NOT_UNIQUE
        else -> ValidationStatus.CORRECT
    }

    /** The first rename is free; later ones cost RENAME_PRICE coins. The top bar hears of the new name. */
    private fun rename(call: ClientCall, uid: String) {
        val user = call.user
        val settings = settingsOf(user)
        val price = if (settings.freeRename) 0 else RENAME_PRICE
        val done = validate(uid) == ValidationStatus.CORRECT && user.coins >= price && state.rename(user, uid)
        log("rename to '$uid' for $price coins: ${if (done) "done" else "refused"}")
        if (!done) return call.reply(RENAME_FAIL)
        settings.freeRename = false
        if (price > 0) changeCoins(call.session, user, -price)
        call.reply(RENAME_SUCCESSFUL)
        server.send(call.session, LobbyArea.LOBBY_SPACE, LobbyArea.LOBBY_OBJECT, UPDATE_UID) { string(uid) }
    }

    private fun newSecret(): String = (1..16).map { StandInState.BASE32[random.nextInt(32)] }.joinToString("")

    private fun isCode(secret: String, code: String): Boolean {
        val now = System.currentTimeMillis()
        return (-1..1).any { state.twoFactorCode(secret, now + it * 30_000L) == code }
    }

    /** The secret as a QR code that an authenticator app reads, in a PNG data URI. */
    private fun qrCode(text: String): String {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE)
        val image = BufferedImage(QR_SIZE, QR_SIZE, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until QR_SIZE) for (y in 0 until QR_SIZE) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png)
    }

    companion object {
        const val SETTINGS_OBJECT = 2190001L
        const val SETTINGS_CLASS = 2190100L
        const val MIN_UID_LENGTH = 3
        const val MAX_UID_LENGTH = 20
        const val RENAME_PRICE = 30
        const val QR_SIZE = 160
        val CREATOR_TAGS = listOf("STREAMER", "VIDEO", "ARTIST")

        // Model and method ids, from the generated *ModelBase and *ModelServer classes.
        const val SETTINGS_MODEL = 6137464772801974220L
        const val OPEN_SETTINGS = 3551451542640774318L
        const val SHOW_SETTINGS = 3279690199657104873L
        const val SET_RECEIVE_PERSONAL_MESSAGES = 7698979133362054614L
        const val UPLOAD_CLIENT_SETTINGS = 6896599104430193688L
        const val NOTIFICATION_ENABLED_MODEL = 5111180848188020047L
        const val ENABLE_BATTLE_INVITES = 9000461257959773231L
        const val UID_CHECK_MODEL = 6627517808336136295L
        const val VALIDATE_UID = 2873080777697289636L
        const val VALIDATE_UID_FOR_PAID_RENAME = 586300670382369905L
        const val VALIDATE_RESULT = 1361803917390532801L
        const val PAID_RENAME_MODEL = 9028066746998427457L
        const val RENAME = 4804493103575003044L
        const val RENAME_FAIL = 24336456693619694L
        const val RENAME_SUCCESSFUL = 7442372190489325710L
        const val UPDATE_UID = 848734776772436751L
        const val CREATOR_TAG_MODEL = 6514486185481319524L
        const val CREATOR_TAGS_MODEL = 965113061940997187L
        const val SET_CREATOR_TAG = 2906745836524588681L
        const val RESET_CREATOR_TAG = 8474842154466361244L
        const val TWO_STEP_MODEL = 2252704231082045810L
        const val GENERATE_SHARED_SECRET = 7178044888583115993L
        const val TRANSFER_SECRET_AND_QR_CODE = 7051126889005555427L
        const val CONFIRM_CODE = 3444829166056700062L
        const val DISABLE_2FA = 8814698929952666988L
        const val VALIDATION_STATUS = 7469211907271740690L
        const val CLEAR_HASH = 4476104174000737548L
        const val PROFILE_VISIBILITY_MODEL = 5780017129265868734L
        const val BLOCK_PROFILE = 6651135549664187771L
        const val PUSH_SETTINGS_MODEL = 9006361281849290638L
        const val CANCEL_NOTIFICATIONS = 5649188842788738109L
        const val ENABLE_NOTIFICATIONS = 6009658791204443302L
        const val SET_DISABLED_NOTIFICATION_TYPES = 1811628709433837915L
    }
}
