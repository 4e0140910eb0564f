// Stand-in game server (not the product's server): its in-memory state. Users log in by name and
// password or by a remembered hash; every answer the server sends is computed from this state.
package standin.server

import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class StandInUser(
    val id: Long,
    var uid: String,
    var password: String,
    var crystals: Int = 0,
    var coins: Int = 0,
    var score: Int = 0,
    var rank: Int = 1,
    /** The base32 shared secret of the user's two-factor codes, or null while two-factor is off. */
    var twoFactorSecret: String? = null,
    /** Premium's end, in ms since the epoch; premium is active before it. */
    var premiumEndTime: Long = 0,
    var rulesAccepted: Boolean = true,
    /** The stars the user gave the app, once asked. */
    var appRating: Int? = null,
    val registrationTimestamp: Int = (System.currentTimeMillis() / 1000).toInt(),
    /** Why the user may not play, or null. */
    var blockReason: String? = null
)

class StandInState {
    private val users = ConcurrentHashMap<String, StandInUser>()
    private val rememberedHashes = ConcurrentHashMap<String, Long>()
    private val singleUseHashes = ConcurrentHashMap<String, Long>()
    private val nextUserId = AtomicLong(100)
    private val random = SecureRandom()

    /** The Huawei channel's shop (the wrapper app's items and the game Shop's real-money ones): item id to price in yuan. */
    val products = linkedMapOf(1L to 6, 2L to 30, 3L to 98)

    /** The Google Play store's product list (the real-money items of the Shop and the offers): item id to name and price in US dollars. */
    val playProducts = ConcurrentHashMap<Long, Pair<String, Double>>()

    /** Upper score bound of each rank; rank N spans rankBounds[N-2] until rankBounds[N-1]. */
    val rankBounds = intArrayOf(100, 500, 1500, 3700, 7100, 12300, 20000, 29000, 41000, 57000)

    val rankNames = listOf("Recruit", "Private", "Corporal", "Sergeant", "Staff Sergeant", "Master Sergeant",
        "Warrant Officer", "Lieutenant", "Captain", "Major", "Colonel")

    /** The client versions the cluster supports (the balancer's range); an older client is sent to apkLink, or the store when it is empty. */
    @Volatile
    var supportedClientVersions = Integer.getInteger("standin.minClientVersion", 0)..Integer.getInteger("standin.maxClientVersion", Int.MAX_VALUE)

    @Volatile
    var apkLink: String = System.getProperty("standin.apkLink", "")

    init {
        val monthAgo = (System.currentTimeMillis() / 1000 - 30 * 24 * 3600).toInt()
        addUser(SEEDED_UID, SEEDED_PASSWORD, monthAgo).apply {
            crystals = 5000; coins = 100; score = 120; rank = rankOf(score)
            premiumEndTime = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L
        }
        addUser(BLOCKED_UID, BLOCKED_PASSWORD, monthAgo).blockReason = "Your account is blocked for breaking the game rules."
        addUser(SEEDED_2FA_UID, SEEDED_PASSWORD, monthAgo).twoFactorSecret = SEEDED_2FA_SECRET
        // Other players, for friends, clan, chat and groups (SocialArea).
        OTHER_UIDS.forEachIndexed { i, uid -> addUser(uid, "${uid}123", monthAgo).apply { score = 300 + i * 900; rank = rankOf(score) } }
        addUser(NEWBIE_UID, NEWBIE_PASSWORD, monthAgo).crystals = 100
    }

    fun addUser(uid: String, password: String, registrationTimestamp: Int = (System.currentTimeMillis() / 1000).toInt()): StandInUser {
        val user = StandInUser(nextUserId.getAndIncrement(), uid, password, registrationTimestamp = registrationTimestamp)
        users[uid.lowercase()] = user
        return user
    }

    fun findUser(uid: String): StandInUser? = users[uid.lowercase()]

    fun isValidUid(uid: String) = uid.matches(Regex("[A-Za-z0-9_.-]{2,20}"))

    /** Free names like a taken one, for the "name is busy" answer. */
    fun freeUidsLike(uid: String): List<String> =
        generateSequence(1) { it + 1 }.map { "${uid.take(17)}$it" }.filter { findUser(it) == null }.take(3).toList()

