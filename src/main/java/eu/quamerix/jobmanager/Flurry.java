/*
 * Analytics logging contract in which each method records one user action or screen lifecycle
 * step, mostly tagged with the set of UI sections active at the time. The implementation in
 * JobManagerModule sends each call as a named FlurryAgent event with string parameters.
 */
package eu.quamerix.jobmanager;

import eu.quamerix.ui.UIState;

import java.util.Set;

public interface Flurry {

    void logEnter(Set<UIState.Section> sections);
    void logClick(Set<UIState.Section> sections, String itemTitle);
    void logClick(Set<UIState.Section> sections, String itemTitle, String itemId, String itemOperation);
    void logClick(Set<UIState.Section> sections, String itemTitle, String itemId, String itemOperation, String extra1, String extra2);
    void logScan(String qrCode);
    void logPreference(Set<UIState.Section> sections, String preferenceKey, String newValue);
    void logBack(Set<UIState.Section> sections);
    void logToast(Set<UIState.Section> sections, String toast);
    void logDrawer(Set<UIState.Section> sections, boolean opened);
    void logPause(Set<UIState.Section> sections);
    void logResume(Set<UIState.Section> sections);

}
