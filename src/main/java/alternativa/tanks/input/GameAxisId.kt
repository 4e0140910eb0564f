package alternativa.tanks.input

/**
 * Id игровой оси
 */
interface GameAxisId
