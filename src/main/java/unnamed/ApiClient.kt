/*
 * Builds the ApiService. OkHttp sends and stores cookies through the given jar, Moshi with
 * KotlinJsonAdapterFactory maps the model classes by reflection, and Retrofit joins both under
 * baseUrl.
 */
package unnamed

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import de.valvitor.data.ApiService
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Builds the backend API: an OkHttp client keeping its cookies in [cookieJar], Retrofit with Moshi. */
object ApiClient {
    fun create(baseUrl: String, cookieJar: CookieJar): ApiService {
        val client = OkHttpClient.Builder().cookieJar(cookieJar).build()
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // Retrofit's builder throws IllegalArgumentException for a baseUrl whose path does not end
        // in a slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ApiService::class.java)
    }
}
