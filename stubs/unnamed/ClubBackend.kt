// Stand-in for the club's backend server: a small HTTP server on 127.0.0.1 holding its data in memory.
package unnamed

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import de.valvitor.data.AuthStatusResponse
import de.valvitor.data.BirthdaysResponse
import de.valvitor.data.ConfigResponse
import de.valvitor.data.ContactRequestDto
import de.valvitor.data.ContactRequestsResponse
import de.valvitor.data.LoginRequest
import de.valvitor.data.LoginResponse
import de.valvitor.data.MemberDto
import de.valvitor.data.MembersResponse
import de.valvitor.data.MembershipRequest
import de.valvitor.data.NewsDto
import de.valvitor.data.NewsResponse
import de.valvitor.data.NewsletterCreateRequest
import de.valvitor.data.NewsletterDto
import de.valvitor.data.NewsletterGroupDto
import de.valvitor.data.NewsletterGroupsResponse
import de.valvitor.data.NewslettersResponse
import de.valvitor.data.ProfileResponse
import de.valvitor.data.ProfileUpdateRequest
import de.valvitor.data.RegistrationRequest
import de.valvitor.data.ResetPasswordRequest
import de.valvitor.data.SeasonDto
import de.valvitor.data.SpielDto
import de.valvitor.data.SpielplanResponse
import de.valvitor.data.TerminDto
import de.valvitor.data.TermineResponse
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.Collections
import java.util.UUID

/**
 * Serves the endpoints the app calls. Login checks e-mail and password (401 wrong, 403 not yet
 * activated, 429 after [MAX_FAILED_LOGINS] failures) and sets the session cookie that the member
 * and CMS endpoints require.
 */
class ClubBackend {
    data class User(var name: String, var email: String, var password: String, var active: Boolean, var birthDate: String? = null)
    data class LoggedRequest(val method: String, val path: String, val query: String?)

    private class Reply(val code: Int, val body: String, val type: String = "application/json; charset=utf-8", val cookie: String? = null)
    private class Refusal(val code: Int, message: String) : Exception(message)

    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    private var server: HttpServer? = null
    private val teams = mutableListOf<List<String>>()
    private val seasons = mutableListOf<SeasonDto>()
    private val games = mutableMapOf<String, MutableList<SpielDto>>()
    private val termine = mutableListOf<TerminDto>()
    private val publicNews = mutableListOf<NewsDto>()
    private val memberNews = mutableListOf<NewsDto>()
    private var config = ConfigResponse()
    private val users = mutableListOf<User>()
    private val members = mutableListOf<MemberDto>()
    private val newsletters = mutableListOf<NewsletterDto>()
    private val groups = mutableListOf<NewsletterGroupDto>()
    private val contacts = mutableListOf<ContactRequestDto>()
    private val sessions = mutableMapOf<String, User>()
    private val failedLogins = mutableMapOf<String, Int>()
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    private var nextId = 1

