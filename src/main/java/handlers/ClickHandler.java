/*
 * A one-method interface, so a click can be passed on without a View.
 */
package handlers;

/**
 * Target of ToggleClickListener for any kind other than 0: the click is handed to it.
 */
public interface ClickHandler {
    void handleClick();
}
