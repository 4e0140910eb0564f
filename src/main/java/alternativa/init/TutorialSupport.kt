/*
 * Runs the battle tutorial, at most one at a time. playTutorial switches to Dispatchers.Space and
 * guards re-entry with isTutorialActive. It then loads resource metadata and the game-type catalog
 * from app assets, registers both as OSGi services, and enables asset-backed data providers while
 * the tutorial game runs. The flag and the provider switch are reset even if the game throws.
 */
package alternativa.init

import alternativa.ServiceDelegate
import alternativa.client.Space
import alternativa.osgi.OSGi
import alternativa.resources.loader.impl.AndroidAssetDataProviderFactory
import alternativa.resources.loader.impl.AndroidAssetFileLoader
import alternativa.tanks.battle.tutorial.TutorialGame

import android.content.Context

import com.minofen.redux.model.ReduxToModelGateway

import java.io.InputStreamReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import platform.client.gametypes.GameTypesCatalog
import platform.client.resource.ResourceMetadataRegistry

import tanks.client.lobby.redux.TOState

var isTutorialActive = false

val context: Context by ServiceDelegate()

val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

/**
 * True until the lobby store records the tutorial as complete.
 */
fun shouldPlayTutorial() = !gateway.store.state.battleTutorialState.isTutorialComplete

suspend fun playTutorial() {
    // The check and set of isTutorialActive both run on Dispatchers.Space.
    withContext(Dispatchers.Space) {
        // A second call while one is running fails at once instead of waiting.
        if (isTutorialActive) throw RuntimeException("Tutorial already running")
        isTutorialActive = true

        val assets = context.assets
        val provider = AndroidAssetFileLoader(assets)
        val tutorialGame = TutorialGame()
        val meta = ResourceMetadataRegistry.load(provider)
        val config = GameTypesCatalog.create(loadAssetFile("config/gametypes.json"))
        OSGi.instance.registerService(GameTypesCatalog::class, config)
        OSGi.instance.registerService(ResourceMetadataRegistry::class, meta)
        AndroidAssetDataProviderFactory.isEnabled = true
        try {
            tutorialGame.run()
        } finally {
            // These resets run whether run() returns normally or throws.
            isTutorialActive = false
            AndroidAssetDataProviderFactory.isEnabled = false
        }
    }
}

fun loadAssetFile(path: String): String {
    val input = context.assets.open(path)
    // use closes the reader and its asset stream even if reading throws; bytes are decoded with
    // the platform default charset.
    return InputStreamReader(input).use { it.readText() }
}
