package unnamed

class MemberStateViewModel(private val source: MemberAreaRepository) : ViewModelBase() {
    /**
     * Starts loading with an empty list and blank query, so the UI shows progress until
     * collectState publishes.
     */
    private val _state = StateFlowFactory.create(LoadState(emptyList(), loading = true, error = null, query = ""))
    val state = _state
    init {
        ViewModelScope.of(this).launch({ collectState() })
    }
}
