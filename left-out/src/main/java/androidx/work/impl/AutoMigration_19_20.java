/*
 * One class whose behaviour comes from several interfaces, with an integer id fixed at
 * construction that only toString consults. Its animation-decay and scroll-feedback methods are
 * inert, returning zero or doing nothing. Its profile-installer callbacks turn result codes into
 * log lines. A static helper builds a set of window size classes from every pairing of the given
 * widths and heights.
 */
package androidx.work.impl;

import android.util.Log;

import androidx.compose.animation.core.FloatDecayAnimationSpec;
import androidx.compose.ui.text.font.PlatformResolveInterceptor;
import androidx.core.view.ScrollFeedbackProviderCompat$ScrollFeedbackProviderImpl;
import androidx.profileinstaller.ProfileInstaller$DiagnosticsCallback;
import androidx.window.core.layout.WindowSizeClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.collections.CollectionsKt__MutableCollectionsKt;
import kotlin.coroutines.CoroutineContext$Key;

public class AutoMigration_19_20 implements FloatDecayAnimationSpec, CoroutineContext$Key, PlatformResolveInterceptor, ScrollFeedbackProviderCompat$ScrollFeedbackProviderImpl, ProfileInstaller$DiagnosticsCallback {
    public static AutoMigration_19_20 DEFAULT;
    /**
     * Set once by the constructor; toString reads it to choose its text.
     */
    public final int $r8$classId;

    /**
     * Builds the cross product with widths as the outer loop. For example, widths [600, 840] and
     * heights [480] give (600, 480) and (840, 480). The receiver argument is not read.
     */
    public static final Set _access$createBreakpointSet(AutoMigration_19_20 receiver, List widthsDp, List heightsDp) {
        ArrayList breakpoints = new ArrayList();
        Iterator it = widthsDp.iterator();
        while (it.hasNext()) {
            int intValue = ((Number) it.next()).intValue();
            // Capacity is the heights list's size, or 10 when the input is not a collection.
            ArrayList sizeClasses = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(heightsDp, 10));
            Iterator it2 = heightsDp.iterator();
            while (it2.hasNext()) {
                sizeClasses.add(new WindowSizeClass(intValue, ((Number) it2.next()).intValue()));
            }
            CollectionsKt__MutableCollectionsKt.addAll(breakpoints, sizeClasses);
        }
        // Converting to a set collapses pairs that WindowSizeClass considers equal.
        return CollectionsKt.toSet(breakpoints);
    }

    @Override
    public float getAbsVelocityThreshold() {
        return 0.0f;
    }

    @Override
    public long getDurationNanos(float velocity) {
        return 0L;
    }

    @Override
    public float getTargetValue(float value, float velocity) {
        return 0.0f;
    }

    @Override
    public float getValueFromNanos(float value, float velocity, long playTimeNanos) {
        return 0.0f;
    }

    @Override
    public float getVelocityFromNanos(float velocity, long playTimeNanos) {
        return 0.0f;
    }

    @Override
    public void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
    }

    @Override
    public void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
    }

    @Override // androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback
    public void onDiagnosticReceived() {
        // Logged at debug level with a fixed message; no argument is received.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override // androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback
    public void onResultReceived(int code, Object data) {
        String message;
        // Unlisted codes and code 9 produce an empty message that is still logged.
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                message = "";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 log at error level with data cast to Throwable, so data must be a
        // Throwable or null for them.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) data);
        }
    }

    @Override
    public String toString() {
        // Only id 5 has a custom name; every other id falls back to Object's default text.
        switch (this.$r8$classId) {
            case 5:
                return "CompositionErrorContext";
            default:
                return super.toString();
        }
    }

    public AutoMigration_19_20(int classId) {
        this.$r8$classId = classId;
    }
}
