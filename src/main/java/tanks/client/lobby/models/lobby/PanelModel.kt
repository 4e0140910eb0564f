/*
 * Declares the lobby panel model with no behavior beyond its base class.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.panel.PanelModelBase

class PanelModel : PanelModelBase()
