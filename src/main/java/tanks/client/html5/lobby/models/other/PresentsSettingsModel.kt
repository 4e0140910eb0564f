/*
 * Empty subclass of the presents settings base, adding no behavior.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.panel.model.presents.PresentsSettingsModelBase

class PresentsSettingsModel : PresentsSettingsModelBase() {
}
