package unnamed

import de.valvitor.data.ApiService

/** The member area's access to the backend; MemberDataLoader loads through its [api]. */
class MemberAreaRepository(val api: ApiService)
