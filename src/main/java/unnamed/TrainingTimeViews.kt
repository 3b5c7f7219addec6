/*
 * Builds the editor card for one training time. The label lambdas are made once in
 * TrainingTimeLabels. Each field edit goes through a TrainingTimeFieldUpdater, which copies the
 * training time with one field replaced and hands the copy to onChange. trainingTimeEditor decides
 * on each recomposition whether to run the card content or skip it.
 */
package unnamed

import de.valvitor.data.TrainingTimeDto

/** A card field's change: hands onChange the training time with field [index] (0 tag, 1 von, 2 bis, 3 gruppe, 4 info) set to the new text. */
class TrainingTimeFieldUpdater(
    private val onChange: SuspendFunction,
    private val trainingTime: TrainingTimeDto,
    private val index: Int,
) : SuspendFunction {
    override fun invoke(text: Any?): Any? {
        // The text must be a String; any other argument fails this cast.
        val value = text as String
        return onChange(
            when (index) {
                0 -> trainingTime.copy(tag = value)
                1 -> trainingTime.copy(von = value)
                2 -> trainingTime.copy(bis = value)
                3 -> trainingTime.copy(gruppe = value)
                else -> trainingTime.copy(info = value)
            },
        )
    }
}

/** The training-time card's field labels and its button's content. */
object TrainingTimeLabels {
    @JvmField val tagLabel = text(-1120415104, "Tag")
    @JvmField val fromLabel = text(-1120415005, "Von")
    @JvmField val untilLabel = text(-1120414906, "Bis")
    @JvmField val groupLabel = text(-1120414807, "Gruppe")
    @JvmField val infoLabel = text(-1120414708, "Info")
    @JvmField val buttonContent = text(-1120414609, "Entfernen")

    /**
     * Each label is a composable lambda under its own key that draws its fixed text.
     */
    private fun text(key: Int, text: String) =
        ComposableLambdas.create(key, { composer: Composer, _: Int -> Texts.text(text, composer) }, false)
}

object TrainingTimeViews {
    /**
     * The editor card of one training time. It is skipped when its three arguments are unchanged and it is not forced
     * (bit 0 of changed); a recomposition runs it again through TrainingTimeContent state 1.
     */
    @JvmStatic
    fun trainingTimeEditor(trainingTime: TrainingTimeDto, onChange: SuspendFunction, onAction: FunctionBase, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1852263145)
        // Using or instead of || evaluates all three changed calls, so each argument is checked
        // even when an earlier one has already changed.
        val argumentsChanged = composer.changed(trainingTime) or composer.changed(onChange) or composer.changed(onAction)
        if (changed and 1 == 0 && !argumentsChanged && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ComposableLambdas.create(-1231474367, TrainingTimeContent(trainingTime, onChange, onAction), true)(composer, 0)
        }
        // The group is ended on both branches, so every startRestartGroup is matched.
        composer.endRestartGroup().updateScope(TrainingTimeContent(trainingTime, onChange, onAction, 1))
    }
}
