/*
 * Declares the Retrofit contract for the backend HTTP API: each suspend method maps to one
 * request, and Retrofit generates the implementation from the annotations. Every method returns a
 * Retrofit Response, so callers check the status code and error body themselves instead of
 * catching exceptions for non-2xx replies. Methods typed as ResponseBody return raw bytes for the
 * caller to parse, while the others rely on the configured converter to map JSON onto the named
 * types. Paths begin with a slash, so Retrofit resolves them against the host of the base URL; the
 * streaming download instead takes its full address from the caller.
 */
package de.valvitor.data

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit interface defining the backend endpoints.
 * This interface handles authentication, news, newsletters, gallery, CMS and member operations.
 */
@Suppress("unused")
@JvmSuppressWildcards
interface ApiService {

    /**
     * The same ConfigResponse type is read here and sent back by updateConfig, so a caller can
     * fetch, modify and PUT the whole object.
     */
    @GET("/api/config")
    suspend fun config(): Response<ConfigResponse>

    @PUT("/api/config")
    suspend fun updateConfig(@Body request: ConfigResponse): Response<ConfigResponse>

    /**
     * Retrofit leaves a null query value out of the URL, so with no season the server picks one;
     * the reply is raw and parsed by the caller.
     */
    @GET("/api/mannschaften")
    suspend fun mannschaften(@Query("season") season: String? = null): Response<ResponseBody>

    @GET("/api/spielplan")
    suspend fun spielplan(@Query("season") season: String? = null): Response<SpielplanResponse>

    /**
     * team is always sent; season is dropped from the URL when null, as in mannschaften.
     */
    @GET("/api/spielplan/table")
    suspend fun spielplanTable(
        @Query("team") team: String,
        @Query("season") season: String? = null
    ): Response<ResponseBody>

    /**
     * Fetches a static CSV file rather than an /api route, returned unparsed.
     */
    @GET("/data/spielsysteme.csv")
    suspend fun spielsysteme(): Response<ResponseBody>

    @GET("/api/galerie")
    suspend fun publicGalleryImages(): Response<ResponseBody>

    /**
     * With the defaults the request is /api/galerie/list?page=1&perPage=60.
     */
    @GET("/api/galerie/list")
    suspend fun galerieList(
        @Query("page") page: Int = 1,
        @Query("perPage") perPage: Int = 60
    ): Response<ResponseBody>

    /**
     * Each text field travels as its own named part, so isPublic is sent as a string part, not a
     * JSON boolean; the image part carries its own part name and filename.
     */
    @Multipart
    @POST("/api/galerie/upload")
    suspend fun uploadGalleryImage(
        @Part image: MultipartBody.Part,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody,
        @Part("isPublic") isPublic: RequestBody
    ): Response<AuthMessageResponse>

    @GET("/api/vereinsmeisterschaften")
    suspend fun vereinsmeisterschaften(): Response<ResponseBody>

    @GET("/api/news-public")
    suspend fun publicNews(): Response<NewsResponse>

    @GET("/api/termine")
    suspend fun termine(): Response<TermineResponse>

    @POST("/api/contact")
    suspend fun postContact(@Body req: ContactRequest): Response<AuthMessageResponse>

    @GET("/api/auth/status")
    suspend fun authStatus(): Response<AuthStatusResponse>

    // --- Authentication Endpoints ---

