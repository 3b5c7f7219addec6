package unnamed

object ArrayUtils {
    @JvmStatic fun <T> toList(array: Array<out T>): List<T> = array.toList()
}
