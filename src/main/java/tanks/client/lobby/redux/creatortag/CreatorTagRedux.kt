/*
 * Sets the creator tag length limit to 16 as a compile-time constant.
 */
package tanks.client.lobby.redux.creatortag

const val MAX_CREATOR_TAG_LENGTH = 16
