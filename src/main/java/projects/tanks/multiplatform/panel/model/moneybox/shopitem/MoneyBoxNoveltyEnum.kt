/*
 * Novelty values a MoneyBoxItemCC carries: current or previous.
 */
package projects.tanks.multiplatform.panel.model.moneybox.shopitem

enum class MoneyBoxNoveltyEnum {
    CURRENT,
    PREVIOUS
}
