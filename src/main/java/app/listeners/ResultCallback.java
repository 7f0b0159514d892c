/*
 * Named source that accepts a ResultListener through register.
 */
package app.listeners;

import results.ResultListener;

public interface ResultCallback {
    public String getName();
    public void register(ResultListener listener);

}
