/*
 * Holds one entity's components and a signal table keyed by message class, and connects the
 * entity's input to the world. Components are built by reflection, bound to the entity, then run
 * through initComponent and startComponent. initEntity does this for all components at once; after
 * that, createComponent does it as each component is created. A message sent to the entity reaches
 * only handlers registered for its exact runtime class. destroy tears down input, possession,
 * components and signals, in that order.
 */
package alternativa.tanks.entity

import alternativa.tanks.Signal1
import alternativa.tanks.SignalBinding
import alternativa.tanks.World
import alternativa.utils.changeNotifier
import java.util.NoSuchElementException
import kotlin.reflect.KClass

class BattleEntity(
    val id: Int,
    val world: World
) {
    /**
     * Keyed by the message's exact class. `on` creates each signal lazily, so sending a type
     * nobody listens to dispatches nothing.
     */
    private val signals = HashMap<KClass<*>, Signal1<EntityMessage>>()
    private val components = ArrayList<EntityComponent>(64)

    private val entityInput = EntityInputImpl()

    private var isInitialized = false
    var logger: ((String) -> Unit)? = null
    var tag = ""

    val input: EntityInput
        get() = entityInput

    /**
     * The notifier's callback sends PossessedMessage when given true and UnpossessedMessage when
     * given false, so possess and unpossess reach components through the normal message path.
     */
    var isPossessed: Boolean by changeNotifier(false) {
        if (it) {
            send(PossessedMessage)
        } else {
            send(UnpossessedMessage)
        }
    }
        private set

    fun possess() {
        isPossessed = true
    }

    fun unpossess() {
        isPossessed = false
    }

    fun enableInput() {
        entityInput.enableInput(world.input)
    }

    fun disableInput() {
        entityInput.disableInput()
    }

    /**
     * The flag is set between the two passes. Components created during initComponent are only
     * added, and the init loop picks them up. Components created during startComponent see the
     * flag and are initialized and started at once.
     */
    fun initEntity() {
        if (isInitialized) {
            throw IllegalStateException("Entity is alerady initialized")
        }
        initComponents()
        isInitialized = true
        startComponents()
    }

    private fun initComponents() {
        // The size is read on each pass, so a component created from initComponent (the tutorial's
        // stages) is initialized too.
        var i = 0
        while (i < components.size) {
            components[i++].initComponent()
        }
    }

    private fun startComponents() {
        // The range is fixed on entry, so a component that is created and started inside
        // startComponent is not started a second time here.
        for (i in 0 until components.size) {
            components[i].startComponent()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : EntityComponent> createComponent(componentClass: KClass<T>, initializer: (T.() -> Unit) = {}): T {
        val component = componentClass.java.getConstructor().newInstance() as T
        component.setEntity(this)
        component.initializer()
        components.add(component)
        if (isInitialized) {
            component.initComponent()
            component.startComponent()
        }
        return component
    }

    inline fun <reified T : EntityComponent> createComponent(noinline initializer: (T.() -> Unit) = {}): T {
        return createComponent(T::class, initializer)
    }

    /**
     * Scans linearly in insertion order and returns the first instance of the class, so asking for
     * an interface or superclass gives the earliest added match. Throws when nothing matches.
     */
    infix fun <T : IEntityComponent> getComponent(componentClass: KClass<T>): T {
        for (i in 0 until components.size) {
            val component = components[i]
            if (componentClass.java.isInstance(component)) {
                return component as T
            }
        }
        throw NoSuchElementException("Component $componentClass not found")
    }

    operator fun <T : IEntityComponent> get(componentClass: KClass<T>): T = getComponent(componentClass)

    inline fun <reified T : IEntityComponent> get(): T = getComponent(T::class)

    inline fun <reified T : IEntityComponent> getComponent(): T {
        return getComponent(T::class)
    }

    infix fun <T : IEntityComponent> getComponentOrNull(componentClass: KClass<T>): T? {
        for (i in 0 until components.size) {
            val component = components[i]
            if (componentClass.java.isInstance(component)) {
                return component as T
            }
        }
        return null
    }

    inline fun <reified T : IEntityComponent> getComponentOrNull(): T? {
        return getComponentOrNull(T::class)
    }

    fun <T : EntityComponent> hasComponent(componentClass: KClass<T>): Boolean {
        val component = getComponentOrNull(componentClass)
        return component != null
    }

    inline fun <reified T : EntityComponent> hasComponent(): Boolean {
        return hasComponent(T::class)
    }

    fun destroy() {
        disableInput()
        // Runs before the signals are disposed, so registered handlers still receive
        // UnpossessedMessage.
        unpossess()
        for (i in 0 until components.size) {
            components[i].destroyComponent()
        }
        components.clear()
        signals.values.forEach { it.dispose() }
        signals.clear()
    }

    /**
     * Returns the message, so a query's answer is read right after sending it.
     */
    infix fun <T : EntityMessage> send(message: T): T {
        // The lookup uses the runtime class, so a handler registered for a supertype or interface
        // of the message is not called. AutoCloseable messages are closed after dispatch, even
        // when no signal exists for them.
        signals[message::class]?.dispatch(message)
        if (message is AutoCloseable) {
            message.close()
        }
        return message
    }

    /**
     * A member extension, usable only where a BattleEntity receiver is in scope. It sends to the
     * given entity, not to this one.
     */
    fun <T : EntityMessage> T.send(entity: BattleEntity): T {
        entity.send(this)
        return this
    }

    fun <T : EntityMessage> on(
        messageClass: KClass<T>,
        priority: Int = 0,
        dispatchOnce: Boolean = false,
        handler: (message: T) -> Unit
    ): SignalBinding {
        @Suppress("UNCHECKED_CAST")
        val signal = signals.getOrPut(messageClass) {
            Signal1<EntityMessage>()
        } as Signal1<T>
        return if (dispatchOnce) {
            signal.addOnce(handler, priority)
        } else {
            signal.add(handler, priority)
        }
    }

    fun <T : EntityMessage> on(messageClass: KClass<T>, handler: (message: T) -> Unit): SignalBinding =
        on(messageClass, 0, false, handler)

    /**
     * The infix form: entity on M::class then handler.
     */
    infix fun <T : EntityMessage> on(messageClass: KClass<T>): HandlerBinder<T> = HandlerBinder(this, messageClass)

    class HandlerBinder<T : EntityMessage>(private val entity: BattleEntity, private val messageClass: KClass<T>) {
        infix fun then(handler: (message: T) -> Unit): SignalBinding = entity.on(messageClass, handler = handler)
    }

    inline fun <reified T : EntityMessage> on(
        priority: Int = 0,
        dispatchOnce: Boolean = false,
        noinline handler: (message: T) -> Unit
    ): SignalBinding {
        return on(T::class, priority, dispatchOnce, handler)
    }

    inline fun <reified T : EntityMessage> on(
        noinline handler: (message: T) -> Unit, priority: Int = 0
    ): SignalBinding {
        return on(T::class, priority, dispatchOnce = false, handler = handler)
    }

    /**
     * Because the function is inline, the message lambda is evaluated only when a logger is set.
     */
    inline fun log(message: () -> String) {
        logger?.invoke(message())
    }

    fun dump(): String {
        return buildString {
            append("Entity{")
            append(id)
            append(", [")
            // For example, id 7 with components A and B yields Entity{7, [A, B]}.
            append(components.map { it::class.simpleName }.joinToString())
            append("]}")
        }
    }

    companion object {
        const val MAX_LISTENER_PRIORITY = 100000
        const val PRIORITY_LOW = -100000
    }
}

fun <T : EntityMessage> T.send(entity: BattleEntity): T {
    entity.send(this)
    return this
}

/**
 * Without this JVM name, the function would clash with the extension above, which compiles to the
 * same static send(T, BattleEntity) signature.
 */
@JvmName("sendTo")
fun <T : EntityMessage> send(message: T, entity: BattleEntity): T = message.send(entity)
