/*
 * Keeps the saved home layout: a private preferences file, opened lazily on the first
 * preferences.value read, and a Moshi codec that turns the section list into JSON text and back.
 * The store itself reads and writes nothing, so callers combine the two.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import de.valvitor.data.HomepageSectionDto

/** Where the user's home layout is saved: the app's preferences (read on first use) and the codec of the list. */
class SectionStore(context: Context) {
    @JvmField
    val preferences: Lazy<SharedPreferences> = lazy { context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) }

    @JvmField
    val codec = SectionCodec()

    companion object {
        const val PREFERENCES = "home"
    }
}

/** The section list to and from JSON. */
class SectionCodec {
    /**
     * KotlinJsonAdapterFactory lets Moshi build sections through their Kotlin constructor, and the
     * parameterized type makes the adapter read a JSON array of them.
     */
    private val adapter: JsonAdapter<List<HomepageSectionDto>> = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
        .adapter(Types.newParameterizedType(List::class.java, HomepageSectionDto::class.java))

    fun encode(sections: List<HomepageSectionDto>): String = adapter.toJson(sections)

    /** Throws on text that is no section list. */
    fun parse(json: String): List<HomepageSectionDto> = adapter.fromJson(json).orEmpty()
}
