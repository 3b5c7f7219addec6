package unnamed

// Retrofit's annotations and OkHttp's bodies under the names ApiService imports, and the read forms
// its callers use on a response.

typealias GET = retrofit2.http.GET
typealias POST = retrofit2.http.POST
typealias PUT = retrofit2.http.PUT
typealias PATCH = retrofit2.http.PATCH
typealias DELETE = retrofit2.http.DELETE
typealias Body = retrofit2.http.Body
typealias Query = retrofit2.http.Query
typealias Path = retrofit2.http.Path
typealias Part = retrofit2.http.Part
typealias Multipart = retrofit2.http.Multipart
typealias Streaming = retrofit2.http.Streaming
typealias Url = retrofit2.http.Url
typealias RequestBody = okhttp3.RequestBody

typealias ApiResponse<T> = retrofit2.Response<T>

val <T> ApiResponse<T>.rawResponse: okhttp3.Response get() = raw()
val <T> ApiResponse<T>.raw: okhttp3.Response get() = raw()
val <T> ApiResponse<T>.body: T? get() = body()
val <T> ApiResponse<T>.errorBody: okhttp3.ResponseBody? get() = errorBody()
val okhttp3.Response.code: Int get() = code()
