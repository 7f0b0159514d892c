/*
 * Decides whether Camera2 stream use cases can be applied, checking requests against the camera's
 * SCALER_AVAILABLE_STREAM_USE_CASES list. applyStreamUseCases, supportsStreamUseCases,
 * isValidStreamUseCombination and hasStreamUseCaseSupport all return false below API 33
 * (TIRAMISU). applyStreamUseCases first requires use cases to be either all default or all
 * non-default, then checks the requested values against the camera list, and only after both
 * checks pass writes each value under STREAM_USE_CASE_KEY, through withStreamUseCase, into the
 * maps it was given. Two static tables are filled once at class load, only on API 33 or later, and
 * back isValidStreamUseCombination.
 */
package app.camera.support;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class StreamUseCases {
    /**
     * Option key named camera2.streamSpec.streamUseCase with a long value; withStreamUseCase
     * compares against it and writes it.
     */
    public static final c0.d_2 STREAM_USE_CASE_KEY = c0.n0_2.a_2.a(long.class, "camera2.streamSpec.streamUseCase");

    /**
     * Returns false when the w option yields true or when d reports no F option; otherwise the
     * Integer under F together with the type's ordinal decides the result.
     */
    public static boolean canUseStreamSharing(c0.n0_2 options, c0.p2_2.b_2 useCaseType){
        boolean usePreviewStabilization = (Boolean) options.e(c0.o2.w, Boolean.FALSE);
        if (usePreviewStabilization) {
            return false;
        }
        boolean useVideoStabilization = options.d(c0.c1_2.F);
        if (!useVideoStabilization) {
            return false;
        }
        int stabilizationMode = (Integer) options.f(c0.c1_2.F);

        // Map the use case type to a stream use case; only the first type with mode 2 maps to 5.
        int useCase;
        // Only ordinal 0 with mode 2 gives 5 and so true; ordinal 0 with mode 1 gives 1, ordinals
        // 3 and 4 give 3, and any other ordinal gives 1, all false.
        int ordinal = useCaseType.ordinal();
        if (ordinal != 0) {
            useCase = 3;
            if (ordinal != 3 && ordinal != 4) {
                useCase = 1;
            }
        } else if (stabilizationMode == 2) {
            useCase = 5;
        } else {
            useCase = 1;
        }

        return useCase == 5;
    }

    /**
     * Returns true and replaces map entries only when the mode is consistent and every requested
     * value is advertised. It returns false and leaves both maps untouched when the API level is
     * too low, the camera lists nothing, or a value is missing. It throws IllegalArgumentException
     * when default and non-default entries are mixed, before writing anything.
     */
    public static boolean applyStreamUseCases(
                               t.v_2 cameraCharacteristics,
                               ArrayList<c0.a_2> useCasesWithoutStreamSharing,
                               HashMap<c0.o2, c0.h2_2> useCaseToItsStreamSpec,
                               HashMap useCaseToItsConfig){

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            return false;
        }
        // Keys are taken into a list so the later loop can put new specs into the same map while
        // walking them.
        List<c0.o2> useCases = new ArrayList<>(useCaseToItsStreamSpec.keySet());

        for(c0.a_2 useCase : useCasesWithoutStreamSharing){
            l7.a_2.j(useCase.d());
        }

        for(c0.o2 useCase : useCases){
            c0.h2_2 streamSpec = useCaseToItsStreamSpec.get(useCase);
            l7.a_2.j(streamSpec);
            l7.a_2.j(streamSpec.c());
        }

        // A null or empty array means the camera advertises no stream use cases, so nothing is
        // applied.
        final long[] availableStreamUseCases = cameraCharacteristics.a(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);

        if (availableStreamUseCases == null || availableStreamUseCases.length == 0) {
            return false;
        }

        Set<Long> availableUseCases = new HashSet<>();
        for(long useCase : availableStreamUseCases){
            availableUseCases.add(useCase);
        }

        // This flag indicates whether a use case has a non-default stream use case assigned.
        boolean hasNonDefaultStreamUseCase = false;

        // This flag indicates whether a use case keeps the default stream use case.
        boolean hasDefaultStreamUseCase = false;

        // Use this Set to record the set of stream use cases that are configured.
        Set<Long> allStreamUseCases = new HashSet<>();

        // Only the first entry of the list is inspected.
        Iterator<c0.a_2> firstUseCase = useCasesWithoutStreamSharing.iterator();
        if (firstUseCase.hasNext()) {
            c0.a_2 useCase = firstUseCase.next();
            c0.d_2 key = r.a_2.G;
            // Only the first list entry seeds a flag: d(G) false or a value of 0 counts as
            // default, anything else as non-default. For example a first entry holding 4 sets the
            // non-default flag, so a later map key without G or with 0 throws.
            if (!useCase.d().d(key) || ((Long) useCase.d().f(key)) == 0L) {
                hasDefaultStreamUseCase = true;
            } else {
                hasNonDefaultStreamUseCase = true;
            }
        }

        // An absent key and the value 0 both count as default, and the first entry that disagrees
        // with a flag already set throws. For example map values 4, 4 put 4 into the set once,
        // while 4, 0 throw at the second key.
        for (c0.o2 useCase : useCases) {
            c0.d_2 key = r.a_2.G;
            if (!useCase.d(key)) {
                if (hasNonDefaultStreamUseCase) {
                    throw new IllegalArgumentException("Either all use cases must have "
                            + "non-default stream use case assigned or none should have it");
                }
            } else {
                long streamUseCase = (Long) useCase.f(key);
                if (streamUseCase != 0L) {
                    if (hasDefaultStreamUseCase) {
                        throw new IllegalArgumentException("Either all use cases must have "
                                + "non-default stream use case assigned or none should have it");
                    }
                    allStreamUseCases.add(streamUseCase);
                    hasNonDefaultStreamUseCase = true;
                    continue;
                }
                if (hasNonDefaultStreamUseCase) {
                    throw new IllegalArgumentException("Either all use cases must have "
                            + "non-default stream use case assigned or none should have it");
                }
            }
            // Reached for a default entry that did not throw.
            hasDefaultStreamUseCase = true;
        }
        // With an empty list and an empty map neither flag is set and the set stays empty, so the
        // result stays true and the method returns true after writing nothing.
        boolean isStreamUseCaseAvailable = true;
        if (hasDefaultStreamUseCase) {
            // At least one use case keeps the default stream use case.
            isStreamUseCaseAvailable = false;
        } else {
            // All use cases set to non-default stream use cases
            for (Long streamUseCaseId: allStreamUseCases) {
                // One value missing from the camera list is enough to make the result false; the
                // loop continues, but the result cannot turn back to true.
                if (!availableUseCases.contains(streamUseCaseId)) {
                    isStreamUseCaseAvailable = false;
                }
            }
        }

        if (isStreamUseCaseAvailable) {
            // Stream use cases are available; write them into the options of the entries
            // and of the stream specs in useCaseToItsStreamSpec
            for(c0.a_2 useCase : useCasesWithoutStreamSharing){
                c0.n0_2 config = useCase.d();
                long streamUseCase = (Long) config.f(r.a_2.G);
                r.a_2 configExtenderBuilder = withStreamUseCase(config, streamUseCase);
                // A null builder means the options already hold this value, so the entry gets no
                // new config in useCaseToItsConfig.
                if(configExtenderBuilder != null){
                    useCaseToItsConfig.put(useCase, useCase.h(configExtenderBuilder));
                }
            }

            for (c0.o2 useCase: useCases) {
                c0.h2_2 streamSpec = useCaseToItsStreamSpec.get(useCase);
                c0.n0_2 config = streamSpec.c();
                long streamUseCase = (Long) config.f(r.a_2.G);
                r.a_2 configExtenderBuilder = withStreamUseCase(config, streamUseCase);
                if(configExtenderBuilder != null){
                    // The spec is rebuilt through its e() builder with the added options, and the
                    // new spec replaces the old one under the same key.
                    c0.k_2.a_2 builder = streamSpec.e();
                    builder.c(configExtenderBuilder);
                    useCaseToItsStreamSpec.put(useCase, builder.a());
                }
            }
            return true;
        }

        return false;
    }

    /**
     * True only on API 33 or later when the camera lists at least one value and each entry's d()
     * is in that list; an empty streamUseCases list therefore gives true whenever the camera lists
     * anything.
     */
    public static boolean supportsStreamUseCases(t.v_2 cameraCharacteristics,
                                          List<c0.j2_2> streamUseCases) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }

        final long[] availableStreamUseCases =
                cameraCharacteristics.a(
                        CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);
        if (availableStreamUseCases == null || availableStreamUseCases.length == 0) {
            return false;
        }

        Set<Long> availableUseCases = new HashSet<>();
        for (long useCase : availableStreamUseCases) {
            availableUseCases.add(useCase);
        }

        for (c0.j2_2 config : streamUseCases) {
            if (!availableUseCases.contains(config.d())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null when the options already hold exactly this value under the key, so callers skip
     * the update. Otherwise it builds a c0.o1 from baseOptions with N, passes the key and value to
     * P and wraps the result. For example options holding 4 with a request of 4 give null, and a
     * request of 3 gives a new r.a_2.
     */
    public static r.a_2 withStreamUseCase(c0.n0_2 baseOptions, long streamUseCase) {
        if (baseOptions.d(STREAM_USE_CASE_KEY) && ((Long) baseOptions.f(STREAM_USE_CASE_KEY)) ==
                streamUseCase) {
            return null;
        }

        c0.o1 mutableOptions = c0.o1.N(baseOptions);
        mutableOptions.P(STREAM_USE_CASE_KEY, streamUseCase);
        return new r.a_2(mutableOptions);
    }


    // Use case types allowed for each stream use case.
    public static final HashMap<Long, Set<c0.p2_2.b_2>> useCasesByStreamUse = new HashMap<>();
    // Use case types that may share a stream for each stream use case.
    public static final HashMap<Long, Set<c0.p2_2.b_2>> shareableUseCasesByStreamUse = new HashMap<>();


    static {
        // Below API 33 both tables stay empty. The PREVIEW_VIDEO_STILL and VIDEO_RECORD values
        // appear in both tables with different sets: PREVIEW_VIDEO_STILL alone allows only PREVIEW
        // but can be shared by PREVIEW, IMAGE_CAPTURE and VIDEO_CAPTURE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Set<c0.p2_2.b_2> previewStreamUseCaseUseCases = new HashSet<>();
            previewStreamUseCaseUseCases.add(c0.p2_2.b_2.PREVIEW);
            useCasesByStreamUse.put((long) CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_PREVIEW_VIDEO_STILL, previewStreamUseCaseUseCases);
            Set<c0.p2_2.b_2> previewAnalysisStreamUseCaseUseCases = new HashSet<>();
            previewAnalysisStreamUseCaseUseCases.add(c0.p2_2.b_2.PREVIEW);
            previewAnalysisStreamUseCaseUseCases.add(c0.p2_2.b_2.IMAGE_ANALYSIS);
            useCasesByStreamUse.put((long) CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_PREVIEW, previewAnalysisStreamUseCaseUseCases);
            Set<c0.p2_2.b_2> imageCaptureStreamUseCaseUseCases = new HashSet<>();
            imageCaptureStreamUseCaseUseCases.add(c0.p2_2.b_2.IMAGE_CAPTURE);
            useCasesByStreamUse.put((long) CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_STILL_CAPTURE, imageCaptureStreamUseCaseUseCases);
            Set<c0.p2_2.b_2> videoRecordStreamUseCaseUseCases = new HashSet<>();
            videoRecordStreamUseCaseUseCases.add(c0.p2_2.b_2.VIDEO_CAPTURE);
            useCasesByStreamUse.put((long) CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_VIDEO_RECORD, videoRecordStreamUseCaseUseCases);
            Set<c0.p2_2.b_2> previewVideoStillStreamUseCaseUseCases = new HashSet<>();
            previewVideoStillStreamUseCaseUseCases.add(c0.p2_2.b_2.PREVIEW);
            previewVideoStillStreamUseCaseUseCases.add(c0.p2_2.b_2.IMAGE_CAPTURE);
            previewVideoStillStreamUseCaseUseCases.add(c0.p2_2.b_2.VIDEO_CAPTURE);
            shareableUseCasesByStreamUse.put((long) CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_PREVIEW_VIDEO_STILL, previewVideoStillStreamUseCaseUseCases);
            Set<c0.p2_2.b_2> previewVideoStreamUseCaseUseCases = new HashSet<>();
            previewVideoStreamUseCaseUseCases.add(c0.p2_2.b_2.PREVIEW);
            previewVideoStreamUseCaseUseCases.add(c0.p2_2.b_2.VIDEO_CAPTURE);
            shareableUseCasesByStreamUse.put((long) CameraMetadata.SCALER_AVAILABLE_STREAM_USE_CASES_VIDEO_RECORD, previewVideoStreamUseCaseUseCases);
        }
    }

    /**
     * For a STREAM_SHARING type the given list is matched against the shareable table; for any
     * other type only the direct table is used and the list is ignored.
     */
    public static boolean isValidStreamUseCombination(
            c0.p2_2.b_2 useCaseType,
            long streamUseCase,
            List<c0.p2_2.b_2> useCasesWithSharedStreamUseCase) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false;
        }

        if (useCaseType == c0.p2_2.b_2.STREAM_SHARING) {
            // The combination is only valid when the shared use cases are exactly the ones allowed for the stream use case.
            if (!shareableUseCasesByStreamUse.containsKey(streamUseCase)) {
                return false;
            }

            Set<c0.p2_2.b_2> useCasesForStreamUseCase = shareableUseCasesByStreamUse.get(streamUseCase);
            // For example VIDEO_RECORD with VIDEO_CAPTURE and PREVIEW passes both checks, while
            // PREVIEW alone fails here on size.
            if (useCasesWithSharedStreamUseCase.size() != useCasesForStreamUseCase.size()) {
                return false;
            }
            for (c0.p2_2.b_2 useCase: useCasesWithSharedStreamUseCase) {
                if (!useCasesForStreamUseCase.contains(useCase)) {
                    return false;
                }
            }
            // Reached only when the sizes match and every listed type is in the table's set.
            return true;
        } else {
            // The use case type must be allowed for the stream use case
            return useCasesByStreamUse.containsKey(streamUseCase)? useCasesByStreamUse.get(streamUseCase).contains(useCaseType): false;
        }
    }

    /**
     * Same test as the early exits in applyStreamUseCases and supportsStreamUseCases: true only on
     * API 33 or later with a non-null, non-empty array.
     */
    public static boolean hasStreamUseCaseSupport(t.v_2 cameraCharacteristics){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
            return false;
        }
        long[] availableStreamUseCases = cameraCharacteristics.a(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES);

        return availableStreamUseCases != null && availableStreamUseCases.length != 0;
    }

}
