/*
 * Plain subclass of the generated group info base, adding no behavior.
 */
package tanks.client.html5.lobby.models.matchmaking

import projects.tanks.multiplatform.battlefield.models.battle.gui.group.MatchmakingGroupInfoModelBase

class MatchmakingGroupInfoModel: MatchmakingGroupInfoModelBase()
