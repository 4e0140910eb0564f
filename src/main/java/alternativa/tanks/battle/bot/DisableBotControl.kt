package alternativa.tanks.battle.bot

import alternativa.tanks.entity.EntityMessage

/**
 * Data-less message; on receipt BotControlComponent clears its bot-control-allowed flag.
 */
object DisableBotControl : EntityMessage
