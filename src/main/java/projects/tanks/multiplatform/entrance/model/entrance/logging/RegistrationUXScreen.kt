/*
 * Screens or entry points that are passed as the destination of logNavigationStart.
 */
package projects.tanks.multiplatform.entrance.model.entrance.logging

enum class RegistrationUXScreen {
    MAIN,
    VK,
    FACEBOOK,
    GOOGLE,
    PARTNER,
    LOGIN,
    SITE,
    TUTORIAL,
    STANDALONE
    
}
