/*
 * Marker type for placement keys in video advertisement state maps.
 */
package tanks.client.lobby.redux.advertisement

interface VideoPlacement
