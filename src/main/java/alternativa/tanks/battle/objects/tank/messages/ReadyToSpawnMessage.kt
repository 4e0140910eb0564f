package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

/**
 * Singleton entity message carrying no data, shared by all senders.
 */
object ReadyToSpawnMessage : EntityMessage
