package alternativa.resources

/**
 * Class contains main parameter for resource loading
 */
data class ResourceInfo(val type: Int, val subType: Int = 0, val id: Long, val version: Long, val isLazy: Boolean = false)
