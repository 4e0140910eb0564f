package alternativa.tanks.input

/**
 * Id игрового действия.
 */
interface GameActionId
