/*
 * Each value is a reason given to showMoneyBox and sent through the enum codec.
 */
package projects.tanks.multiplatform.panel.model.moneybox

enum class ShowMoneyBoxReason {
    PREVIOUS_BY_FIRST_HOME_ENTER,
    CURRENT_BY_USER_ACTION,
    CURRENT_BY_FULLNESS_MORE_50,
    CURRENT_BY_FULLNESS_MORE_80,
    CURRENT_BY_FULLNESS_100
}
