/*
 * Marker interface with no members, implemented by each entity class here so they share one type.
 */
package platform.client.gametypes.entities

interface GameTypeEntity
