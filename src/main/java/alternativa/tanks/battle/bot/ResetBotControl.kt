package alternativa.tanks.battle.bot

import alternativa.tanks.entity.EntityMessage

/**
 * Data-less message; on receipt BotControlComponent forces its inBackground state to true.
 */
object ResetBotControl : EntityMessage
