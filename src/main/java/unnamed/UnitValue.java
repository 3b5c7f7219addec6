package unnamed;

/** The value a Java function body returns for Unit: the standard library's kotlin.Unit. */
public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
