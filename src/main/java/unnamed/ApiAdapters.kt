/*
 * Lets callers read body, errorBody, raw and the OkHttp code as properties instead of method
 * calls.
 */
package unnamed

import retrofit2.Response

// The read forms that ApiService's callers use on a Retrofit response.

val <T> Response<T>.rawResponse: okhttp3.Response get() = raw()
val <T> Response<T>.raw: okhttp3.Response get() = raw()
val <T> Response<T>.body: T? get() = body()
val <T> Response<T>.errorBody: okhttp3.ResponseBody? get() = errorBody()
val okhttp3.Response.code: Int get() = code()
