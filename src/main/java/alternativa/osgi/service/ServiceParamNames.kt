/*
 * Holds the key under which a service's name is passed in parameter maps.
 */
package alternativa.osgi.service

class ServiceParamNames {

    companion object {
        val PARAM_NAME = "name"
    }
}
