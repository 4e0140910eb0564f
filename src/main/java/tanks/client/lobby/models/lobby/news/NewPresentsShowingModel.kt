/*
 * Answers the server's request to show a presents alert with nothing.
 */
package tanks.client.lobby.models.lobby.news

import projects.tanks.multiplatform.panel.model.presents.NewPresentsShowingModelBase

class NewPresentsShowingModel : NewPresentsShowingModelBase() {
    override fun showAlert() {
    }
}
