/*
 * Plain subclass of the chat communication panel base, with no added behavior.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.chat.models.CommunicationPanelModelBase

class CommunicationPanelModel() : CommunicationPanelModelBase()
