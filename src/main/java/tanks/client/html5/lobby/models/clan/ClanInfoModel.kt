/*
 * Uses the base clan info model unchanged and adds no members of its own.
 */
package tanks.client.html5.lobby.models.clan

import projects.tanks.multiplatform.clans.clan.info.ClanInfoModelBase

class ClanInfoModel : ClanInfoModelBase()
