/*
 * Uses the base clan panel model unchanged and adds no members of its own.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.panel.clanpanel.ClanPanelModelBase

class ClanPanelModel() : ClanPanelModelBase()
