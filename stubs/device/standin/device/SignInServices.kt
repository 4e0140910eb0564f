// Device stand-in: the sign-in services of Google, Facebook and VK (not rebuilt). The device has
// Google Play services, and the sign-in screen that an SDK starts (in the service's app, or its own
// login activity) is answered at once with the signed-in test account, as the service would after
// the person picks it. The token names the account ("google:ACCOUNT", "facebook:ACCOUNT",
// "vk:ACCOUNT"); the stand-in game server takes it as the service's proof of that account. The
// device's `account NAME` command picks the test account. The services' own hosts (Facebook's Graph
// API, VK's API), which the SDKs call for their settings and tracking, are answered on the device
// by ServiceHosts, so no request leaves the machine.
package standin.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.SignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtilLight
import com.vk.sdk.VKSdk
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLConnection
import java.net.URLDecoder
import java.net.URLStreamHandler
import java.util.Date
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object SignInServices {
    /** The account the person is signed in with on the device (a system property: it outlasts the app's restarts). */
    var account: String
        get() = System.getProperty(ACCOUNT, "player1")
        set(value) { System.setProperty(ACCOUNT, value) }

    /** The service's answer to a sign-in screen an SDK started (result code and data), or null for another screen. */
    fun answer(request: Intent): Pair<Int, Intent>? = when (request.action) {
        GOOGLE_SIGN_IN -> (Activity.RESULT_OK to Intent().putExtra("signInAccount", googleAccount())).takeIf { request.component == null }
        else -> when (request.component?.className) {
            FACEBOOK_LOGIN -> Activity.RESULT_OK to facebookResult(request)
            VK_LOGIN -> Activity.RESULT_OK to vkResult()
            else -> null
        }
    }

    /** Facebook's login activity gives back its login request's result: a token with the asked permissions. */
    @Suppress("DEPRECATION")
    private fun facebookResult(request: Intent): Intent {
        val login = request.getBundleExtra(FACEBOOK_REQUEST)!!.getParcelable<LoginClient.Request>("request")!!
        val expires = Date(System.currentTimeMillis() + 3_600_000)
        val token = AccessToken("facebook:$account", login.applicationId, account, login.permissions, emptyList(), emptyList(),
            AccessTokenSource.FACEBOOK_APPLICATION_WEB, expires, Date(), expires)
        return Intent().putExtra(FACEBOOK_RESULT, LoginClient.Result(login, LoginClient.Result.Code.SUCCESS, token, null, null))
    }

    /**
     * VK's login activity hands the token data to the SDK, as VK's app does to it; the SDK keeps the
     * token as its current one, and the activity ends with OK.
     */
    private fun vkResult(): Intent {
        val tokenData = Intent().putExtra("extra-token-data", "access_token=vk:$account&user_id=${account.hashCode() and Int.MAX_VALUE}&expires_in=0")
        VKSdk::class.java.getDeclaredMethod("processActivityResult", android.content.Context::class.java, Int::class.java,
            Intent::class.java, com.vk.sdk.VKCallback::class.java)
            .apply { isAccessible = true }
            .invoke(null, RuntimeEnvironment.getApplication(), Activity.RESULT_OK, tokenData, null)
        return Intent()
    }

    private fun googleAccount(): SignInAccount {
        val email = "$account@example.com"
        val signedIn = GoogleSignInAccount.zaa(account, "google:$account", email, account, account, null, null,
            System.currentTimeMillis() / 1000 + 3600, account, emptySet())
        return SignInAccount::class.java.getDeclaredConstructor(String::class.java, GoogleSignInAccount::class.java, String::class.java)
            .apply { isAccessible = true }
            .newInstance(email, signedIn, account)
    }

    private const val GOOGLE_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN"
    private const val FACEBOOK_LOGIN = "com.facebook.FacebookActivity"
    private const val FACEBOOK_REQUEST = "com.facebook.LoginFragment:Request"
    private const val FACEBOOK_RESULT = "com.facebook.LoginFragment:Result"
    private const val VK_LOGIN = "com.vk.sdk.VKServiceActivity"
    private const val ACCOUNT = "standin.device.account"
}

/**
 * The sign-in services' hosts, answered on the device: Facebook's Graph API (the app's settings,
 * gatekeepers, events) with an empty object, VK's API (`stats.trackVisitor`) with a plain success.
 * Other addresses go to the JVM's own handlers. Installed once a JVM (URL allows one factory).
 */
object ServiceHosts {
    private val builtIn = mapOf("http" to URL("http://127.0.0.1/"), "https" to URL("https://127.0.0.1/"))

    fun install() {
        try {
            URL.setURLStreamHandlerFactory { protocol -> builtIn[protocol]?.let { Handler(it) } }
        } catch (alreadyInstalled: Error) {
            // an earlier sandbox in this JVM installed it
        }
    }

    private fun answer(url: URL): String? = when {
        url.host == "graph.facebook.com" && url.path.endsWith("/me") -> facebookUser(url)
        url.host == "graph.facebook.com" -> "{}"
        url.host == "api.vk.com" -> "{\"response\":1}"
        else -> null
    }

    /** The Graph API's `me`: the signed-in account the request's token names. */
    private fun facebookUser(url: URL): String {
        val account = Regex("access_token=facebook:([^&]+)").find(URLDecoder.decode(url.query.orEmpty(), "UTF-8"))?.groupValues?.get(1) ?: SignInServices.account
        return "{\"id\":\"$account\",\"name\":\"$account\"}"
    }

    private class Handler(private val builtIn: URL) : URLStreamHandler() {
        override fun openConnection(u: URL): URLConnection =
            answer(u)?.let { Answer(u, it) } ?: URL(builtIn, u.toString()).openConnection()

        override fun openConnection(u: URL, p: Proxy): URLConnection =
            answer(u)?.let { Answer(u, it) } ?: URL(builtIn, u.toString()).openConnection(p)

        override fun getDefaultPort(): Int = builtIn.defaultPort
    }

    private class Answer(url: URL, private val body: String) : HttpURLConnection(url) {
        private val sent = ByteArrayOutputStream()
        override fun connect() { connected = true }
        override fun disconnect() {}
        override fun usingProxy() = false
        override fun getOutputStream(): OutputStream = sent
        override fun getResponseCode() = HTTP_OK
        override fun getResponseMessage() = "OK"
        override fun getInputStream(): InputStream = body.byteInputStream()
        override fun getContentType() = "application/json"
        override fun getHeaderField(name: String?): String? = if (name.equals("Content-Type", true)) contentType else null
    }
}

/** Google Play services as the device has them: present and up to date. */
@Implements(GooglePlayServicesUtilLight::class)
class ShadowPlayServices {
    companion object {
        @JvmStatic
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
    }
}

/** The class ShadowPlayServices replaces, for @Config(instrumentedPackages = ...). */
const val PLAY_SERVICES_UTIL = "com.google.android.gms.common.GooglePlayServicesUtilLight"
