// Device stand-in: the sign-in services of Google, Facebook and VK (not rebuilt). The device has
// Google Play services, and the sign-in screen that an SDK starts in the service's app is answered
// at once with the signed-in test account, as the service would after the person picks it. The
// token names the account ("google:ACCOUNT"); the stand-in game server takes it as the service's
// proof of that account. The device's `account NAME` command picks the test account.
package standin.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.SignInAccount
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtilLight
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

object SignInServices {
    /** The account the person is signed in with on the device (a system property: it outlasts the app's restarts). */
    var account: String
        get() = System.getProperty(ACCOUNT, "player1")
        set(value) { System.setProperty(ACCOUNT, value) }

    /** The service's answer to a sign-in screen an SDK started (result code and data), or null for another screen. */
    fun answer(request: Intent): Pair<Int, Intent>? = when (request.action) {
        GOOGLE_SIGN_IN -> Activity.RESULT_OK to Intent().putExtra("signInAccount", googleAccount())
        else -> null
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
    private const val ACCOUNT = "standin.device.account"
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
