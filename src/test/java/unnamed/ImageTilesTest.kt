package unnamed

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageTilesTest {
    @Test
    fun requestPassesBothInterceptorsThenIsDecoded() = runBlocking {
        val image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)
        val bytes = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val seen = mutableListOf<Any?>()
        val toBytes = object : ImageInterceptor {
            override suspend fun intercept(chain: TileLoader): Any? {
                seen += chain.request.data
                return chain.load(Viewer(bytes))
            }
        }
        val record = object : ImageInterceptor {
            override suspend fun intercept(chain: TileLoader): Any? {
                seen += chain.request.data
                return chain.load(chain.request)
            }
        }
        var decodedFrom: Any? = null
        val result = loadBitmapTiles(
            Viewer("photo"), ViewerEngine(listOf(toBytes, record)), ViewSize(3, 2),
            { request, _ -> decodedFrom = request.data }, null
        ) as Bitmap
        assertEquals(listOf<Any?>("photo", bytes), seen)
        assertEquals(bytes, decodedFrom)
        assertEquals(3 to 2, result.width to result.height)
    }
}
