/*
 * Declares a lobby model that adds nothing to its inherited base.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.droppablegold.UserDroppableGoldSettingsModelBase

class UserDroppableGoldSettingsModel: UserDroppableGoldSettingsModelBase()
