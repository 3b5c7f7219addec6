/*
 * Wraps the CMS endpoints of ApiService in calls that return Result, and holds the state the CMS
 * screens keep. Every call goes through call. A non-2xx response becomes an IllegalStateException
 * carrying the HTTP code and, when one is found, the server's message. A missing body becomes an
 * IllegalStateException too. Network exceptions are caught by runCatching.
 */
package unnamed

import de.valvitor.data.ApiService
import de.valvitor.data.AuthMessageResponse
import de.valvitor.data.ContactRequestDto
import de.valvitor.data.NewsletterCreateRequest
import de.valvitor.data.NewsletterDto
import de.valvitor.data.NewsletterGroupDto
import de.valvitor.data.NewsletterGroupsResponse
import de.valvitor.data.NewslettersResponse
import retrofit2.Response

/** The CMS screens' state: newsletters, newsletter groups and contact requests. */
data class UiState(
    val isLoading: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val contacts: List<ContactRequestDto> = emptyList(),
    val newsletters: List<NewsletterDto> = emptyList(),
    val groups: List<NewsletterGroupDto> = emptyList()
)

/** The CMS repository over [service]: each call a Result, a failed HTTP call a failure naming its code. */
class Api(private val service: ApiService) {
    suspend fun saveNewsletter(request: NewsletterCreateRequest): Result<AuthMessageResponse> = call { service.createNewsletter(request) }
    suspend fun fetchNewsletters(): Result<NewslettersResponse> = call { service.newsletters() }
    suspend fun submitNewsletter(id: String): Result<AuthMessageResponse> = call { service.sendNewsletter(id) }
    suspend fun addGroup(body: Map<String, String>): Result<AuthMessageResponse> = call { service.createNewsletterGroup(body) }
    suspend fun fetchGroups(): Result<NewsletterGroupsResponse> = call { service.newsletterGroups() }
    suspend fun postContactStatus(id: String): Result<AuthMessageResponse> = call { service.toggleContactRequestStatus(id) }
    /**
     * map runs only on success and takes the list out of the wrapper; a failure passes through
     * unchanged.
     */
    suspend fun fetchContacts(): Result<List<ContactRequestDto>> = call { service.contactRequests() }.map { it.requests }

    private inline fun <T> call(request: () -> Response<T>): Result<T> = runCatching {
        val response = request()
        if (!response.isSuccessful) {
            // The server's "message", when it sends one, follows the code.
            val message = Regex("\"message\"\\s*:\\s*\"([^\"]+)\"").find(response.errorBody?.string().orEmpty())?.groupValues?.get(1)
            throw IllegalStateException("Fehler (HTTP ${response.code()})" + (message?.let { ": $it" } ?: ""))
        }
        response.body ?: throw IllegalStateException("Leere Antwort (HTTP ${response.code()})")
    }
}