    /** Every request received, in order. */
    val requests: MutableList<LoggedRequest> = Collections.synchronizedList(mutableListOf())
    val membershipApplications = mutableListOf<MembershipRequest>()
    val passwordResets = mutableListOf<String>()

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}/"

    fun start(): ClubBackend {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { handle(it) }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    @Synchronized fun addTeam(name: String, ageGroup: String, league: String) { teams += listOf(name, ageGroup, league) }
    @Synchronized fun addSeason(slug: String, name: String) { seasons += SeasonDto(slug, name); games.getOrPut(slug) { mutableListOf() } }
    @Synchronized fun addGame(season: String, game: SpielDto) { games.getValue(season) += game.copy(season = season) }
    @Synchronized fun addTermin(termin: TerminDto) { termine += termin }
    @Synchronized fun addNews(news: NewsDto, membersOnly: Boolean = false) { (if (membersOnly) memberNews else publicNews) += news }
    @Synchronized fun setConfig(value: ConfigResponse) { config = value }
    @Synchronized fun addUser(name: String, email: String, password: String, active: Boolean = true, birthDate: String? = null) {
        users += User(name, email, password, active, birthDate)
    }
    @Synchronized fun user(email: String): User? = users.find { it.email.equals(email.trim(), ignoreCase = true) }
    @Synchronized fun addMember(member: MemberDto) { members += member }
    @Synchronized fun addNewsletter(subject: String, content: String): String = newId("nl").also { newsletters += NewsletterDto(it, subject, content) }
    @Synchronized fun addGroup(name: String, description: String? = null): String = newId("g").also { groups += NewsletterGroupDto(it, name, description) }
    @Synchronized fun addContactRequest(name: String, email: String, message: String): String =
        newId("c").also { contacts += ContactRequestDto(it, name, email, message) }

    /** Makes [method] [path] answer [code] with [body] (204 or an empty body sends none) until [clearAnswers]. */
    @Synchronized fun answer(method: String, path: String, code: Int, body: String = "") { answers["$method $path"] = code to body }
    @Synchronized fun clearAnswers() = answers.clear()

    private fun newId(prefix: String) = "$prefix${nextId++}"

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val query = exchange.requestURI.rawQuery
        requests += LoggedRequest(method, path, query)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val reply = synchronized(this) {
            answers["$method $path"]?.let { Reply(it.first, it.second) } ?: try {
                route(exchange, method, path, params(query), body)
            } catch (e: Refusal) {
                Reply(e.code, json(mapOf("message" to e.message)))
            } catch (e: Exception) {
                Reply(400, json(mapOf("message" to "Ungültige Anfrage: ${e.message}")))
            }
        }
        val bytes = reply.body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", reply.type)
        reply.cookie?.let { exchange.responseHeaders.add("Set-Cookie", it) }
        exchange.sendResponseHeaders(reply.code, if (reply.code == 204 || bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty() && reply.code != 204) exchange.responseBody.write(bytes)
        exchange.close()
    }

    private fun route(exchange: HttpExchange, method: String, path: String, query: Map<String, String>, body: String): Reply {
        val session = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
            .map { it.trim() }.find { it.startsWith("$SESSION_COOKIE=") }?.substringAfter('=')
        val current = session?.let { sessions[it] }
        fun member(): User = current ?: throw Refusal(401, "Nicht angemeldet.")
        return when ("$method $path") {
            "GET /api/config" -> ok(config)
            "PUT /api/config" -> member().let { config = read(body); message("Konfiguration gespeichert.") }
            "GET /api/mannschaften" -> Reply(200, (listOf(listOf("Mannschaft", "Altersklasse", "Liga")) + teams)
                .joinToString("\n", postfix = "\n") { it.joinToString(",") }, "text/csv; charset=utf-8")
            "GET /api/spielplan" -> {
                val slug = query["season"] ?: seasons.lastOrNull()?.slug
                val list = games[slug] ?: if (query["season"] != null) throw Refusal(404, "Saison nicht gefunden.") else emptyList()
                ok(SpielplanResponse(list.sortedBy { it.datum + (it.uhrzeit ?: "") }, seasons, slug))
            }
            "GET /api/termine" -> ok(TermineResponse(termine.sortedBy { it.datum + (it.uhrzeit ?: "") }))
            "GET /api/news-public" -> ok(NewsResponse(true, publicNews))
            "POST /api/auth/login" -> login(read(body))
            "POST /api/auth/register" -> {
                val request = read<RegistrationRequest>(body)
                if (request.name.isBlank() || request.email.isBlank() || request.password.isBlank()) throw Refusal(400, "Angaben unvollständig.")
                if (user(request.email) != null) throw Refusal(409, "E-Mail ist bereits registriert.")
                users += User(request.name, request.email.trim(), request.password, active = false, birthDate = request.birthDate)
                Reply(201, json(mapOf("message" to "Registrierung eingegangen. Das Konto wird nach Prüfung freigeschaltet.")))
            }
            "POST /api/auth/logout" -> {
                session?.let { sessions.remove(it) }
                Reply(200, json(mapOf("message" to "Abgemeldet.")), cookie = "$SESSION_COOKIE=; Path=/; Max-Age=0")
            }
            "GET /api/auth/status" -> ok(AuthStatusResponse(current != null, current?.email))
            "POST /api/auth/reset-password" -> {
                user(read<ResetPasswordRequest>(body).email)?.let { passwordResets += it.email }
                message("Falls die E-Mail registriert ist, wurde ein Link zum Zurücksetzen gesendet.")
            }
            "GET /api/profile" -> member().let { ok(ProfileResponse(it.name, it.email, it.birthDate)) }
            "PUT /api/profile" -> updateProfile(member(), read(body))
            "GET /api/birthdays" -> {
                member()
                val today = LocalDate.now()
                val next = members.associateWith { m ->
                    val birth = LocalDate.parse(m.geburtsdatum)
                    birth.withYear(today.year).let { if (it.isBefore(today)) birth.withYear(today.year + 1) else it }
                }
                ok(BirthdaysResponse(members.filter { ChronoUnit.DAYS.between(today, next.getValue(it)) <= BIRTHDAY_DAYS }
                    .sortedBy { next.getValue(it) }))
            }
            "GET /api/members" -> member().let { ok(MembersResponse(members.sortedBy { it.lastName + " " + it.firstName })) }
            "GET /api/news" -> member().let { ok(NewsResponse(true, memberNews)) }
            "POST /api/membership/generate-pdf" -> {
                val request = read<MembershipRequest>(body)
                if (!request.datenschutz || !request.satzung) throw Refusal(400, "Datenschutz und Satzung müssen akzeptiert werden.")
                membershipApplications += request
                message("Mitgliedsantrag für ${request.vorname} ${request.nachname} erstellt.")
            }
            "GET /api/newsletter/list" -> member().let { ok(NewslettersResponse(newsletters)) }
            "POST /api/newsletter/create" -> {
                member()
                val request = read<NewsletterCreateRequest>(body)
                if (request.subject.isBlank()) throw Refusal(400, "Betreff fehlt.")
                // Answers without a message: the app shows its own confirmation.
                ok(mapOf("success" to true, "id" to addNewsletter(request.subject, request.content)))
            }
            "GET /api/newsletter/groups/list" -> member().let { ok(NewsletterGroupsResponse(groups)) }
            "POST /api/newsletter/groups/create" -> {
                member()
                val fields = read<Map<*, *>>(body)
                val name = fields["name"]?.toString().orEmpty().trim()
                if (name.isEmpty()) throw Refusal(400, "Name fehlt.")
                if (groups.any { it.name.equals(name, ignoreCase = true) }) throw Refusal(409, "Gruppe existiert bereits.")
                addGroup(name, fields["description"]?.toString())
                Reply(201, json(mapOf("message" to "Gruppe \"$name\" erstellt.")))
            }
            "GET /api/cms/contact-requests" -> member().let { ok(ContactRequestsResponse(contacts)) }
            else -> {
                member()
                SEND.matchEntire(path)?.takeIf { method == "POST" }?.let { return send(it.groupValues[1]) }
                TOGGLE.matchEntire(path)?.takeIf { method == "PATCH" }?.let { return toggle(it.groupValues[1]) }
                throw Refusal(404, "Nicht gefunden: $method $path")
            }
        }
    }

    private fun login(request: LoginRequest): Reply {
        val key = request.email.trim().lowercase()
        if ((failedLogins[key] ?: 0) >= MAX_FAILED_LOGINS) throw Refusal(429, "Zu viele Anmeldeversuche.")
        val user = user(key)?.takeIf { it.password == request.password }
        if (user == null) {
            failedLogins[key] = (failedLogins[key] ?: 0) + 1
            throw Refusal(401, "E-Mail oder Passwort falsch.")
        }
        if (!user.active) throw Refusal(403, "Konto ist noch nicht freigeschaltet.")
        failedLogins.remove(key)
        val session = UUID.randomUUID().toString()
        sessions[session] = user
        val tokens = LoginResponse(UUID.randomUUID().toString(), null, UUID.randomUUID().toString(), session)
        return Reply(200, json(tokens), cookie = "$SESSION_COOKIE=$session; Path=/; HttpOnly")
    }

    private fun updateProfile(user: User, request: ProfileUpdateRequest): Reply {
        if (request.name.isBlank() || request.email.isBlank()) throw Refusal(400, "Name und E-Mail sind erforderlich.")
        if (users.any { it !== user && it.email.equals(request.email.trim(), ignoreCase = true) }) throw Refusal(409, "E-Mail ist bereits vergeben.")
        if (!request.newPassword.isNullOrBlank()) {
            if (request.currentPassword != user.password) throw Refusal(400, "Aktuelles Passwort ist falsch.")
            user.password = request.newPassword
        }
        user.name = request.name
        user.email = request.email.trim()
        user.birthDate = request.birthDate
        return message("Profil gespeichert.")
    }

    private fun send(id: String): Reply {
        val index = newsletters.indexOfFirst { it.id == id }
        if (index < 0) throw Refusal(404, "Newsletter nicht gefunden.")
        if (newsletters[index].status == "sent") throw Refusal(409, "Newsletter wurde bereits versendet.")
        newsletters[index] = newsletters[index].copy(status = "sent")
        return message("Newsletter an ${members.count { !it.email.isNullOrBlank() }} Empfänger versendet.")
    }

    private fun toggle(id: String): Reply {
        val index = contacts.indexOfFirst { it.id == id }
        if (index < 0) throw Refusal(404, "Kontaktanfrage nicht gefunden.")
        val status = if (contacts[index].status == "open") "done" else "open"
        contacts[index] = contacts[index].copy(status = status)
        return message(if (status == "done") "Als erledigt markiert." else "Wieder geöffnet.")
    }

    private fun params(query: String?): Map<String, String> = query.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }

    private inline fun <reified T> read(body: String): T = moshi.adapter(T::class.java).fromJson(body) ?: throw Refusal(400, "Leere Anfrage.")
    private fun json(value: Any?): String = moshi.adapter(Any::class.java).toJson(value)
    private fun ok(value: Any) = Reply(200, json(value))
    private fun message(text: String) = ok(mapOf("message" to text))

    companion object {
        const val SESSION_COOKIE = "session"
        const val MAX_FAILED_LOGINS = 5
        /** Birthdays lists the members whose next birthday is at most this many days away. */
        const val BIRTHDAY_DAYS = 30
        private val SEND = Regex("/api/newsletter/([^/]+)/send")
        private val TOGGLE = Regex("/api/cms/contact-requests/([^/]+)/toggle-status")
    }
}
