/*
 * Composite ActivityListener that passes each callback, with its arguments unchanged, to every
 * listener in its public list, in list order. Callers register by adding to the list directly. An
 * empty list makes every call do nothing.
 */
package projects.tanks.android.sdk.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import projects.tanks.android.sdk.ActivityListener

class ActivityListeners : ActivityListener {

	/**
	 * Public and mutable so that owners add and remove listeners themselves; a listener added
	 * twice receives each event twice.
	 */
	public val listeners = ArrayList<ActivityListener>()

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		// An exception thrown by one listener stops delivery to the listeners after it in the
		// list.
		listeners.forEach {
			it.onActivityCreated(activity, savedInstanceState)
		}
	}

	override fun onActivityDestroyed(activity: Activity) {
		listeners.forEach {
			it.onActivityDestroyed(activity)
		}
	}

	override fun onActivityPaused(activity: Activity) {
		listeners.forEach {
			it.onActivityPaused(activity)
		}
	}

	override fun onActivityResumed(activity: Activity) {
		listeners.forEach {
			it.onActivityResumed(activity)
		}
	}

	override fun onActivityStarted(activity: Activity) {
		listeners.forEach {
			it.onActivityStarted(activity)
		}
	}

	override fun onNewIntent(activity: Activity, data: Intent?) {
		listeners.forEach {
			it.onNewIntent(activity, data)
		}
	}

	override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
		listeners.forEach {
			it.onActivityResult(activity, requestCode, resultCode, data)
		}
	}

	override fun onActivityRestart(activity: Activity) {
		listeners.forEach {
			it.onActivityRestart(activity)
		}
	}
}
