/*
 * Lets texture sets name embedded bitmaps either by raw resource id or by asset file name,
 * resolved lazily in both cases.
 */
package alternativa.tanks.battle.objects.tank.hud

import tanks.client.android.ui.resource.EmbeddedResources

abstract class TexturesCollection {
    fun lazyProvider(id: Int) = lazy { getProvider(id) }
    fun getProvider(id: Int) = EmbeddedResources.getBitmapProvider(id)
    fun lazyProvider(assetFileName: String) = lazy { EmbeddedResources.getBitmapProvider(assetFileName) }
}
