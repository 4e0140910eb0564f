package alternativa.client.type.impl

import alternativa.client.model.AdaptFactory
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameClass
import alternativa.client.type.IGameObject
import alternativa.client.type.IGameObjectInternal
import alternativa.client.type.ISpace
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class GameObject(override val id: Long,
                 override val gameClass: IGameClass,
                 override val name: String,
                 override val space: ISpace) : IGameObject, IGameObjectInternal {
    private val data: ConcurrentHashMap<IModel, MutableMap<Any, Any>> by lazy { ConcurrentHashMap<IModel, MutableMap<Any, Any>>() }

    override var isDestroyed: Boolean = false
        private set

    /*
     * События, которые будет генерировать игровой объект
     */
    private val _events: HashMap<KClass<*>, Any> by lazy { HashMap<KClass<*>, Any>() }

    private val _adapts: HashMap<KClass<*>, Any?> by lazy { HashMap<KClass<*>, Any?>() }

    private val _notNullAdapts: HashMap<KClass<*>, Any> by lazy { HashMap<KClass<*>, Any>() }

    private val _multiAdapts: HashMap<Any, Any> by lazy { HashMap<Any, Any>() }

    override fun toString() = "[GameObject id=$id]"

    /**
     * Возвращает указанный адаптер.
     * Если соответствующая модель не найдена, генерирует ошибку.
     * Метод следует использовать в тех случаях,
     * когда необходимо убедиться в наличии требуемой модели у данного объекта.
     * @param interf Адаптер, который надо получить.
     * Определяет тип модели, методы которой будут доступны по данному интерфейсу
     * @return Объект, который предоставляет методы указанной модели
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T: Any> adapt(interf: KClass<T>): T {
        // Only non-null adapters reach this cache, so a missing model throws on every call rather
        // than once.
        return _notNullAdapts.getOrPut(interf) {
            adaptOrNull(interf)
                    ?: throw Error("GameObject::_adapt() No models have been found. Object: $this, interface: $interf")
        } as T
    }

    /**
     * Возвращает указанный адаптер.
     * Если соответствующая модель не найдена, возвращает null.
     * @param interf Адаптер, который надо получить.
     * Определяет тип модели, методы которой будут доступны по данному интерфейсу
     * @return Объект, который предоставляет методы указанной модели
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> adaptOrNull(interf: KClass<T>): T? {
        // getOrPut treats a stored null as absent, so when no model matches, _adapt runs again on
        // each call.
        return _adapts.getOrPut(interf) { _adapt(interf) } as T?
    }

    /**
     * Возвращает указанное событие
     * @param interf Событие, которое надо получить
     * Определяет тип события, методы которой будут доступны по данному интерфейсу
     * @return Объект, который может генерировать события
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> event(interf: KClass<T>): T {
        // Unlike adapters, an event is built from every matching model, whether there are none,
        // one or many.
        return _events.getOrPut(interf) { _event(interf) } as T
    }

    /**
     * @return true - если данный объект поддерживает интерфейсы указанной модели, иначе false
     */
    override fun hasModel(interf: KClass<*>):Boolean {
        return this.gameClass.getModelsByInterface(interf).isNotEmpty()
    }

    /**
     * Устанавливает данные в указанную модель.
     * Данные - любой объект, который ассоциируется с моделью и клиентским объектом.
     * @param model Модель, с которой ассоциируются данные.
     * Параметр может содержать любой объект, который является моделью или наследуется от Model.
     * @param type Класс устанавливаемых данных
     * @param params Устанавливаемые данные
     */
    override fun <T: Any> putData(model: Model<*>, type: KClass<T>, params: T) {
        // Data is keyed first by model, then by data class; a second put with the same type
        // replaces the earlier value.
        data.getOrPut(model) { HashMap<Any, Any>() }[type] = params
    }


    /**
     * Возвращает данные, ассоциированные с моделью
     * Данные ассоциируются с моделью с помощью IGameObject.putData().
     * @param model Модель, с которой ассоциируются данные.
     *  Параметр может содержать любой объект, который является моделью или наследуется от Model.
     * @param T Класс данных
     * @return Данные, ассоциированные с моделью.
     * Если таковых не имеется или не определена модель,
     * которой ассоциированы данные, возвращает null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getData(model: Model<*>, type: KClass<T>): T? {
        // Returns null when the model has no data at all or none of this type.
        return data[model]?.get(type) as T?
    }

    /**
     * Очищает данные, ассоциированные с указанной моделью
     * @param model Модель, которой ассоциированы данные
     * @param T Класс данных
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> clearData(model: Model<*>, type: KClass<T>): T? {
        return data[model]?.remove(type) as T?
    }


    /*
     * Поиск и создание адаптера
     */
    private fun <T : Any> _adapt(interf: KClass<T>): T? {
        val models = this.gameClass.getModelsByInterface(interf)
        val length = models.size
        if (length == 0) {
            return null
        } else if (length > 1) {
            throw Error("GameObject::_adapt() Multiple models have been found. Object: $this, interface: $interf")
        }

        return AdaptFactory.createAdapt(interf, this, models)
    }

    /*
     * Поиск и создание события
     */
    private fun <T : Any> _event(interf: KClass<T>): T {
        val models = this.gameClass.getModelsByInterface(interf)
        return AdaptFactory.createEvent(interf, this, models)
    }

    fun destroy() {
        // Clears me:
        gameClass.clearModelsInitParams(this)
        // isDestroyed is set only after both clearing steps finish, so if either throws, the
        // object is not marked destroyed.
        clearModelData()

        // Total destroyed me:
        isDestroyed = true
    }

    private fun clearModelData() {
        data.forEach {
            for ((_, v) in it.value) {
                // AutoCloseable values are closed before the map is cleared; other values are
                // simply dropped.
                if (v is AutoCloseable) v.close()
            }
        }
        data.clear()
    }
}
