/*
 * Money box types a MoneyBoxItemCC can carry in its type field.
 */
package projects.tanks.multiplatform.panel.model.moneybox.shopitem

enum class MoneyBoxTypeEnum {
    STANDARD,
    SECRET,
    EVENT
}
