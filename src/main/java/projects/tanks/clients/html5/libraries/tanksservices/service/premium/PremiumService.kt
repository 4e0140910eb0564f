/*
 * Contract for checking premium status and tracking the time it has left.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.premium

interface PremiumService {
    fun hasPremium(): Boolean
    fun updateTimeLeft(timeLeftInSeconds: Int)
    fun getTimeLeft(): Int
    fun destroy()
}
