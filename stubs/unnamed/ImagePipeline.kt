// Stand-in for the Coil-style image pipeline internals (renamed): a request, the engine with its interceptors, and the chain that runs them.
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** An image request: what to load, a Bitmap or encoded image bytes. */
class Viewer(val data: Any?)

class ViewSize(val width: Int, val height: Int)

/** Told of each request the engine decodes and its result. */
fun interface LoadListener {
    fun onDecoded(request: Viewer, result: Bitmap?)
}

/** One step of the chain: hands chain.request (or another) on with chain.load, or answers itself. */
interface ImageInterceptor {
    suspend fun intercept(chain: TileLoader): Any?
}

/** The engine: the caller's interceptors, then its own decoding step, which ends every chain. */
class ViewerEngine(interceptors: List<ImageInterceptor>) {
    val interceptors: List<ImageInterceptor> = interceptors + object : ImageInterceptor {
        override suspend fun intercept(chain: TileLoader): Any? {
            val data = chain.request.data
            // This only decodes byte arrays and passes Bitmaps through, with no fetching, memory
            // cache or transformations as in Coil's engine step.
            val bitmap = if (data is ByteArray) BitmapFactory.decodeByteArray(data, 0, data.size) else data as Bitmap?
            chain.listener.onDecoded(chain.request, bitmap)
            return bitmap
        }
    }
}

/** The interceptor chain at index: load runs interceptor index with the chain from index + 1. */
class TileLoader(
    val initialRequest: Viewer,
    val interceptors: List<ImageInterceptor>,
    val index: Int,
    val request: Viewer,
    val size: ViewSize,
    val listener: LoadListener,
    val isPlaceholderCached: Boolean,
) {
    suspend fun load(request: Viewer): Any? = interceptors[index].intercept(
        TileLoader(initialRequest, interceptors, index + 1, request, size, listener, isPlaceholderCached)
    )
}
