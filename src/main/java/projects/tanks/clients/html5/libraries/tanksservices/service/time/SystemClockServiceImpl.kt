/*
 * Takes both default clock methods from SystemClockService unchanged.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.time

class SystemClockServiceImpl : SystemClockService {

}
