package de.valvitor.data

import okhttp3.ResponseBody
import unnamed.ApiResponse
import unnamed.Body
import unnamed.DELETE
import unnamed.GET
import unnamed.Multipart
import okhttp3.MultipartBody
import unnamed.POST
import unnamed.PATCH
import unnamed.Part
import unnamed.Path
import unnamed.PUT
import unnamed.Query
import unnamed.RequestBody
import unnamed.Streaming
import unnamed.Url

/**
 * Retrofit interface defining the backend endpoints.
 * This interface handles authentication, news, newsletters, gallery, CMS and member operations.
 */
@Suppress("unused")
@JvmSuppressWildcards
interface ApiService {

    /**
     * The leading slash resolves every path against the host root, so any path segment in the base
     * URL is dropped.
     */
    @GET("/api/config")
    suspend fun config(): ApiResponse<ConfigResponse>

    @PUT("/api/config")
    suspend fun updateConfig(@Body request: ConfigResponse): ApiResponse<ConfigResponse>

    /**
     * A null season leaves the query parameter out of the URL instead of sending an empty value.
     */
    @GET("/api/mannschaften")
    suspend fun mannschaften(@Query("season") season: String? = null): ApiResponse<ResponseBody>

    @GET("/api/spielplan")
    suspend fun spielplan(@Query("season") season: String? = null): ApiResponse<SpielplanResponse>

    @GET("/api/spielplan/table")
    suspend fun spielplanTable(
        @Query("team") team: String,
        @Query("season") season: String? = null
    ): ApiResponse<ResponseBody>

    /**
     * This path is outside /api and is expected to return CSV rather than JSON.
     */
    @GET("/data/spielsysteme.csv")
    suspend fun spielsysteme(): ApiResponse<ResponseBody>

    @GET("/api/galerie")
    suspend fun publicGalleryImages(): ApiResponse<ResponseBody>

    /**
     * The defaults request page 1 with 60 entries per page when the caller passes nothing.
     */
    @GET("/api/galerie/list")
    suspend fun galerieList(
        @Query("page") page: Int = 1,
        @Query("perPage") perPage: Int = 60
    ): ApiResponse<ResponseBody>

    @Multipart
    @POST("/api/galerie/upload")
    suspend fun uploadGalleryImage(
        @Part image: MultipartBody.Part,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody,
        @Part("isPublic") isPublic: RequestBody
    ): ApiResponse<AuthMessageResponse>

    @GET("/api/vereinsmeisterschaften")
    suspend fun vereinsmeisterschaften(): ApiResponse<ResponseBody>

    @GET("/api/news-public")
    suspend fun publicNews(): ApiResponse<NewsResponse>

    @GET("/api/termine")
    suspend fun termine(): ApiResponse<TermineResponse>

    @POST("/api/contact")
    suspend fun postContact(@Body req: ContactRequest): ApiResponse<AuthMessageResponse>

    @GET("/api/auth/status")
    suspend fun authStatus(): ApiResponse<AuthStatusResponse>

    // --- Authentication Endpoints ---

    @POST("/api/auth/login")
    suspend fun login(@Body request: LoginRequest): ApiResponse<LoginResponse>

    @POST("/api/auth/register")
    suspend fun register(@Body request: RegistrationRequest): ApiResponse<AuthMessageResponse>

    @POST("/api/auth/logout")
    suspend fun logout(@Body request: LogoutRequest): ApiResponse<AuthMessageResponse>

    @POST("/api/auth/refresh")
    suspend fun refresh(@Body request: RefreshRequest): ApiResponse<LoginResponse>

    @POST("/api/auth/passkeys/registration-options")
    suspend fun passkeyRegistrationOptions(@Body request: PasskeyRegistrationOptionsRequest): ApiResponse<ResponseBody>

    /**
     * Takes a raw RequestBody, so the payload is sent byte for byte without the JSON converter.
     * The caller must build the full body and its media type.
     */
    @POST("/api/auth/passkeys/register")
    suspend fun registerPasskey(@Body request: RequestBody): ApiResponse<AuthMessageResponse>

