/*
 * Constructor data of the presents settings model, with a single flag that is false by default.
 */
package projects.tanks.multiplatform.panel.model.presents

/**
 Настройки подарков.
 */
class PresentsSettingsCC(
    /**
     Разрешено ли получение подарков.
     */
    var receivePresentsEnabled: Boolean = false
) {
    override fun toString(): String  = "PresentsSettingsCC [" +
            "receivePresentsEnabled = $receivePresentsEnabled " +
    "]"

}
