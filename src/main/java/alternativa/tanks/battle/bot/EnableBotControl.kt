package alternativa.tanks.battle.bot

import alternativa.tanks.entity.EntityMessage

/**
 * Data-less message; on receipt BotControlComponent sets its bot-control-allowed flag.
 */
object EnableBotControl : EntityMessage
