package alternativa.tanks.input

/**
 * Показывает, что указатель был только что активирован.
 */
val GamePointerEvent.justActivated
    get() = isActive && !wasActive
