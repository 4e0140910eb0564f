/*
 * Adds nothing to its base model; every member is inherited unchanged.
 */
package tanks.client.lobby.models.lobby.challenge.battlepass

import projects.tanks.multiplatform.panel.model.shop.challenges.battlepass.BattlePassPackageModelBase

class BattlePassPackageModel : BattlePassPackageModelBase()
