package alternativa.tanks.animations

/**
 * Слушатель анимации. Вызывается когда достигается нужное время анимации.
 */
interface AnimationListener {
    /**
     * Called from KeyFrameAnimation.reset or advance once its listener time is passed.
     */
    fun onAnimation()
}
