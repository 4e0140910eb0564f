package alternativa.tanks.input

/**
 * Id игрового указателя.
 */
interface GamePointerId
