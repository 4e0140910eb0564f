/*
 * Tracks whether the app UI is hidden by setting a flag on World. The flag turns true when the
 * system reports the UI hidden through onTrimMemory, and false whenever any activity resumes.
 * Every other lifecycle and memory callback does nothing.
 */
package com.obraro.mobile

import alternativa.tanks.World
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

class ApplicationLifeCycleHandler : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

	override fun onActivityResumed(activity: Activity) {
		World.background = false
	}

	override fun onTrimMemory(level: Int) {
		// Only this trim level marks the app as backgrounded; other levels leave the flag
		// unchanged.
		if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
			World.background = true
		}
	}

	override fun onActivityPaused(activity: Activity) = Unit

	override fun onActivityStarted(activity: Activity) = Unit

	override fun onActivityDestroyed(activity: Activity) = Unit

	override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) = Unit

	override fun onActivityStopped(activity: Activity) = Unit

	override fun onActivityCreated(activity: Activity, bundle: Bundle?) = Unit

	override fun onConfigurationChanged(configuration: Configuration) = Unit

	override fun onLowMemory() = Unit
}