    @POST("/api/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @POST("/api/auth/register")
    suspend fun register(@Body request: RegistrationRequest): Response<AuthMessageResponse>

    @POST("/api/auth/logout")
    suspend fun logout(@Body request: LogoutRequest): Response<AuthMessageResponse>

    /**
     * Returns the same LoginResponse as login, so token handling after login can be reused for
     * refresh.
     */
    @POST("/api/auth/refresh")
    suspend fun refresh(@Body request: RefreshRequest): Response<LoginResponse>

    /**
     * Options come back as raw JSON without a fixed type; the matching registerPasskey call then
     * takes a body the caller has already serialized.
     */
    @POST("/api/auth/passkeys/registration-options")
    suspend fun passkeyRegistrationOptions(@Body request: PasskeyRegistrationOptionsRequest): Response<ResponseBody>

    /**
     * A RequestBody parameter bypasses the JSON converter, so the bytes are sent exactly as the
     * caller built them.
     */
    @POST("/api/auth/passkeys/register")
    suspend fun registerPasskey(@Body request: RequestBody): Response<AuthMessageResponse>

    /**
     * Same two-step pattern as registration: raw options here, then passkeyLogin with a
     * caller-built body.
     */
    @POST("/api/auth/passkeys/authentication-options")
    suspend fun passkeyAuthenticationOptions(@Body request: PasskeyAuthenticationOptionsRequest): Response<ResponseBody>

    /**
     * Yields a LoginResponse like password login, so the session is stored the same way.
     */
    @POST("/api/auth/passkeys/login")
    suspend fun passkeyLogin(@Body request: RequestBody): Response<LoginResponse>

    @GET("/api/auth/passkeys/list")
    suspend fun passkeys(): Response<ResponseBody>

    @POST("/api/auth/passkeys/remove")
    suspend fun removePasskey(@Body request: RemovePasskeyRequest): Response<AuthMessageResponse>

    @POST("/api/auth/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): Response<AuthMessageResponse>

    @GET("/api/profile")
    suspend fun profile(): Response<ProfileResponse>

    @PUT("/api/profile")
    suspend fun updateProfile(@Body request: ProfileUpdateRequest): Response<AuthMessageResponse>

    // --- Member Area Endpoints ---

    @GET("/api/birthdays")
    suspend fun birthdays(): Response<BirthdaysResponse>

    @GET("/api/news")
    suspend fun memberNews(): Response<NewsResponse>

    @POST("/api/news")
    suspend fun saveNews(@Body request: NewsSaveRequest): Response<AuthMessageResponse>

    /**
     * The id goes in the query string, e.g. DELETE /api/news?id=42, while the newsletter deletes
     * put it in the path.
     */
    @DELETE("/api/news")
    suspend fun deleteNews(@Query("id") id: Int): Response<AuthMessageResponse>

    @GET("/api/members")
    suspend fun members(): Response<MembersResponse>

    @POST("/api/members")
    suspend fun saveMember(@Body request: MemberSaveRequest): Response<AuthMessageResponse>

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP annotation with
     * hasBody sends the map as the request body.
     */
    @HTTP(method = "DELETE", path = "/api/members", hasBody = true)
    suspend fun deleteMember(@Body body: Map<String, String>): Response<AuthMessageResponse>

    @POST("/api/members/bulk")
    suspend fun bulkImportMembers(@Body request: BulkImportRequest): Response<BulkImportResponse>

    /**
     * The reply is a message type, not a binary body.
     */
    @POST("/api/membership/generate-pdf")
    suspend fun generateMembershipPdf(@Body request: MembershipRequest): Response<AuthMessageResponse>

    /**
     * The body is an untyped map, so its keys are not checked on the client and must match what
     * the server reads.
     */
    @POST("/api/members/toggle-mannschaftsspieler")
    suspend fun toggleMannschaftsspieler(@Body body: Map<String, String>): Response<AuthMessageResponse>

    // --- Newsletter Endpoints ---

    @GET("/api/newsletter/list")
    suspend fun newsletters(): Response<NewslettersResponse>

    @POST("/api/newsletter/create")
    suspend fun createNewsletter(@Body request: NewsletterCreateRequest): Response<AuthMessageResponse>

    /**
     * The interface-level JvmSuppressWildcards keeps this parameter's JVM type as Map<String,
     * Object> rather than a wildcard type, which Retrofit needs to choose a converter for the
     * body.
     */
    @PUT("/api/newsletter/{id}")
    suspend fun updateNewsletter(
        @Path("id") id: String,
        @Body request: Map<String, Any?>
    ): Response<AuthMessageResponse>

    @DELETE("/api/newsletter/{id}")
    suspend fun deleteNewsletter(@Path("id") id: String): Response<AuthMessageResponse>

    @POST("/api/newsletter/{id}/send")
    suspend fun sendNewsletter(@Path("id") id: String): Response<AuthMessageResponse>

    @POST("/api/newsletter/subscribe")
    suspend fun subscribeNewsletter(@Body request: NewsletterSubscriptionRequest): Response<AuthMessageResponse>

    @POST("/api/newsletter/unsubscribe-by-email")
    suspend fun unsubscribeNewsletter(@Body request: NewsletterSubscriptionRequest): Response<AuthMessageResponse>

    /**
     * Retrofit URL-encodes the token into the query, e.g. /api/newsletter/confirm?token=abc.
     */
    @GET("/api/newsletter/confirm")
    suspend fun confirmNewsletter(@Query("token") token: String): Response<AuthMessageResponse>

    @GET("/api/newsletter/groups/public-list")
    suspend fun publicNewsletterGroups(): Response<NewsletterGroupsResponse>

    @GET("/api/newsletter/groups/list")
    suspend fun newsletterGroups(): Response<NewsletterGroupsResponse>

    @POST("/api/newsletter/groups/create")
    suspend fun createNewsletterGroup(@Body request: Map<String, Any?>): Response<AuthMessageResponse>

    @PUT("/api/newsletter/groups/{id}")
    suspend fun updateNewsletterGroup(
        @Path("id") id: String,
        @Body request: Map<String, Any?>
    ): Response<AuthMessageResponse>

    @DELETE("/api/newsletter/groups/{id}")
    suspend fun deleteNewsletterGroup(@Path("id") id: String): Response<AuthMessageResponse>

    // --- CMS Endpoints ---

    @GET("/api/cms/contact-requests")
    suspend fun contactRequests(): Response<ContactRequestsResponse>

    /**
     * Retrofit percent-encodes id before placing it in the path segment.
     */
    @POST("/api/cms/contact-requests/{id}/reply")
    suspend fun replyToContactRequest(
        @Path("id") id: String,
        @Body request: ContactReplyRequest
    ): Response<AuthMessageResponse>

    /**
     * PATCH with no body; only the id in the path identifies the request.
     */
    @PATCH("/api/cms/contact-requests/{id}/toggle-status")
    suspend fun toggleContactRequestStatus(@Path("id") id: String): Response<AuthMessageResponse>

    /**
     * With the defaults the request carries failedOnly=true and no email parameter; passing false
     * adds failedOnly=false instead.
     */
    @GET("/api/cms/password-reset-diagnostics")
    suspend fun passwordResetDiagnostics(
        @Query("email") email: String? = null,
        @Query("failedOnly") failedOnly: Boolean = true
    ): Response<ResponseBody>

    @GET("/api/cms/users/list")
    suspend fun cmsUsers(): Response<ResponseBody>

    @PUT("/api/cms/users/update-roles")
    suspend fun updateUserRoles(@Body request: UpdateUserRolesRequest): Response<AuthMessageResponse>

    @PUT("/api/cms/users/update-active")
    suspend fun updateUserActive(@Body request: UpdateUserActiveRequest): Response<AuthMessageResponse>

    /**
     * A POST with no body; the id is sent only as a query parameter.
     */
    @POST("/api/cms/users/resend-invite")
    suspend fun resendInvite(@Query("id") id: String): Response<AuthMessageResponse>

    @POST("/api/cms/save-csv")
    suspend fun saveCsv(@Body request: SaveCsvRequest): Response<AuthMessageResponse>

    // --- Generic PDF Download (GET) ---

    @Streaming
    @GET
    suspend fun downloadMembershipPdf(@Url downloadUrl: String): Response<ResponseBody>

    // --- DTOs for ApiService ---

    data class ContactReplyRequest(val message: String)
    /**
     * Each member is a flat map of string fields, and any field value may be null.
     */
    data class BulkImportRequest(val members: List<Map<String, String?>>)
    
    /**
     * summary maps server-chosen names to integer counts.
     */
    data class BulkImportResponse(
        val success: Boolean = false,
        val summary: Map<String, Int>? = null
    )

    /**
     * id, email, phone, address and notes are optional, while firstName, lastName and geburtsdatum
     * have no default and must always be given.
     */
    data class MemberSaveRequest(
        val id: String? = null,
        val firstName: String,
        val lastName: String,
        val geburtsdatum: String,
        val email: String? = null,
        val phone: String? = null,
        val address: String? = null,
        val notes: String? = null,
        val isMannschaftsspieler: Boolean = false,
        val hasHallKey: Boolean = false
    )

    /**
     * roles is sent as a JSON array of strings.
     */
    data class UpdateUserRolesRequest(val id: String, val roles: List<String>)
    /**
     * active is sent as a JSON boolean.
     */
    data class UpdateUserActiveRequest(val id: String, val active: Boolean)
}
