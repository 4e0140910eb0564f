/*
 * Binds the Telegram entrance model base without adding any client behaviour.
 */
package tanks.client.lobby.models.other

import projects.tanks.multiplatform.entrance.model.entrance.telegram.TelegramEntranceModelBase

class TelegramEntranceModel: TelegramEntranceModelBase() {
}
