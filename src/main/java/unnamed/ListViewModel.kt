/*
 * ViewModel that holds a ListState in a MutableStateFlow and exposes that same flow as state.
 */
package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class ListViewModel(
    private val source: ContentRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ListState())
    val state = _state

}
