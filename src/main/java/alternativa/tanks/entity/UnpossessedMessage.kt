/*
 * Message an entity sends itself when isPossessed becomes false.
 */
package alternativa.tanks.entity

object UnpossessedMessage : EntityMessage
