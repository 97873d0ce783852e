/*
 * Serves two activity-result launchers, told apart by code. For code 0 the result is a Uri, which
 * is null when the pick was cancelled. For any other code it is an ActivityResult, and only
 * RESULT_OK triggers a refresh, so backing out of settings does nothing.
 */
package dashboard;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.lanvitor.ankidashboard.ui.MainActivity;

/** Code 0 imports the picked collection, unless the pick was cancelled; 1 refreshes after saved settings. */
public final class ResultCallback implements ActivityResultCallback {
    public final int code;
    public final MainActivity activity;

    public ResultCallback(int code, MainActivity activity) {
        this.code = code;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        if (code == 0) {
            if (result != null) {
                activity.getViewModel().importCollection((Uri) result);
            }
        } else if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            activity.getViewModel().refresh();
        }
    }
}
