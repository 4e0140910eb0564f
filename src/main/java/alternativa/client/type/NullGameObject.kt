/*
 * A singleton IGameObject with id -1. Every other member throws UnsupportedOperationException.
 * Code tests for it first, as getInitParam does, rather than calling into it.
 */
package alternativa.client.type

import kotlin.reflect.KClass

object NullGameObject: IGameObject {
    /**
     * The id is the only member that can be read without throwing.
     */
    override val id: Long = -1
    override val space: ISpace
        get() = throw UnsupportedOperationException()

    override val name: String
        get() = throw UnsupportedOperationException()

    override val gameClass: IGameClass
        get() = throw UnsupportedOperationException()

    override val isDestroyed: Boolean
        get() = throw UnsupportedOperationException()

    override fun <T:Any> adapt(interf: KClass<T>): T {
        throw UnsupportedOperationException()
    }

    override fun <T:Any> adaptOrNull(interf: KClass<T>): T? {
        throw UnsupportedOperationException()
    }

    override fun hasModel(modelInterface: KClass<*>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun <T:Any> event(interf: KClass<T>): T {
        throw UnsupportedOperationException()
    }


}
