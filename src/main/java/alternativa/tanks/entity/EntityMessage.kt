package alternativa.tanks.entity

/** Base interface for all entity messages. */
interface EntityMessage
