/*
 * Uses the team-deathmatch base model as it is, adding no behaviour of its own.
 */
package tanks.client.lobby.models.battleselect.info

import projects.tanks.multiplatform.battleservice.model.battle.tdm.BattleTDMModelBase

class BattleTDMInfoModel : BattleTDMModelBase()
