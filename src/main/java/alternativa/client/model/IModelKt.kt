/*
 * Reified IModel shortcuts that key data by the type argument; getOrPutData calls factory only
 * when the slot is empty.
 */
package alternativa.client.model

inline fun <reified T: Any> IModel.getData(): T? = getData(T::class)

inline fun <reified T: Any> IModel.getMandatoryData(): T = getMandatoryData(T::class)

inline fun <reified T: Any> IModel.getOrPutData(factory: () -> T): T {
  var data = getData<T>()
  if (data == null) {
    data = factory()
    putData(T::class, data)
  }
  return data
}
