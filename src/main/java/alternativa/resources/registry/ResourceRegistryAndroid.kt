package alternativa.resources.registry

import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.ResourceDataProvider
import kotlin.reflect.KClass

/**
 * Only the overload that takes resourceType ties a factory to the type number carried in
 * ResourceInfo. The other overload takes only the class and its factory.
 */
interface ResourceRegistryAndroid {

    /**
     * Регистрация классов Resource и их фабрики
     * @param resourceClass класс ресурса
     * @param factory данный класс ответственен за создание ресурса
     */
    fun<T: Resource> registerResourceType(resourceType: Int, resourceClass: KClass<T>,
                                          factory: (data: ResourceInfo, dataProvider: ResourceDataProvider) -> T)

    /**
     * Регистрация классов Resource и их фабрики
     * @param resourceClass класс ресурса
     * @param factory данный класс ответственен за создание ресурса
     */
    fun<T: Resource> registerResourceType(resourceClass: KClass<T>,
                                          factory: (data: ResourceInfo, dataProvider: ResourceDataProvider) -> T)
}
