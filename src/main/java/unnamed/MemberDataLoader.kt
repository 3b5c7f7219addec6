/*
 * Fetches birthdays, members and member news through repository.api and turns each HTTP response
 * into its body or an IllegalStateException from error(). Though the return types are nullable,
 * each method returns a non-null value or throws. Birthdays and members also throw on a null body,
 * while news substitutes an empty NewsResponse there and logs the failed call before throwing.
 */
package unnamed

import android.util.Log
import de.valvitor.data.BirthdaysResponse
import de.valvitor.data.MembersResponse
import de.valvitor.data.NewsResponse

class MemberDataLoader(private val repository: MemberAreaRepository) {

    suspend fun loadBirthdays(): BirthdaysResponse? {
        val response = repository.api.birthdays()
        return when {
            response.isSuccessful -> {
                response.body() ?: error("Leere Antwort vom Server.")
            }
            else -> error("Geburtstage konnten nicht geladen werden.")
        }
    }
    suspend fun loadMembers(): MembersResponse? {
        val response = repository.api.members()
        return when {
            response.isSuccessful -> {
                response.body() ?: error("Leere Antwort vom Server.")
            }
            else -> error("Mitglieder konnten nicht geladen werden.")
        }
    }
    suspend fun loadMemberNews(): NewsResponse? {
        val response = repository.api.memberNews()
        return when {
            response.isSuccessful -> {
                response.body()
                    ?: run {
                        Log.w("MemberAreaRepository", "memberNews: successful but empty body (null)")
                        NewsResponse(false, emptyList())
                    }
            }
            else -> {
                try {
                    // Reading the error body can throw; the catch keeps that from replacing the
                    // exception thrown below.
                    val raw = response.errorBody()?.string()
                    // Logs at most the first 500 characters of the error body.
                    Log.w(
                        "MemberAreaRepository",
                        "memberNews failed: code=${response.code()} body=${raw?.take(500)}"
                    )
                } catch (_: Exception) {
                    // logging the error body is best effort only
                }
                error("News konnten nicht geladen werden.")
            }
        }
    }
}