    @POST("/api/auth/passkeys/authentication-options")
    suspend fun passkeyAuthenticationOptions(@Body request: PasskeyAuthenticationOptionsRequest): ApiResponse<ResponseBody>

    /**
     * Same raw RequestBody contract as registerPasskey: the converter never touches this payload.
     */
    @POST("/api/auth/passkeys/login")
    suspend fun passkeyLogin(@Body request: RequestBody): ApiResponse<LoginResponse>

    @GET("/api/auth/passkeys/list")
    suspend fun passkeys(): ApiResponse<ResponseBody>

    @POST("/api/auth/passkeys/remove")
    suspend fun removePasskey(@Body request: RemovePasskeyRequest): ApiResponse<AuthMessageResponse>

    @POST("/api/auth/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): ApiResponse<AuthMessageResponse>

    @GET("/api/profile")
    suspend fun profile(): ApiResponse<ProfileResponse>

    @PUT("/api/profile")
    suspend fun updateProfile(@Body request: ProfileUpdateRequest): ApiResponse<AuthMessageResponse>

    // --- Member Area Endpoints ---

    @GET("/api/birthdays")
    suspend fun birthdays(): ApiResponse<BirthdaysResponse>

    @GET("/api/news")
    suspend fun memberNews(): ApiResponse<NewsResponse>

    @POST("/api/news")
    suspend fun saveNews(@Body request: NewsSaveRequest): ApiResponse<AuthMessageResponse>

    /**
     * The news id is an Int sent as a query parameter, while members and newsletters identify
     * records by String.
     */
    @DELETE("/api/news")
    suspend fun deleteNews(@Query("id") id: Int): ApiResponse<AuthMessageResponse>

    @GET("/api/members")
    suspend fun members(): ApiResponse<MembersResponse>

    @POST("/api/members")
    suspend fun saveMember(@Body request: MemberSaveRequest): ApiResponse<AuthMessageResponse>

    @retrofit2.http.HTTP(method = "DELETE", path = "/api/members", hasBody = true)
    suspend fun deleteMember(@Body body: Map<String, String>): ApiResponse<AuthMessageResponse>

    @POST("/api/members/bulk")
    suspend fun bulkImportMembers(@Body request: BulkImportRequest): ApiResponse<BulkImportResponse>

    @POST("/api/membership/generate-pdf")
    suspend fun generateMembershipPdf(@Body request: MembershipRequest): ApiResponse<AuthMessageResponse>

    @POST("/api/members/toggle-mannschaftsspieler")
    suspend fun toggleMannschaftsspieler(@Body body: Map<String, String>): ApiResponse<AuthMessageResponse>

    // --- Newsletter Endpoints ---

    @GET("/api/newsletter/list")
    suspend fun newsletters(): ApiResponse<NewslettersResponse>

    @POST("/api/newsletter/create")
    suspend fun createNewsletter(@Body request: NewsletterCreateRequest): ApiResponse<AuthMessageResponse>

    /**
     * The map's keys become the body fields, so callers choose which fields to send. The id
     * travels in the path, not the body.
     */
    @PUT("/api/newsletter/{id}")
    suspend fun updateNewsletter(
        @Path("id") id: String,
        @Body request: Map<String, Any?>
    ): ApiResponse<AuthMessageResponse>

    @DELETE("/api/newsletter/{id}")
    suspend fun deleteNewsletter(@Path("id") id: String): ApiResponse<AuthMessageResponse>

    /**
     * Sending needs only the path id; no request body is attached.
     */
    @POST("/api/newsletter/{id}/send")
    suspend fun sendNewsletter(@Path("id") id: String): ApiResponse<AuthMessageResponse>

    @POST("/api/newsletter/subscribe")
    suspend fun subscribeNewsletter(@Body request: NewsletterSubscriptionRequest): ApiResponse<AuthMessageResponse>

    @POST("/api/newsletter/unsubscribe-by-email")
    suspend fun unsubscribeNewsletter(@Body request: NewsletterSubscriptionRequest): ApiResponse<AuthMessageResponse>

    @GET("/api/newsletter/confirm")
    suspend fun confirmNewsletter(@Query("token") token: String): ApiResponse<AuthMessageResponse>

    @GET("/api/newsletter/groups/public-list")
    suspend fun publicNewsletterGroups(): ApiResponse<NewsletterGroupsResponse>

    @GET("/api/newsletter/groups/list")
    suspend fun newsletterGroups(): ApiResponse<NewsletterGroupsResponse>

    @POST("/api/newsletter/groups/create")
    suspend fun createNewsletterGroup(@Body request: Map<String, Any?>): ApiResponse<AuthMessageResponse>

    @PUT("/api/newsletter/groups/{id}")
    suspend fun updateNewsletterGroup(
        @Path("id") id: String,
        @Body request: Map<String, Any?>
    ): ApiResponse<AuthMessageResponse>

    @DELETE("/api/newsletter/groups/{id}")
    suspend fun deleteNewsletterGroup(@Path("id") id: String): ApiResponse<AuthMessageResponse>

    // --- CMS Endpoints ---

    @GET("/api/cms/contact-requests")
    suspend fun contactRequests(): ApiResponse<ContactRequestsResponse>

    @POST("/api/cms/contact-requests/{id}/reply")
    suspend fun replyToContactRequest(
        @Path("id") id: String,
        @Body request: ContactReplyRequest
    ): ApiResponse<AuthMessageResponse>

    @PATCH("/api/cms/contact-requests/{id}/toggle-status")
    suspend fun toggleContactRequestStatus(@Path("id") id: String): ApiResponse<AuthMessageResponse>

    /**
     * With no arguments, the request sends only failedOnly=true, because the null email parameter
     * is omitted.
     */
    @GET("/api/cms/password-reset-diagnostics")
    suspend fun passwordResetDiagnostics(
        @Query("email") email: String? = null,
        @Query("failedOnly") failedOnly: Boolean = true
    ): ApiResponse<ResponseBody>

    @GET("/api/cms/users/list")
    suspend fun cmsUsers(): ApiResponse<ResponseBody>

    @PUT("/api/cms/users/update-roles")
    suspend fun updateUserRoles(@Body request: UpdateUserRolesRequest): ApiResponse<AuthMessageResponse>

    @PUT("/api/cms/users/update-active")
    suspend fun updateUserActive(@Body request: UpdateUserActiveRequest): ApiResponse<AuthMessageResponse>

    /**
     * The id goes in the query string even though this is a POST.
     */
    @POST("/api/cms/users/resend-invite")
    suspend fun resendInvite(@Query("id") id: String): ApiResponse<AuthMessageResponse>

    @POST("/api/cms/save-csv")
    suspend fun saveCsv(@Body request: SaveCsvRequest): ApiResponse<AuthMessageResponse>

    // --- Generic PDF Download (GET) ---

    @Streaming
    @GET
    suspend fun downloadMembershipPdf(@Url downloadUrl: String): ApiResponse<ResponseBody>

    // --- DTOs for ApiService ---

    data class ContactReplyRequest(val message: String)
    /**
     * Each member is a flat map whose values may be null.
     */
    data class BulkImportRequest(val members: List<Map<String, String?>>)
    
    /**
     * Every field has a default, so the class can also be built with no arguments, giving success
     * false and summary null.
     */
    data class BulkImportResponse(
        val success: Boolean = false,
        val summary: Map<String, Int>? = null
    )

    /**
     * Only firstName, lastName and geburtsdatum have no default, so every caller must supply them.
     * The flags default to false rather than null.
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

    data class UpdateUserRolesRequest(val id: String, val roles: List<String>)
    data class UpdateUserActiveRequest(val id: String, val active: Boolean)
}
