/*
 * Compose content for editing one training time entry. In mode 0 it lays out a padded column with
 * text fields for tag, from, until, group and info; the from and until fields sit side by side in
 * a row. Below them, a full-width button runs onAction. Each field's change callback is a
 * TrainingTimeFieldUpdater built from onItemClick, the entry and a field index 0 to 4. That
 * callback is remembered, so it is rebuilt only when onItemClick or the entry changes. Mode 1
 * passes the same three values to TrainingTimeViews.trainingTimeEditor.
 */
package unnamed;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;

import de.valvitor.data.TrainingTimeDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TrainingTimeContent implements Function2 {
    /**
     * Used directly as the button's click handler in mode 0 and forwarded to the editor in mode 1.
     */
    public final FunctionBase onAction;
    /**
     * Not called here. Every field updater captures it, so passing a different instance rebuilds
     * all five remembered callbacks.
     */
    public final SuspendFunction onItemClick;
    // 0 draws the editor card, 1 re-invokes the editor composable.
    public final int state;
    public final TrainingTimeDto trainingTime;

    /**
     * Builds mode 1, which delegates to the editor composable.
     */
    public TrainingTimeContent(TrainingTimeDto trainingTimeDto, SuspendFunction suspendFunction, FunctionBase functionBase, int i) {
        this.state = 1;
        this.trainingTime = trainingTimeDto;
        this.onItemClick = suspendFunction;
        this.onAction = functionBase;
    }

    /**
     * Builds mode 0, which emits the layout itself.
     */
    public TrainingTimeContent(TrainingTimeDto trainingTimeDto, SuspendFunction suspendFunction, FunctionBase functionBase) {
        this.state = 0;
        this.trainingTime = trainingTimeDto;
        this.onItemClick = suspendFunction;
        this.onAction = functionBase;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.state;
        Unit unit = Unit.INSTANCE;
        SuspendFunction suspendFunction = this.onItemClick;
        TrainingTimeDto trainingTimeDto = this.trainingTime;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                // When the changed flags allow it and the composer is skipping, the whole body is
                // skipped and the earlier output stays as it is.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return unit;
                }
                // The same fill-max-width element is the modifier for the tag, group and info
                // fields, the inner row and the button.
                FillElement fillElement = SizeKt.FillWholeMaxWidth;
                ModifierCompanion companion = ModifierCompanion.INSTANCE;
                companion.fillModifier(fillElement);
                // Only the outer column gets padding of 14; its children use the unpadded element.
                Modifier paddedModifier = PaddingKt.padding(fillElement, 14.0F);
                // Column children are spaced 10 apart and aligned to the start.
                MeasurePolicy columnPolicy = ColumnLayout.measurePolicy(LayoutGroups.spacedBy(10.0F, composer, -483455358), Alignments.start, composer);
                composer.startReplaceableGroup(-1323940314);
                Density density = (Density) composer.consume(CompositionLocals.localDensity);
                LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocals.localLayoutDirection);
                ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocals.localViewConfiguration);
                NodeFactory nodeFactory = NodeOps.constructor;
                ComposableLambda content = Materializers.materializerOf(paddedModifier);
                // Emitting a layout node needs an applier. Without one, this branch ends in a
                // throw before any node is started.
                if (composer.getApplier() == null) {
                    Coroutines.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                // During insertion a new node is created from the factory; on recomposition the
                // existing node is reused.
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                composer.endReusableNode();
                Updater.set(composer, NodeOps.setMeasurePolicy, columnPolicy);
                Updater.set(composer, NodeOps.setDensity, density);
                Updater.set(composer, NodeOps.setLayoutDirection, layoutDirection);
                NodeUpdates.invokeContent(0, content, NodeUpdates.finishUpdates(composer, viewConfiguration, NodeOps.setViewConfiguration, composer), composer, 2058660585);
                String tag = trainingTimeDto.getTag();
                companion.fillModifier(fillElement);
                composer.startReplaceableGroup(-1633490746);
                // The updater is rebuilt only when onItemClick or the entry changed, or when the
                // slot still holds the empty marker on first composition; otherwise the remembered
                // instance is reused. The four fields below repeat this pattern with indexes 1 to
                // 4.
                boolean tagChanged = composer.changed(suspendFunction) | composer.changed(trainingTimeDto);
                Object tagRemembered = composer.rememberedValue();
                EmptyValue empty = Composers.empty;
                if (tagChanged || tagRemembered == empty) {
                    tagRemembered = new TrainingTimeFieldUpdater(suspendFunction, trainingTimeDto, 0);
                    composer.updateRememberedValue(tagRemembered);
                }
                SuspendFunction onTagChange = (SuspendFunction) tagRemembered;
                composer.endReplaceableGroup();
                TextFields.textField(tag, onTagChange, fillElement, false, null, TrainingTimeLabels.tagLabel, null, false, null, null, null, false, 0, 0, null, null, null, composer, 1573248, 0, 8388536);
                // The from and until fields share a row spaced 12 apart, and each has weight 1, so
                // they split the row's width equally.
                SpacedArrangement arrangement = new SpacedArrangement(12.0F);
                companion.fillModifier(fillElement);
                composer.startReplaceableGroup(693286680);
                MeasurePolicy rowPolicy = RowLayout.measurePolicy(arrangement, Alignments.top, composer);
                composer.startReplaceableGroup(-1323940314);
                Density density2 = (Density) composer.consume(CompositionLocals.localDensity);
                LayoutDirection layoutDirection2 = (LayoutDirection) composer.consume(CompositionLocals.localLayoutDirection);
                ViewConfiguration viewConfiguration2 = (ViewConfiguration) composer.consume(CompositionLocals.localViewConfiguration);
                ComposableLambda content2 = Materializers.materializerOf(fillElement);
                if (composer.getApplier() == null) {
                    Coroutines.invalidApplier();
                    throw null;
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                composer.endReusableNode();
                Updater.set(composer, NodeOps.setMeasurePolicy, rowPolicy);
                Updater.set(composer, NodeOps.setDensity, density2);
                Updater.set(composer, NodeOps.setLayoutDirection, layoutDirection2);
                NodeUpdates.invokeContent(0, content2, NodeUpdates.finishUpdates(composer, viewConfiguration2, NodeOps.setViewConfiguration, composer), composer, 2058660585);
                String von = trainingTimeDto.getVon();
                RowScopeImpl rowScope = RowScopeImpl.INSTANCE;
                Modifier fromModifier = rowScope.weight(1.0F);
                composer.startReplaceableGroup(-1633490746);
                boolean fromChanged = composer.changed(suspendFunction) | composer.changed(trainingTimeDto);
                Object fromRemembered = composer.rememberedValue();
                if (fromChanged || fromRemembered == empty) {
                    fromRemembered = new TrainingTimeFieldUpdater(suspendFunction, trainingTimeDto, 1);
                    composer.updateRememberedValue(fromRemembered);
                }
                SuspendFunction onFromChange = (SuspendFunction) fromRemembered;
                composer.endReplaceableGroup();
                TextFields.textField(von, onFromChange, fromModifier, false, null, TrainingTimeLabels.fromLabel, null, false, null, null, null, false, 0, 0, null, null, null, composer, 1572864, 0, 8388536);
                String bis = trainingTimeDto.getBis();
                Modifier untilModifier = rowScope.weight(1.0F);
                composer.startReplaceableGroup(-1633490746);
                boolean untilChanged = composer.changed(suspendFunction) | composer.changed(trainingTimeDto);
                Object untilRemembered = composer.rememberedValue();
                if (untilChanged || untilRemembered == empty) {
                    untilRemembered = new TrainingTimeFieldUpdater(suspendFunction, trainingTimeDto, 2);
                    composer.updateRememberedValue(untilRemembered);
                }
                SuspendFunction onUntilChange = (SuspendFunction) untilRemembered;
                composer.endReplaceableGroup();
                TextFields.textField(bis, onUntilChange, untilModifier, false, null, TrainingTimeLabels.untilLabel, null, false, null, null, null, false, 0, 0, null, null, null, composer, 1572864, 0, 8388536);
                // Closes the row's groups and node in the reverse order they were opened; a
                // missing or extra end would leave the composer's group nesting unbalanced.
                composer.endReplaceableGroup();
                composer.endNode();
                composer.endReplaceableGroup();
                composer.endReplaceableGroup();
                String gruppe = trainingTimeDto.getGruppe();
                companion.fillModifier(fillElement);
                composer.startReplaceableGroup(-1633490746);
                boolean groupChanged = composer.changed(suspendFunction) | composer.changed(trainingTimeDto);
                Object groupRemembered = composer.rememberedValue();
                if (groupChanged || groupRemembered == empty) {
                    groupRemembered = new TrainingTimeFieldUpdater(suspendFunction, trainingTimeDto, 3);
                    composer.updateRememberedValue(groupRemembered);
                }
                SuspendFunction onGroupChange = (SuspendFunction) groupRemembered;
                composer.endReplaceableGroup();
                TextFields.textField(gruppe, onGroupChange, fillElement, false, null, TrainingTimeLabels.groupLabel, null, false, null, null, null, false, 0, 0, null, null, null, composer, 1573248, 0, 8388536);
                String info = trainingTimeDto.getInfo();
                // A null info is shown as an empty field.
                if (info == null) {
                    info = "";
                }
                companion.fillModifier(fillElement);
                composer.startReplaceableGroup(-1633490746);
                boolean infoChanged = composer.changed(suspendFunction) | composer.changed(trainingTimeDto);
                Object infoRemembered = composer.rememberedValue();
                if (infoChanged || infoRemembered == empty) {
                    infoRemembered = new TrainingTimeFieldUpdater(suspendFunction, trainingTimeDto, 4);
                    composer.updateRememberedValue(infoRemembered);
                }
                SuspendFunction onInfoChange = (SuspendFunction) infoRemembered;
                composer.endReplaceableGroup();
                TextFields.textField(info, onInfoChange, fillElement, false, null, TrainingTimeLabels.infoLabel, null, false, null, null, null, false, 0, 0, null, null, null, composer, 1573248, 0, 8388536);
                companion.fillModifier(fillElement);
                ComposableLambda buttonContent = TrainingTimeLabels.buttonContent;
                // The button calls onAction directly; nothing in this content checks the fields
                // first.
                Buttons.button(this.onAction, fillElement, false, null, null, null, null, null, buttonContent, composer, 805306416, 508);
                // Closes the outer column opened at the top of this case.
                LayoutGroups.endLayout(composer);
                return unit;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Mode 1 forwards the entry and both callbacks to the editor, with change flags
                // from ChangedFlags.update(1).
                TrainingTimeViews.trainingTimeEditor(trainingTimeDto, suspendFunction, this.onAction, composer2, ChangedFlags.update(1));
                return unit;
        }
    }
}
