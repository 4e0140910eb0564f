/*
 * Joins the element registered for one step with the callbacks its consumer sets. Both the element
 * and the callbacks are stored, so they are applied whichever arrives first.
 */
package tanks.client.html5.mobile.lobby.components.tutorial

import android.view.View
import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep

class TutorialHintHolder(val step: AndroidLobbyTutorialStep) {

    var tutorialElement: TutorialElement? = null

    private var onViewUpdatedCallback: ((View?) -> Unit)? = null

    private var onRegisterCallBack: (TutorialElement) -> Unit = {}

    fun setOnViewUpdatedCallback(callback: ((View?) -> Unit)?) {
        onViewUpdatedCallback = callback
        tutorialElement?.setOnViewUpdatedCallback(callback)
    }

    fun setOnRegisterCallback(callback: (TutorialElement) -> Unit) {
        onRegisterCallBack = callback

        tutorialElement?.let {
            callback.invoke(it)
        }
    }

    fun register(tutorialElement: TutorialElement) {
        this.tutorialElement = tutorialElement
        tutorialElement.setOnViewUpdatedCallback(onViewUpdatedCallback)
        onRegisterCallBack.invoke(tutorialElement)
    }

    fun unregister(tutorialElement: TutorialElement) {
        // Only the stored element is cleared, so an older element detaching after a newer one has
        // registered does not drop the newer one.
        if (tutorialElement == this.tutorialElement) this.tutorialElement = null
    }
}
