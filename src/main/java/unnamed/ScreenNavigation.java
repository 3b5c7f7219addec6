/*
 * Combines the screen lifecycle, state and event contracts and adds access to a navigator.
 */
package unnamed;

public interface ScreenNavigation extends ScreenLifecycle, ScreenState, ScreenEvents {
    Navigator getNavigator();
}
