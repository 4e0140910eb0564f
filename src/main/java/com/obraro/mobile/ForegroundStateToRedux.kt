/*
 * Forwards the app's foreground state into the Redux store: an activity resume marks it foreground
 * and a pause marks it background. A SetForeground action is dispatched through the gateway only
 * when the value changes.
 */
package com.obraro.mobile

import alternativa.ServiceDelegate
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions

class ForegroundStateToRedux : Application.ActivityLifecycleCallbacks {

	private var foreground: Boolean = false

	private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

	override fun onActivityPaused(activity: Activity) {
		setForeground(false)
	}

	override fun onActivityResumed(activity: Activity) {
		setForeground(true)
	}

	private fun setForeground(current: Boolean) {
		// Repeats are dropped, but switching activities still dispatches false then true, because
		// the old activity pauses before the new one resumes.
		if (foreground != current) {
			foreground = current
			gateway.dispatch(NavigationActions.SetForeground(foreground))
		}
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
	override fun onActivityDestroyed(activity: Activity) = Unit
	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
	override fun onActivityStarted(activity: Activity) = Unit
	override fun onActivityStopped(activity: Activity) = Unit
}
