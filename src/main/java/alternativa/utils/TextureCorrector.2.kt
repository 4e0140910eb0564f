package alternativa.utils

/**
 * Sizes listed in ascending order, from 1 up to 2048.
 */
val powersOfTwo = arrayOf(1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048)
