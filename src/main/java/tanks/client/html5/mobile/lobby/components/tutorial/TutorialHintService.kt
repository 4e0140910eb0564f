/*
 * Process-wide cache that gives each tutorial step one TutorialHintHolder, made on the first
 * getHintHolder call and reused until clear(). It also holds the isTutorialDisabled flag that
 * TutorialManagerFragment sets.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import java.util.HashMap

import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep

object TutorialHintService {
	private val hints: HashMap<AndroidLobbyTutorialStep, TutorialHintHolder> = HashMap()
	var isTutorialDisabled: Boolean = false

	fun getHintHolder(hint: AndroidLobbyTutorialStep): TutorialHintHolder {
		var result = hints[hint]
		if (result == null) {
			result = TutorialHintHolder(hint)
			hints[hint] = result
		}
		return result
	}

	fun clear() {
		hints.clear()
	}
}
