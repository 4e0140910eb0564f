package alternativa.tanks.input

import alternativa.tanks.input.mappings.Mappings

/**
 * Класс, содержащий в себе управления [Input] и его маппинга.
 */
class InputManager(
        val input: Input,
        var enabled: Boolean = true
) {

    /**
     * Old is unmapped before new is mapped, so ids present in both keep only the new bindings.
     */
    fun remap(old: Mappings, new: Mappings): Mappings {
        unmap(old)
        map(new)
        return new
    }

}
