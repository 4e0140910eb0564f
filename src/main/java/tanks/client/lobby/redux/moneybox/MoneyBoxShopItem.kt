/*
 * Immutable value describing a money box shop item by its id, type and novelty.
 */
package tanks.client.lobby.redux.moneybox

import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxNoveltyEnum
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

data class MoneyBoxShopItem(val id: Long, val type: MoneyBoxTypeEnum, val novelty: MoneyBoxNoveltyEnum)
