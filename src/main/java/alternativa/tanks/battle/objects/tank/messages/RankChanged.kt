package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Entity message carrying newRank as an Int fixed at construction.
 */
class RankChanged(val newRank: Int): EntityMessage
