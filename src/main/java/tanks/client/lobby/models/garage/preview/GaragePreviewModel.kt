/*
 * Loads the garage preview's 3D box and skybox texture when the object loads, then reports them to
 * Redux state through an InitGarageResources action. A gateway subscription ties the resources'
 * lifetime to matchmaking. Registering for a match unloads both resources and dispatches Unload,
 * while a Load action loads them again. Unloading the object drops the subscription and dispatches
 * Unload.
 */
package tanks.client.lobby.models.garage.preview

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.resources.Resource
import alternativa.resources.resource.ResourceLoaderService
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import com.minofen.redux.model.ReduxToModelGateway
import platform.loading.BatchResourceLoader
import projects.tanks.multiplatform.garage.models.garagepreview.GaragePreviewModelBase
import projects.tanks.multiplatform.garage.models.garagepreview.MountItemProperty
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.home.GaragePreviewActions
import tanks.client.lobby.redux.matchmaking.MatchmakingActions

class GaragePreviewModel : GaragePreviewModelBase(), ObjectLoadListener, ObjectUnloadListener {
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()
    private val resourceLoaderService by ServiceDelegate<ResourceLoaderService>()
    /**
     * Both resources are read from initParam on each access, so load, unload and the loaded check
     * all act on the same pair.
     */
    private val garageBox3DS: Tanks3DSResource
        get() = initParam.garageBox
    private val skyBoxFrontSide: TextureResource
        get() = initParam.skyboxFrontSide

    override fun initMountedItemsProperties(properties: List<MountItemProperty>) {
    }

    override fun objectLoaded() {
        // Wrappers are built once here and captured by the subscription handlers below, which call
        // them instead of the plain methods.
        val loadResourcesFunction = getFunctionWrapper(::loadResources)
        val unloadResourcesFunction = getFunctionWrapper(::unloadResources)
        loadResources()

        // The subscription is keyed by this model, and objectUnloaded uses the same key to
        // unsubscribe.
        gateway.subscribe(this) {
            add(MatchmakingActions.Registered::class) {
                unloadResourcesFunction.invoke()
                gateway.dispatch(GaragePreviewActions.Unload)
            }
            add(GaragePreviewActions.Load::class) { action ->
                loadResourcesFunction.invoke()
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
        gateway.dispatch(GaragePreviewActions.Unload)
    }

    private fun loadResources() {
        // If both are already loaded, the action is dispatched at once. If either is missing, both
        // go to a batch loader whose callback dispatches the same action.
        if (resourceLoaderService.isResourceLoaded(garageBox3DS) && resourceLoaderService.isResourceLoaded(skyBoxFrontSide)) {
            initGarageResources()
        } else {
            BatchResourceLoader(resourceLoaderService, getFunctionWrapper(::initGarageResources))
                    .load(listOf<Resource>(garageBox3DS, skyBoxFrontSide))
        }
    }

    private fun unloadResources() {
        resourceLoaderService.unload(garageBox3DS)
        resourceLoaderService.unload(skyBoxFrontSide)
    }

    private fun initGarageResources() {
        gateway.dispatch(GaragePreviewActions.InitGarageResources(initParam))
    }
}
