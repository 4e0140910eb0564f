/*
 * Declares the social network panel model, whose link, unlink and validation callbacks all do
 * nothing.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.socialnetwork.SocialNetworkPanelModelBase

class SocialNetworkPanelModel : SocialNetworkPanelModelBase() {
  override fun linkCreated(socialNetworkId: String) {}
  override fun linkAlreadyExists(socialNetworkId: String) {}
  override fun unlinkSuccess(socialNetworkId: String) {}
  override fun validationFailed() {}
}
