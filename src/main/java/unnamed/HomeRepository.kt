/*
 * Loads the home screen data from four API endpoints in sequence and merges the results into one
 * HomeData, so a failing endpoint empties only its own part instead of failing the whole load.
 * Each step turns a non-successful HTTP response into a formatted report in a shared errors list
 * and then throws; its getOrElse hands the exception to logFailure for Sentry and substitutes an
 * empty value. CancellationException is rethrown at every level so coroutine cancellation still
 * propagates. fetchSpielplan loads one season's schedule by itself and fails outright on any
 * error.
 */
package unnamed

import de.valvitor.data.ApiService
import de.valvitor.data.SpielplanResponse
import io.sentry.Sentry
import kotlin.coroutines.cancellation.CancellationException

class HomeRepository(val api: ApiService) {

    /**
     * The errors list is shared by all four steps and ends up in HomeData, so callers can show
     * partial data together with the reasons for the missing parts.
     */
    suspend fun fetchHomeData(): Result<HomeData> = runCatching {
        val errors = mutableListOf<String>()

        val termine = runCatching {
            val response = api.termine()
            if (response.raw.isSuccessful) {
                response.body?.termine ?: emptyList()
            } else {
                // The error body is read before throwing because the catch block no longer sees
                // the response; a missing error body becomes an empty string, which the report
                // prints as none.
                val body = response.errorBody?.string().orEmpty()
                errors += formatErrorReport(
                    endpoint = "GET /api/termine",
                    code = response.raw.code,
                    responseBody = body,
                    throwable = null
                )
                // Throwing after the report is recorded routes HTTP errors through the same
                // getOrElse path as network failures; logFailure then adds no second report
                // because one already names this endpoint.
                throw IllegalStateException("Termine konnten nicht geladen werden (HTTP ${response.raw.code}).")
            }
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            // The Sentry event is tagged with the step, for example fetchHomeData.termine, and the
            // part falls back to an empty list.
            logFailure("termine", error, errors, "GET /api/termine")
            emptyList()
        }

        // The whole response is kept rather than just its data, because seasons and season are
        // read from it later as well.
        val spielplanResponse = runCatching {
            val response = api.spielplan()
            if (!response.raw.isSuccessful) {
                val body = response.errorBody?.string().orEmpty()
                errors += formatErrorReport(
                    endpoint = "GET /api/spielplan",
                    code = response.raw.code,
                    responseBody = body,
                    throwable = null
                )
                throw IllegalStateException("Spielplan konnte nicht geladen werden (HTTP ${response.raw.code}).")
            }
            response.body
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            logFailure("spielplan", error, errors, "GET /api/spielplan")
            null
        }
        // A failed or empty schedule response gives an empty spielplan, empty seasons and a null
        // season together.
        val spielplan = spielplanResponse?.data.orEmpty()

        val news = runCatching {
            val response = api.publicNews()
            if (response.raw.isSuccessful) {
                response.body?.news ?: emptyList()
            } else {
                val body = response.errorBody?.string().orEmpty()
                errors += formatErrorReport(
                    endpoint = "GET /api/news-public",
                    code = response.raw.code,
                    responseBody = body,
                    throwable = null
                )
                throw IllegalStateException("News konnten nicht geladen werden (HTTP ${response.raw.code}).")
            }
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            logFailure("news", error, errors, "GET /api/news-public")
            emptyList()
        }

        val sections = runCatching {
            val response = api.config()
            if (response.raw.isSuccessful) {
                response.body?.homepage?.sections ?: emptyList()
            } else {
                val body = response.errorBody?.string().orEmpty()
                errors += formatErrorReport(
                    endpoint = "GET /api/config",
                    code = response.raw.code,
                    responseBody = body,
                    throwable = null
                )
                throw IllegalStateException("Konfiguration konnte nicht geladen werden (HTTP ${response.raw.code}).")
            }
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            logFailure("config", error, errors, "GET /api/config")
            emptyList()
        }

        HomeData(
            termine = termine,
            spielplan = spielplan,
            seasons = spielplanResponse?.seasons.orEmpty(),
            season = spielplanResponse?.season,
            news = news,
            sections = sections,
            errors = errors
        )
    }.onFailure {
        // A cancelled load is no failure: it is neither captured nor returned, so the caller stops.
        if (it is CancellationException) throw it
        // Only failures outside the four guarded steps reach this handler, because each step
        // already catches its own exceptions.
        Sentry.configureScope(CaptureCallback(5, it))
    }

    /**
     * Unlike fetchHomeData, nothing degrades here: an HTTP error, a null body or an exception
     * makes the whole Result a failure.
     */
    suspend fun fetchSpielplan(season: String?): Result<SpielplanResponse> = runCatching {
        val response = api.spielplan(season)
        if (!response.raw.isSuccessful) {
            throw IllegalStateException("HTTP ${response.raw.code}")
        }
        // A successful status with no body still counts as a failure, so a success value always
        // holds a response.
        response.body ?: throw IllegalStateException("Leere Antwort")
    }.onFailure {
        if (it is CancellationException) throw it
        // The requested season, which may be null, goes into the Sentry callback with the failure.
        Sentry.configureScope(TaggedCaptureCallback(1, season, it))
    }

    private fun logFailure(
        step: String,
        throwable: Throwable,
        errors: MutableList<String>,
        endpointFallback: String
    ) {
        Sentry.configureScope(TaggedCaptureCallback(0, "fetchHomeData.$step", throwable))
        // The check is a substring match on the endpoint text, so a report written for an HTTP
        // error suppresses a second, throwable-based report for the same step.
        if (errors.none { it.contains(endpointFallback) }) {
            errors += formatErrorReport(
                endpoint = endpointFallback,
                code = null,
                responseBody = null,
                throwable = throwable
            )
        }
    }

    private fun formatErrorReport(
        endpoint: String,
        code: Int?,
        responseBody: String?,
        throwable: Throwable?
    ): String {
        // The body is trimmed and capped at 500 characters; null, empty or whitespace-only text
        // becomes none.
        val body = responseBody
            ?.trim()
            ?.take(500)
            ?.ifBlank { null }
            ?: "none"
        // For example, an HTTP 500 on the termine step gives java.lang.IllegalStateException
        // followed by the German message ending in (HTTP 500).
        val throwableLine = throwable?.let {
            buildString {
                append(it::class.qualifiedName)
                append(": ")
                append(it.message)
            }.ifBlank { null }
        } ?: "none"
        return buildString {
            append("Endpoint: ")
            append(endpoint)
            append("\nURL: ")
            append("https://club.example")
            // The path after the first space is appended, so GET /api/termine yields /api/termine;
            // with no space the whole endpoint string is used.
            append(endpoint.substringAfter(' ', endpoint))
            append("\nRequest: ")
            append("none")
            append("\nHTTP: ")
            append(code?.toString() ?: "none")
            append("\nResponse: ")
            append(body)
            append("\nThrowable: ")
            append(throwableLine)
        }
    }
}
