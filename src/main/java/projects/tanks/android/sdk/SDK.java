/*
 * Declares the hooks a partner channel fills in and the game calls. Configure methods take texts,
 * an image and callbacks typed as Kotlin function objects, login and logout methods drive the
 * sign-in flow, and getters expose the texts, image and exit handler. Function0<Unit> is a
 * no-argument callback, and Function0<String> produces a string.
 */
package projects.tanks.android.sdk;

import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * What a partner channel configures and the game reads. Declared in Java so that Kotlin callers
 * may read the getters as properties (ChinaSDKService.loginButtonText and the like).
 */
public interface SDK {
    void addActivityListener(ActivityListener activityListener);

    void configureLogin(String loginButtonText, Drawable loginButtonImage, Function0<Unit> onResumeLoginForm,
                        Function0<Unit> onUserPressLoginButton, Function0<Unit> onUserLogin, Function0<Unit> userTryLogout);

    void configureEntranceDescription(String entranceDescription);

    /**
     * The factory receives a BillingCallback and a String and returns a BillingManager.
     */
    void configureBilling(Function2<BillingCallback, String, BillingManager> billingFactory);

    void login(String data);

    void onUserLogin();

    void onUserTryLogout(Function0<Unit> onUserConfirmLogout, Function0<Unit> onUserCancelLogout);

    void configureEulaText(Function0<String> eulaTextFactory);

    void configurePrivacyText(Function0<String> privacyTextFactory);

    String getEulaText();

    String getPrivacyText();

    Drawable getLoginButtonImage();

    String getLoginButtonText();

    String getEntranceDescription();

    void userCancelLogout();

    void userConfirmLogout();

    void configureUserInformation(UserInformationListener listener);

    /**
     * The handler is given a no-argument callback as its only parameter, and
     * getOnRequestApplicationExit returns the same function type.
     */
    void configureOnRequestApplicationExit(Function1<Function0<Unit>, Unit> handler);

    Function1<Function0<Unit>, Unit> getOnRequestApplicationExit();
}
