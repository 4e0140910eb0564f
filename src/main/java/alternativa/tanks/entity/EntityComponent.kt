/*
 * Base class for components: it holds a back-reference to the owning entity and exposes that
 * entity's world, input and component lookups. BattleEntity sets the entity before calling
 * initComponent, startComponent and destroyComponent. Until the entity is set, reading entity
 * throws.
 */
package alternativa.tanks.entity

import alternativa.tanks.World
import kotlin.reflect.KClass

abstract class EntityComponent : IEntityComponent {
    private var _entity: BattleEntity? = null
    val entity: BattleEntity
        get() {
            return _entity ?: throw IllegalStateException("Entity is not set")
        }
    val world: World
        get() = entity.world
    val input: EntityInput
        get() = entity.input

    /**
     * The entity property already compiles to getEntity on the JVM, so this function is renamed to
     * avoid the clash; the same holds for getWorld.
     */
    @JvmName("entityOf")
    fun getEntity(): BattleEntity = entity

    @JvmName("worldOf")
    fun getWorld(): World = world

    fun setEntity(entity: BattleEntity?) {
        this._entity = entity
    }

    open fun initComponent() {}

    open fun startComponent() {}

    open fun destroyComponent() {}

    fun <T : IEntityComponent> getComponent(componentClass: KClass<T>): T {
        return entity.getComponent(componentClass)
    }

    inline fun <reified T : IEntityComponent> getComponent(): T {
        return entity.getComponent(T::class)
    }

    fun <T : IEntityComponent> getComponentOrNull(componentClass: KClass<T>): T? {
        return entity.getComponentOrNull(componentClass)
    }

    inline fun <reified T : IEntityComponent> getComponentOrNull(): T? {
        return entity.getComponentOrNull(T::class)
    }
}
