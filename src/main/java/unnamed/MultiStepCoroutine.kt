/*
 * A single function object whose branch is picked by kind, with the four constructor arguments and
 * the call argument cast to what that branch expects. Kinds 0 and 1 add items to a ListScope for a
 * configuration screen, kinds 2 and 3 turn credential results into a HiddenActivity launch or a
 * callback posted on an executor, with callbacks dropped once the CancellationSignal is cancelled,
 * kind 4 rewrites one homepage section's config, and any other kind applies an EditAction to
 * editor state. Callers must pass arguments in the order and types of the chosen kind, or a cast
 * can throw ClassCastException.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.CancellationSignal

import androidx.credentials.playservices.controllers.identityauth.HiddenActivity

import de.valvitor.data.ConfigResponse
import de.valvitor.data.HomepageSectionConfigDto
import de.valvitor.data.HomepageSectionDto

import java.util.concurrent.Executor

/**
 * Generic casts such as to ObservedValue<ConfigLoadState> cannot check their type argument at
 * runtime; only the raw class is checked.
 */
@Suppress("UNCHECKED_CAST")
class MultiStepCoroutine(
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Every kind returns Unit except 4, which returns a new list of sections.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val uiState = arg1 as ObservedValue<ConfigLoadState>
                val viewModel = arg2 as ConfigViewModel
                val handler = arg3 as ConfigHandler
                val context = arg4 as Context
                val scope = value as ListScope
                // Loading is checked first, then error, then config; with none of them set no item
                // is added, e.g. loading false, error null and config null leave the scope empty.
                if (uiState.value.loading) {
                    scope.item(content = ConfigScreenSingletons.loadingItem)
                } else if (uiState.value.error != null) {
                    scope.item(
                        null,
                        ComposableLambdas.create(1482268426, ConfigStatusContent(viewModel, uiState, 0), true),
                    )
                } else if (uiState.value.config != null) {
                    val config = uiState.value.config
                    scope.item(
                        null,
                        ComposableLambdas.create(1121808715, ConfigFormContent(config, handler, context, 0), true),
                    )
                }
                return Unit
            }
            1 -> {
                val response = arg1 as ConfigResponse?
                val editState = arg2 as MutableStateValue<ConfigState>
                val editor = arg3 as ConfigEditor
                val host = arg4 as ConfigFormHost
                val scope = value as ListScope
                // Fields and actions appear only together, when editing is not loading and a
                // response exists; loading false but a null response still shows the single
                // loading item.
                if (!editState.value.loading && response != null) {
                    scope.item(
                        null,
                        ComposableLambdas.create(1936578881, ConfigFieldsContent(editor, response, editState, host), true),
                    )
                    scope.item(
                        null,
                        ComposableLambdas.create(1884558648, ConfigActionsContent(host, 0, editState), true),
                    )
                } else {
                    scope.item(content = ConfigFormSingletons.loadingItem)
                }
                return Unit
            }
            2 -> {
                val signal = arg1 as CancellationSignal
                val controller = arg2 as CreatePublicKeyController
                val context = controller.context
                val executor = arg3 as Executor
                val callback = arg4 as CredentialCallback
                val result = value as CreateKeyResult
                val pendingIntent = result.pendingIntent
                val error = result.error
                // With neither a pending intent nor an error, the caller's callback gets
                // CallbackRunnable variant 1, unless cancelled.
                if (pendingIntent == null && error == null) {
                    if (!CancellationChecks.isCancelled(signal)) {
                        executor.execute(CallbackRunnable(callback, 1))
                    }
                } else {
                    // A pending intent is forwarded to HiddenActivity with the controller's result
                    // receiver; the launch itself is not gated by the signal.
                    if (pendingIntent != null) {
                        val intent = Intent(context, HiddenActivity::class.java)
                        HiddenActivityIntents.attach(controller.resultReceiver, intent, "CREATE_PUBLIC_KEY_CREDENTIAL")
                        intent.putExtra("EXTRA_FLOW_PENDING_INTENT", pendingIntent)
                        try {
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            // A launch failure is reported on the controller's executor, not on
                            // the executor passed in, and only if not cancelled.
                            if (!CancellationChecks.isCancelled(signal)) {
                                controller.executor.execute(ControllerRunnable(controller, 0))
                            }
                        }
                    }
                    // The error is checked even after a launch, so a result carrying both a
                    // pending intent and a reportable error starts the activity and also posts the
                    // error callback.
                    if (error != null) {
                        val mapped = ErrorMapper.map(error.type, error.message)
                        if (mapped is ReportableError) {
                            // Once cancelled, a reportable error returns without any callback.
                            if (CancellationChecks.isCancelled(signal)) {
                                return Unit
                            }
                            executor.execute(ErrorCallbackRunnable(callback, 3, mapped))
                            return Unit
                        }
                    }
                    // Reached for a non-reportable error or a pending intent; only with no pending
                    // intent is CallbackRunnable variant 0 posted, e.g. a null intent with a
                    // non-reportable error.
                    if (pendingIntent == null) {
                        if (!CancellationChecks.isCancelled(signal)) {
                            executor.execute(CallbackRunnable(callback, 0))
                        }
                    }
                }
                return Unit
            }
            // Unlike kind 2, nothing is launched once the signal is cancelled, and
            // result.pendingIntent goes into the intent as it is.
            3 -> {
                val signal = arg1 as CancellationSignal
                val controller = arg2 as BeginSignInController
                val context = controller.context
                val executor = arg3 as Executor
                val callback = arg4 as CredentialCallback
                val result = value as SignInResult
                if (!CancellationChecks.isCancelled(signal)) {
                    val intent = Intent(context, HiddenActivity::class.java)
                    HiddenActivityIntents.attach(controller.resultReceiver, intent, "BEGIN_SIGN_IN")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.pendingIntent)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        if (!CancellationChecks.isCancelled(signal)) {
                            // A launch failure posts CallbackRunnable variant 9 on the executor
                            // passed in.
                            executor.execute(CallbackRunnable(callback, 9))
                        }
                    }
                }
                return Unit
            }
            4 -> {
                val key = arg1 as String
                val title = arg2 as String
                val subtitle = arg3 as String
                val description = arg4 as String
                val sections = value as List<HomepageSectionDto>
                // Every section whose key equals key gets a new config built from the trimmed
                // strings, so a title of " News " becomes "News"; other sections are returned as
                // they are, and no match yields an equal list.
                return sections.map { dto ->
                    if (SectionKeys.keyOf(dto) == key) {
                        // copy keeps the section's other fields and replaces only config.
                        dto.copy(
                            config = HomepageSectionConfigDto(title.trim(), subtitle.trim(), description.trim()),
                        )
                    } else {
                        dto
                    }
                }
            }
            else -> {
                val imageDialogVisible = arg1 as MutableStateValue<Boolean>
                val videoDialogVisible = arg2 as MutableStateValue<Boolean>
                val editorState = arg3 as MutableStateValue<EditorState>
                val onChange = arg4 as (EditorState) -> Unit
                val action = value as EditAction
                // IMAGE and VIDEO only open their dialog and leave editor state untouched.
                when (action) {
                    EditAction.IMAGE -> imageDialogVisible.value = true
                    EditAction.VIDEO -> videoDialogVisible.value = true
                    EditAction.LINK -> {
                        val current = editorState.value
                        // Text and its length come from two separate prepare calls on the same
                        // content; the range (length, length) is empty and sits at the end, e.g.
                        // prepared text of 3 characters gives (3, 3).
                        val text = EditorText.prepare(editorState.value.content.text)
                        val length = EditorText.prepare(editorState.value.content.text).length
                        EditorMarkup.commit(onChange, editorState, current.copy(text, TextRanges.of(length, length)))
                    }
                    else -> {
                        // Every remaining action derives one new state from the current one and
                        // commits it once below.
                        val current = editorState.value
                        val updated = when (action) {
                            // Headings and QUOTE pass only a tag name to wrapBlock.
                            EditAction.H1 -> EditorMarkup.wrapBlock(current, "h1")
                            EditAction.H2 -> EditorMarkup.wrapBlock(current, "h2")
                            EditAction.H3 -> EditorMarkup.wrapBlock(current, "h3")
                            // Inline wrappers take a tag and an attribute string, empty for plain
                            // tags.
                            EditAction.BOLD -> EditorMarkup.wrapInline(current, "strong", "")
                            EditAction.ITALIC -> EditorMarkup.wrapInline(current, "em", "")
                            EditAction.UNDERLINE -> EditorMarkup.wrapInline(current, "u", "")
                            EditAction.STRIKE -> EditorMarkup.wrapInline(current, "s", "")
                            EditAction.COLOR -> EditorMarkup.wrapInline(
                                current,
                                "span",
                                " style=\"color: #dc2626;\"",
                            )
                            EditAction.BACKGROUND -> EditorMarkup.wrapInline(
                                current,
                                "span",
                                " style=\"background-color: #fef3c7;\"",
                            )
                            EditAction.ORDERED_LIST -> EditorMarkup.wrapList(current, "ol")
                            EditAction.UNORDERED_LIST -> EditorMarkup.wrapList(current, "ul")
                            EditAction.ALIGN_CENTER -> EditorMarkup.wrapWith(
                                current,
                                "<p class=\"ql-align-center\">",
                                "</p>",
                            )
                            // Already handled by the outer when, but listed since this when
                            // expression has no else branch and must cover every EditAction.
                            EditAction.IMAGE, EditAction.VIDEO, EditAction.LINK -> current
                            EditAction.QUOTE -> EditorMarkup.wrapBlock(current, "blockquote")
                            EditAction.CODE -> EditorMarkup.wrapWith(
                                current,
                                "<pre class=\"ql-syntax\" spellcheck=\"false\">",
                                "</pre>",
                            )
                        }
                        EditorMarkup.commit(onChange, editorState, updated)
                    }
                }
                return Unit
            }
        }
    }
}
