/*
 * Immutable pairing of a registration task, an index and the Registration request that goes with
 * it.
 */
package app.api;

import apis.Registration;

public final class ServiceRegistration {
    public final ApiTask service;

    public final int index;

    public final Registration<?> request;

    public ServiceRegistration(RegistrationTask service, int index, Registration request) {
        this.service = service;
        this.index = index;
        this.request = request;
    }
}
