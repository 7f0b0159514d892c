/*
 * Builds a telemetry record when an API task completes and hands it to the ApiManager's handler.
 * onComplete proceeds only when the manager can report and the root telemetry configuration is
 * absent or enabled. It then looks up the connection for the key and requires its client to be a
 * BaseClient. It takes batch period, version and invocation cap from the root configuration, and
 * narrows them with the per-connection configuration that findThrottle returns. Finally it maps
 * the task outcome to status and error codes and posts a TelemetryRecord as message 18.
 */
package app.api;

import android.os.Handler;
import android.os.SystemClock;

import apis.Api;
import apis.ApiException;

import com.google.android.gms.common.api.Status;

import common.BaseClient;
import common.ClientTelemetryConfig;
import common.ConnectionInfo;
import common.InvocationRecord;
import common.RootTelemetryConfigManager;
import common.RootTelemetryConfiguration;

import features.ConnectionOutcome;

import tasks.CompletionListener;
import tasks.Task;

public final class ResultDispatcher<T> implements CompletionListener<T> {
    public final ApiManager manager;

    /**
     * Method identifier; it is written into the record and matched against the included and
     * excluded method lists in findThrottle.
     */
    public final int index;

    /**
     * Subtracted from SystemClock.elapsedRealtime at completion, so it must be a reading from that
     * same clock.
     */
    public final long startElapsed;

    public final ApiKey<?> key;

    /**
     * Only a positive value lets timing be recorded; zero or negative turns timing off before any
     * configuration is read.
     */
    public final long interval;

    public ResultDispatcher(ApiManager manager, int index, ApiKey key, long interval, long startElapsed) {
        this.manager = manager;
        this.index = index;
        this.key = key;
        this.interval = interval;
        this.startElapsed = startElapsed;
    }

    /**
     * Every early exit below, such as no reporting, telemetry disabled, no connection or a client
     * that is not a BaseClient, silently drops the record.
     */
    @Override
    public final void onComplete(Task<T> task) {
        ApiManager manager = this.manager;
        if (manager.canReport()) {
            RootTelemetryConfiguration rootTelemetryConfiguration = RootTelemetryConfigManager.getInstance().config;
            // A missing root configuration counts as enabled, and fixed defaults are used further
            // down.
            if (rootTelemetryConfiguration == null || rootTelemetryConfiguration.enabled) {
                ClientConnection connection = (ClientConnection) manager.connections.get(key);
                if (connection != null) {
                    Api.Client client = connection.client;
                    if (client instanceof BaseClient) {
                        BaseClient baseClient = (BaseClient) client;
                        long duration = interval;
                        boolean timingEnabled;
                        // Timing starts on only for a positive interval; the configurations below
                        // can turn it off but never on.
                        if (duration > 0L) {
                            timingEnabled = true;
                        } else {
                            timingEnabled = false;
                        }
                        int versionCode = baseClient.versionCode;
                        int batchPeriod;
                        int version;
                        int maxInvocations;
                        if (rootTelemetryConfiguration != null) {
                            timingEnabled &= rootTelemetryConfiguration.timingEnabled;
                            boolean hasConnectionInfo = baseClient.connectionInfo != null;
                            batchPeriod = rootTelemetryConfiguration.batchPeriodMillis;
                            version = rootTelemetryConfiguration.version;
                            // When the client has connection info and is not mid-connect, the
                            // per-connection cap and timing flag replace the root ones. If
                            // findThrottle rejects the method or the cap is reached, nothing is
                            // reported.
                            if (hasConnectionInfo && !baseClient.isConnecting()) {
                                ClientTelemetryConfig config = findThrottle(connection, baseClient, index);
                                if (config == null) {
                                    return;
                                }
                                timingEnabled = config.timingEnabled && duration > 0L;
                                maxInvocations = config.maxInvocations;
                            } else {
                                maxInvocations = rootTelemetryConfiguration.maxInvocations;
                            }
                        } else {
                            // With no root configuration the defaults are a 5000 ms batch period,
                            // at most 100 invocations and version 0.
                            batchPeriod = 5000;
                            maxInvocations = 100;
                            version = 0;
                        }
                        int errorCode;
                        int statusCode;
                        // Outcome mapping: success gives status 0 and error 0, and cancellation
                        // gives status 100 with error -1. An ApiException gives its status code
                        // and the outcome's error code, or -1 when there is no outcome. Any other
                        // failure gives status 101 with error -1.
                        if (task.isSuccessful()) {
                            errorCode = 0;
                            statusCode = 0;
                        } else if (task.isCanceled()) {
                            errorCode = -1;
                            statusCode = 100;
                        } else {
                            Exception exception = task.getException();
                            if (exception instanceof ApiException) {
                                Status status = ((ApiException) exception).status;
                                statusCode = status.s;
                                ConnectionOutcome outcome = status.v;
                                if (outcome == null) {
                                    errorCode = -1;
                                } else {
                                    errorCode = outcome.errorCode;
                                }
                            } else {
                                errorCode = -1;
                                statusCode = 101;
                            }
                        }
                        int elapsed;
                        long currentTimeMillis;
                        // The elapsed time is narrowed to int. With timing off, duration and wall
                        // time are zeroed and elapsed is -1, so the record carries no timing.
                        if (timingEnabled) {
                            currentTimeMillis = System.currentTimeMillis();
                            elapsed = (int) (SystemClock.elapsedRealtime() - startElapsed);
                        } else {
                            duration = 0L;
                            currentTimeMillis = 0L;
                            elapsed = -1;
                        }
                        InvocationRecord record = new InvocationRecord(
                                index,
                                statusCode,
                                errorCode,
                                duration,
                                currentTimeMillis,
                                null,
                                null,
                                versionCode,
                                elapsed
                        );
                        Handler handler = manager.handler;
                        // Posting to the handler moves further handling of the record onto the
                        // manager's handler thread, keyed by message code 18.
                        handler.sendMessage(handler.obtainMessage(18, new TelemetryRecord(record, version, batchPeriod, maxInvocations)));
                    }
                }
            }
        }
    }

    /**
     * Returns the per-connection telemetry configuration only when it exists, is enabled, covers
     * methodId and still has invocations left; otherwise it returns null, which makes onComplete
     * skip reporting.
     */
    public static ClientTelemetryConfig findThrottle(ClientConnection<?> connection, BaseClient<?> client, int methodId) {
        ConnectionInfo connectionInfo = client.connectionInfo;
        if (connectionInfo == null) {
            return null;
        }
        ClientTelemetryConfig config = connectionInfo.telemetryConfig;
        if (config == null) {
            return null;
        }
        if (!config.enabled) {
            return null;
        }
        // An included list takes precedence and the excluded list is then ignored. Example:
        // included {3, 7} with methodId 5 gives null, and with no included list, excluded {5} and
        // methodId 5 also gives null.
        if (config.includedMethods != null) {
            int[] includedMethods = config.includedMethods;
            boolean found = false;
            for (int i = 0; i < includedMethods.length; i++) {
                if (includedMethods[i] == methodId) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return null;
            }
        } else {
            if (config.excludedMethods != null) {
                int[] excludedMethods = config.excludedMethods;
                boolean found = false;
                for (int i = 0; i < excludedMethods.length; i++) {
                    if (excludedMethods[i] == methodId) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    return null;
                }
            }
        }
        // Strict comparison: with maxInvocations 100, counts 0 to 99 pass and a count of 100 is
        // refused.
        if (connection.invocationCount < config.maxInvocations) {
            return config;
        }
        return null;
    }
}
