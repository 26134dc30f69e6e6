/*
 * Marks a type that can name the UIState section it belongs to.
 */
package eu.quamerix.ui;

public interface NamedSection {
    UIState.Section getSection();
}
