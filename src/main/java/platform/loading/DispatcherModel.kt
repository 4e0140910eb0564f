/*
 * Handles three server requests: load an object's dependencies, apply model data to loaded
 * objects, and unload objects. For dependencies, the request is stored when a reply is expected,
 * and non-lazy resources go to one shared batch loader kept in the model's data. When that batch
 * drains, the stored callback id is sent back to the server and both stored entries are cleared.
 * Object data is first split into per-object model init params, and then the load listeners are
 * fired.
 */
package platform.loading

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.PacketLoadedListener
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.resources.resource.ResourceLoaderService
import platform.loading.errors.ModelNotFoundError
import platform.multiplatform.core.general.spaces.loading.dispatcher.DispatcherModelBase
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

class DispatcherModel : DispatcherModelBase() {

  private val modelRegister: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
  private val resourceLoaderService: ResourceLoaderService by ServiceDelegate(ResourceLoaderService::class, null)

  override fun loadDependencies(dependencies: ObjectsDependencies) {
    // A positive callbackId means the server awaits a reply. Storing the request lets
    // onBatchLoadingComplete read the id later.
    if (dependencies.callbackId > 0) putData(ObjectsDependencies::class, dependencies)

    if (dependencies.resources.isNotEmpty()) {
      // Every resource, lazy or not, is recorded on the space, but only non-lazy ones are loaded
      // below.
      Model.currentObject.space.saveResourceRefs(dependencies.resources)
      val batchResource: BatchResourceLoader =
          getData(BatchResourceLoader::class) ?: run {
            val batchLoader = createBatchLoader()
            putData(BatchResourceLoader::class, batchLoader)
            batchLoader
          }
      batchResource.load(dependencies.resources.filter {
        !it.resourceInfo.isLazy
      })
    } else if (dependencies.callbackId > 0 && getData(BatchResourceLoader::class) == null) {
      onBatchLoadingComplete()
    }
  }

  private fun createBatchLoader(): BatchResourceLoader {
    return BatchResourceLoader(resourceLoaderService, getFunctionWrapper(::onBatchLoadingComplete))
  }

  private fun onBatchLoadingComplete() {
    // With no reply awaited the drained loader is dropped too, so a later request without resources is answered at once.
    val dependencies = clearData(ObjectsDependencies::class) ?: run { clearData(BatchResourceLoader::class); return }
    server.dependeciesLoaded(dependencies.callbackId)

    // Dropping the loader makes the next request with resources build a fresh one.
    clearData(BatchResourceLoader::class)
  }

  override fun loadObjectsData(objectsData: ObjectsData) {
    loadModelData(objectsData)
    notifyLoadListeners(objectsData.objects)
  }

  private fun loadModelData(objectsData: ObjectsData) {
    val modelsData = objectsData.modelsData
    val space = Model.currentObject.space

    // Example: entries [id 0 data 5L, id 12, id 17, id 0 data 9L, id 12] give object 5 models 12
    // and 17, and object 9 model 12.
    var i = 0
    while (i < modelsData.size) {
      // An entry with id 0 holds the object id; the entries after it are that object's models
      val objectId = modelsData[i].data as Long
      val gameObject = space.getLoadedObject(objectId)
      i++

      var j = i
      // j stops at the next id-0 entry or at the end, which bounds this object's models.
      while (j < modelsData.size && modelsData[j].id != 0L) j++

      while (i < j) {
        val modelData = modelsData[i++]
        // An unknown model id throws and aborts the rest of the data. Models already initialized
        // keep their params.
        val model = modelRegister.getModel(modelData.id) ?: throw ModelNotFoundError(space.id, objectId, modelData.id, modelRegister.models.size)
        model.putInitParams(gameObject, modelData.data)
      }
    }
  }

  private fun notifyLoadListeners(objects: List<IGameObject>) {
    for (index in objects.indices) objects[index].notifyObjectLoadListeners()
    // Packet-loaded events run only after every object in the list has had its load notification.
    for (index in objects.indices) objects[index].event(PacketLoadedListener::class).onPacketLoaded()
  }

  private fun IGameObject.notifyObjectLoadListeners() {
    // Load listeners are skipped while the space is not running, but the packet-loaded event is
    // still sent.
    if (space.isRunning) {
      event(ObjectLoadListener::class).objectLoaded()
      event(ObjectLoadPostListener::class).objectLoadedPost()
    }
  }

  override fun unloadObjects(objects: List<IGameObject>) {
    val space = Model.currentObject.space
    for (index in objects.indices) space.destroyObject(objects[index].id)
  }
}
