/*
 * Marker type; shopReducer routes any implementing action to showcaseReloadReducer.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Action

interface ShowcaseReloadAction: Action
