/*
 * Form checks: email shape through Android's address pattern, and dates in strict ISO form with a
 * four-digit year.
 */
package unnamed

import android.util.Patterns
import java.time.LocalDate
import java.time.format.DateTimeParseException

/** The forms' field rules. */
object Validators {
    @JvmStatic
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** A real calendar day written JJJJ-MM-TT. */
    @JvmStatic
    fun isValidDate(date: String): Boolean {
        // This rejects forms that LocalDate.parse would accept, such as signed years. 1990-02-30
        // passes here but fails the parse, so the result is false.
        if (!Regex("\\d{4}-\\d{2}-\\d{2}").matches(date)) return false
        return try {
            LocalDate.parse(date)
            true
        } catch (_: DateTimeParseException) {
            false
        }
    }
}
