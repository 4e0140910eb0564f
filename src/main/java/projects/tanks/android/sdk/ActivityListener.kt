/*
 * Declares the callbacks an Android activity's lifecycle events, new intents and activity results
 * are delivered through. ActivityListeners implements it to pass each call on to a list of
 * registered listeners; both Intent parameters may be null.
 */
package projects.tanks.android.sdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle

public interface ActivityListener {
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)
    fun onActivityStarted(activity: Activity)
    fun onActivityResumed(activity: Activity)
    fun onActivityRestart(activity: Activity)
    fun onActivityPaused(activity: Activity)
    fun onActivityDestroyed(activity: Activity)

    fun onNewIntent(activity: Activity, data: Intent?)
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
}
