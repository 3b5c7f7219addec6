package unnamed

class ListViewModel(
    private val source: ContentRepository,
) : ViewModelBase() {

    /**
     * Starts from the default ListState.
     */
    private val _state = StateFlowFactory.create(ListState())
    val state = _state

}
