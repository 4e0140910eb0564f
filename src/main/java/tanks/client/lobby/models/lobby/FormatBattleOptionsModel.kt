/*
 * Adds nothing to its base model; it declares no members.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.battleselect.model.formatbattle.FormatBattleOptionsModelBase

class FormatBattleOptionsModel : FormatBattleOptionsModelBase()
