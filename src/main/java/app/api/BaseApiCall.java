/*
 * Abstract ApiTask whose subclasses report, per client connection, whether they are enabled and
 * which features they need.
 */
package app.api;

import features.Feature;

public abstract class BaseApiCall extends ApiTask {
    public BaseApiCall(int type) {
        super(type);
    }

    public abstract boolean isEnabled(ClientConnection<?> connection);

    public abstract Feature[] getFeatures(ClientConnection<?> connection);
}
