/*
 * Exception whose message records the space, class or object and model ids, and the registry's
 * model count.
 */
package platform.loading.errors

class ModelNotFoundError(spaceId: Long, objectId: Long, modelId: Long, existsModelsCount: Int) :
        Exception("Model not found. Space id: $spaceId. Class or object id: $objectId. Model id: $modelId. Models in registry $existsModelsCount")
