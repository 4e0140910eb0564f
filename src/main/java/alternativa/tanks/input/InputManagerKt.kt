/*
 * Applies and withdraws a Mappings set on the manager's Input, handling axes, then actions, then
 * pointers. map binds each device id listed in a mapping to that mapping's game id, while unmap
 * passes only game ids. Both do nothing while enabled is false, so bindings made earlier survive
 * an unmap that runs while the manager is disabled.
 */
package alternativa.tanks.input

import alternativa.tanks.input.mappings.Mappings

/**
 * Мапирует контроллеры всех типов.
 */
fun InputManager.map(mappings: Mappings) {
    if (!enabled) {
        return
    }

    for (mapping in mappings.axis) {
        // An axis mapping with two keys makes two mapAxis calls, and both use the same scale.
        for (id in mapping.keys) {
            input.mapAxis(
                    gameAxisId = mapping.axis,
                    deviceAxisId = id,
                    scale = mapping.scale
            )
        }
    }

    for (mapping in mappings.actions) {
        for (id in mapping.keys) {
            input.mapAction(
                    gameActionId = mapping.action,
                    deviceKeyId = id
            )
        }
    }

    for (mapping in mappings.pointers) {
        for (id in mapping.keys) {
            input.mapPointer(
                    gamePointerId = mapping.pointer,
                    devicePointerId = id
            )
        }
    }
}

/**
 * Анмап
 */
fun InputManager.unmap(mappings: Mappings) {
    if (!enabled) {
        return
    }

    for (mapping in mappings.axis) {
        input.removeMappings(mapping.axis)
    }

    for (mapping in mappings.actions) {
        input.removeMappings(mapping.action)
    }

    for (mapping in mappings.pointers) {
        input.removeMappings(mapping.pointer)
    }
}
