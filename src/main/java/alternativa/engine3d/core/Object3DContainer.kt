package alternativa.engine3d.core

import alternativa.collection.FastCopyOnWriteArrayList

/**
 * Children are kept in a snapshot-iterated list. Callbacks may add or remove children without
 * disturbing the current pass.
 */
open class Object3DContainer : Object3D() {

    @JvmField
    val childrenList = FastCopyOnWriteArrayList<Object3D>()

    /**
     * Propagates to every child, and containers pass it further down, before storing the value
     * here.
     */
    override var onTop: Boolean = false
        set(value) {
            forEachChild { child ->
                child.onTop = value
            }
            field = value
        }

    /**
     * Обходит снимок списка дочерних объектов, обновляя его при изменении списка.
     */
    private inline fun forEachChild(action: (Object3D) -> Unit) {
        val list = childrenList
        // The snapshot is rebuilt only when the list changed since the last copy. The lock keeps
        // the copy consistent with concurrent add and remove.
        if (list.itemsModificationCount.get() != list.iterationItemsVersion.get()) {
            synchronized(list.items) {
                val items = list.items
                val itemsSize = items.size
                val newItems = ArrayList<Object3D>(itemsSize)
                for (i in 0 until itemsSize) {
                    newItems.add(items[i])
                }
                list.iterationItems = newItems
                list.iterationItemsVersion.set(list.itemsModificationCount.get())
            }
        }
        val snapshot = list.iterationItems
        val size = snapshot.size
        for (i in 0 until size) {
            action(snapshot[i])
        }
    }

    /**
     * Only leaf objects receive the stage; nested containers keep their own.
     */
    fun setRenderStageForChildren(renderStage: Renderer.Stage?) {
        forEachChild { child ->
            if (child is Object3DContainer) {
                child.setRenderStageForChildren(renderStage)
            } else {
                child.renderStage = renderStage
            }
        }
    }

    /**
     * Добавляет дочерний трехмерный объект.
     * Если объект находится в другом контейнере, он будет удален из него, а потом добавлен в этот контейнер.
     * @param child добавляемый дочерний трехмерный объект
     */
    fun addChild(child: Object3D): Object3D {
        // Also handles re-adding to this container: the child is removed and appended at the end,
        // never duplicated.
        child.parent?.removeChild(child)
        childrenList.add(child)
        child.parent = this
        return child
    }

    /**
     * Удаляет дочерний трехмерный объект.
     * Если переданный объект не является дочерним для текущего контейнера, никаких действий выполнено не будет.
     * @param child удаляемый дочерний трехмерный объект
     */
    fun removeChild(child: Object3D) {
        if (childrenList.remove(child)) {
            child.parent = null
        }
    }

    /**
     * Удаляет все дочерние трехмерные объекты.
     */
    fun removeChildren() {
        // Only direct children lose their parent; grandchildren stay attached to them.
        forEachChild { child ->
            child.parent = null
        }
        childrenList.clear()
    }

    /**
     * Copies properties only, not children.
     */
    override fun clone(): Object3D {
        val c = Object3DContainer()
        c.clonePropertiesFrom(this)
        return c
    }

    /**
     * Invisible children and their subtrees are skipped, so their matrices and concatenated values
     * stay from the last visible frame.
     */
    override fun render(camera: Camera3D, renderer: Renderer) {
        forEachChild { child ->
            if (child.visible) {
                child.composeModelMatrix()
                child.recomposeWorldMatrix(this)
                child.concat(this)
                child.render(camera, renderer)
            }
        }
    }

    override fun processChildrenHierarchy(action: (Object3D) -> Unit) {
        action(this)
        forEachChild {
            it.processChildrenHierarchy(action)
        }
    }

    /**
     * Children are detached, not disposed.
     */
    override fun dispose() {
        removeChildren()
    }
}
