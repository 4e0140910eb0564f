/*
 * Base class for models. Per-object data lives on the current game object, which is cast to
 * IGameObjectInternal and keyed by this model and a class, while init params are kept here in a
 * map keyed by game object. The current object comes from a static stack in the companion that is
 * pushed and popped around each proxied call or wrapped callback. Reading the current object is
 * checked against the space thread.
 */
package alternativa.client.model.impl

import alternativa.AlternativaLogger
import alternativa.buffer.allocateByteBuffer
import alternativa.client.model.IModel
import alternativa.client.type.IGameObject
import alternativa.client.type.IGameObjectInternal
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

abstract class Model<INIT_PARAM> : IModel {

  override var id: Long = 0

  /**
   * Caches isInstance results per interface class; a model's class never changes, so each answer
   * is computed once.
   */
  private val hasInterfaceCache = HashMap<KClass<*>, Boolean>()
  /**
   * Filled by putInitParams; an entry stays until clearInitParams runs with that object current.
   */
  var initParams = HashMap<IGameObject, Any>()

  override fun putInitParams(gameObject: IGameObject, params: Any) {
    initParams[gameObject] = params
  }

  /**
   * Reads the current object's entry with an unchecked cast, so a missing entry comes back as null
   * rather than throwing.
   */
  @Suppress("UNCHECKED_CAST")
  @get:JvmName("initParamOfCurrentObject")
  protected val initParam: INIT_PARAM
    get() = initParams[currentObject] as INIT_PARAM

  fun getInitParam(): INIT_PARAM = initParam

  @Suppress("UNCHECKED_CAST")
  protected val initParamOrNull: INIT_PARAM?
    get() = initParams[currentObject] as INIT_PARAM?

  override fun clearInitParams() {
    initParams.remove(currentObject)
  }

  protected inline fun <reified T: Any> runtimeData(): RuntimeDataDelegate<T> = RuntimeDataDelegate(T::class)

  protected inline fun <reified T: Any> nullableRuntimeData(): NullableRuntimeDataDelegate<T> = NullableRuntimeDataDelegate(
    T::class
  )

  /**
   * The cast requires the current object to implement IGameObjectInternal; any other IGameObject
   * fails with ClassCastException.
   */
  override fun <T: Any> getData(type: KClass<T>): T? = (currentObject as IGameObjectInternal).getData(this, type)

  override fun <T: Any> getMandatoryData(type: KClass<T>): T = getData(type) ?: error("No data for $type context: $currentObject")

  override fun <T: Any> putData(type: KClass<T>, params: T) = (currentObject as IGameObjectInternal).putData(this, type, params)

  protected inline fun <reified T: Any> mandatoryData(): T = getMandatoryData(T::class)

  protected inline fun <reified T: Any> putData(data: T) {
    putData(T::class, data)
  }

  override fun <T: Any> clearData(type: KClass<T>): T? = (currentObject as IGameObjectInternal).clearData(this, type)

  /**
   * Оборачиваем в функцию для учета текущего игрового объекта и многопоточности
   */
  protected fun getFunctionWrapper(function: () -> Unit): () -> Unit {
    // Captured at wrap time, so the callback later runs against the object that was current when
    // it was created, not the one current when it fires.
    val gameObject = currentObject
    return {
      // Here a destroyed object only logs and skips the call; the other two wrappers throw
      // instead.
      if (gameObject.isDestroyed) {
        AlternativaLogger.error(this, "Game object ${gameObject.id} is destroyed, function = $function")
      } else {
        // Pushing before and popping in finally keeps the stack balanced even if function throws.
        setCurrentObject(gameObject)
        try {
          function()
        } finally {
          popObject()
        }
      }
    }
  }

  /**
   * Оборачиваем в функцию для учета текущего игрового объекта и многопоточности
   */
  protected fun <T> getFunctionWrapper(function: (T) -> Unit): (T) -> Unit {
    val gameObject = currentObject
    return {
      if (gameObject.isDestroyed) {
        throw RuntimeException("Game object ${gameObject.id} is destroyed, function = $function")
      } else {
        setCurrentObject(gameObject)
        try {
          function(it)
        } finally {
          popObject()
        }
      }
    }
  }

  /**
   * Two-argument form: it makes the same capture, throws if the object is destroyed, and otherwise
   * pushes it around the call.
   */
  protected fun <T, U> getFunctionWrapper(function: (T, U) -> Unit): (T, U) -> Unit {
    val gameObject = currentObject
    return { a: T, b: U ->
      if (gameObject.isDestroyed) {
        throw RuntimeException("Game object ${gameObject.id} is destroyed, function = $function")
      } else {
        setCurrentObject(gameObject)
        try {
          function(a, b)
        } finally {
          popObject()
        }
      }
    }
  }

  override fun hasInterface(modelInterface: KClass<*>): Boolean {
    var b = hasInterfaceCache[modelInterface]
    if (b == null) {
      b = modelInterface.isInstance(this)
      hasInterfaceCache[modelInterface] = b
    }
    return b
  }

  companion object {
    @get:JvmName("sharedModelProtocolBuffer")
    val modelProtocolBuffer = ProtocolBuffer(allocateByteBuffer(100500), OptionalMap())

    fun getModelProtocolBuffer(): ProtocolBuffer = modelProtocolBuffer
    /**
     * Holds the saved previous values, one per active push; it may hold null.
     */
    private val objects = arrayListOf<IGameObject?>()

    private var currentObjectOrNull: IGameObject? = null

    /**
     * Saves the old current object and makes value current; pair every call with popObject.
     */
    fun setCurrentObject(value: IGameObject) {
      checkCallInSpaceThread()
      objects.add(currentObjectOrNull)
      currentObjectOrNull = value
    }

    fun popObject() {
      // Popping more times than pushing fails here with IllegalStateException instead of an index
      // error.
      check(objects.isNotEmpty()) { "No objects in stack" }
      val o = objects.last()
      objects.removeAt(objects.size - 1)
      currentObjectOrNull = o
    }

    /**
     * Throws outside any pushed context. Assigning pushes the object like setCurrentObject.
     */
    var currentObject: IGameObject
      @JvmName("currentObjectInContext")
      get() {
        checkCallInSpaceThread()
        // Null means no push is active, for example after the outermost popObject.
        return currentObjectOrNull ?: throw RuntimeException("GameObject in context is null")
      }
      @JvmName("pushCurrentObject")
      set(value) = setCurrentObject(value)

    fun getCurrentObject(): IGameObject = currentObject

    var `object`: IGameObject
      get() = currentObject
      set(value) = setCurrentObject(value)
  }

  /**
   * Backs runtimeData(): reads throw on an empty slot, and writes fill the current object's slot.
   */
  protected class RuntimeDataDelegate<T: Any>(val type: KClass<T>) {

    operator fun getValue(model: Model<*>, property: KProperty<*>): T = model.getMandatoryData(type)

    operator fun setValue(model: Model<*>, property: KProperty<*>, value: T) {
      model.putData(type, value)
    }
  }

  /**
   * Backs nullableRuntimeData(): reading an empty slot gives null, and assigning null clears the
   * slot.
   */
  protected class NullableRuntimeDataDelegate<T: Any>(val type: KClass<T>) {

    operator fun getValue(model: Model<*>, property: KProperty<*>): T? {
      return model.getData(type)
    }

    operator fun setValue(model: Model<*>, property: KProperty<*>, value: T?) {
      if (value == null) {
        model.clearData(type)
      } else {
        model.putData(type, value)
      }
    }
  }
}
