/*
 * Wraps a function of a Shop store as a typed AbstractThunk.
 */
package tanks.client.lobby.redux.shop

import com.minofen.redux.Store
import com.minofen.redux.middlewares.AbstractThunk

open class ShopThunk<T>(thunk: (Store<Shop>) -> T
) : AbstractThunk<T, Shop>(thunk)
