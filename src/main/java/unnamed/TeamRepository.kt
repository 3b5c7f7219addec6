package unnamed

import de.valvitor.data.ApiService

class TeamRepository(val api: ApiService) {
    suspend fun loadTeams(): Result<List<List<String>>> = runCatching {
        val response = api.mannschaften(null)
        if (!response.rawResponse.isSuccessful()) throw IllegalStateException("Mannschaften konnten nicht geladen werden.")
        // A missing body yields no rows, so the result is an empty list, not a failure.
        val csv = response.body?.string() ?: ""
        // Skips blank lines and the header row, then splits each row into columns.
        csv.lineSequence()
            .filter { it.isNotBlank() }
            .drop(1)
            .map { line -> line.split(',').map { it.trim() } }
            .toList()
    }
}
