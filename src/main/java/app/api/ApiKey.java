/*
 * Identifies an API client connection by its Api, options and client id, so it can serve as a map
 * key. The hash is computed once in the constructor from the same three fields that equals
 * compares. Equal keys therefore hash alike, as long as none of those objects changes its own hash
 * after construction.
 */
package app.api;

import apis.Api;

import common.Equality;

import java.util.Arrays;

public final class ApiKey<O extends Api.Options> {

    public final Api<O> api;

    /**
     * Cached at construction and returned by hashCode without being recomputed.
     */
    public final int hash;

    public final String clientId;

    public final O options;

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey other = (ApiKey) obj;
        if (!Equality.areEqual(api, other.api) || !Equality.areEqual(options, other.options) || !Equality.areEqual(clientId, other.clientId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    public ApiKey(Api<O> api, O options, String clientId) {
        this.api = api;
        this.options = options;
        this.clientId = clientId;
        hash = Arrays.hashCode(new Object[]{this.api, this.options, this.clientId});
    }

}
