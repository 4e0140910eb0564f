/*
 * Message an entity sends itself when isPossessed becomes true.
 */
package alternativa.tanks.entity

object PossessedMessage : EntityMessage