    fun userById(id: Long): StandInUser? = users.values.firstOrNull { it.id == id }

    /** The user when name and password match, else null (the wrong-password answer). */
    fun login(uid: String, password: String): StandInUser? = findUser(uid)?.takeIf { it.password == password }

    /** A new hash that logs the user in later (remember me). */
    fun rememberUser(user: StandInUser): String = newHash().also { rememberedHashes[it] = user.id }

    fun loginByHash(hash: String): StandInUser? = rememberedHashes[hash]?.let { userById(it) }

    /** A hash that logs the user in once, for the client moving to another server. */
    fun issueSingleUseHash(user: StandInUser): String = newHash().also { singleUseHashes[it] = user.id }

    fun loginBySingleUseHash(hash: String): StandInUser? = singleUseHashes.remove(hash)?.let { userById(it) }

    /** Forgets every remembered hash, so that a login by one fails; tells how many there were. */
    fun forgetHashes(): Int = rememberedHashes.size.also { rememberedHashes.clear() }

    /** Forgets the user's remembered hashes, so that a login by one of them fails. */
    fun forgetHashes(user: StandInUser) = rememberedHashes.values.removeIf { it == user.id }

    /** Gives the user a new name, if it is valid and free. */
    fun rename(user: StandInUser, uid: String): Boolean {
        if (!isValidUid(uid) || findUser(uid) != null) return false
        users.remove(user.uid.lowercase())
        user.uid = uid
        users[uid.lowercase()] = user
        return true
    }

    /**
     * The six-digit time-based code of a base32 shared secret (RFC 6238: HMAC-SHA1 over 30-second
     * steps), as an authenticator app shows it.
     */
    fun twoFactorCode(secret: String, timeMillis: Long = System.currentTimeMillis()): String {
        val bits = secret.uppercase().mapNotNull { c -> BASE32.indexOf(c).takeIf { it >= 0 } }.joinToString("") { it.toString(2).padStart(5, '0') }
        val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
        val hash = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key, "HmacSHA1")) }
            .doFinal(ByteBuffer.allocate(8).putLong(timeMillis / 30_000).array())
        val binary = ByteBuffer.wrap(hash, hash.last().toInt() and 0xF, 4).int and 0x7FFFFFFF
        return "%06d".format(binary % 1_000_000)
    }

    /** A code of the user's secret for now or the step before or after (the clocks may differ a little). */
    fun isTwoFactorCode(user: StandInUser, code: String): Boolean {
        val secret = user.twoFactorSecret ?: return false
        val now = System.currentTimeMillis()
        return (-1..1).any { twoFactorCode(secret, now + it * 30_000L) == code }
    }

    fun newHash(): String = ByteArray(16).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    /** The user a Huawei player signs in as, made at the first sign-in. */
    fun huaweiUser(playerId: String): StandInUser = findUser("huawei:$playerId") ?: addUser("huawei:$playerId", newHash())

    /** A new order id for a signed-in Huawei player and a product in the shop, else null. */
    fun newOrder(playerId: String, itemId: Long?): String? =
        if (findUser("huawei:$playerId") == null || itemId !in products) null else newHash()

    fun rankOf(score: Int): Int = rankBounds.indexOfFirst { score < it }.let { if (it < 0) rankBounds.size + 1 else it + 1 }

    fun rankLowBound(rank: Int): Int = if (rank <= 1) 0 else rankBounds[rank - 2]

    fun rankTopBound(rank: Int): Int = rankBounds.getOrElse(rank - 1) { rankBounds.last() }

    companion object {
        const val SEEDED_UID = "tester"
        const val SEEDED_PASSWORD = "tester123"
        const val BLOCKED_UID = "blocked"
        const val BLOCKED_PASSWORD = "blocked123"
        const val SEEDED_2FA_UID = "tester2fa"
        const val SEEDED_2FA_SECRET = "JBSWY3DPEHPK3PXP"
        /** A user not yet through the lobby tutorial (TutorialArea). */
        const val NEWBIE_UID = "newbie"
        const val NEWBIE_PASSWORD = "newbie123"
        val OTHER_UIDS = listOf("hunter", "medic", "scout", "sniper")
        const val BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
        const val MIN_PASSWORD_LENGTH = 6
        const val MAX_PASSWORD_LENGTH = 32
    }
}
