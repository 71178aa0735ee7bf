/*
 * Abstract base activity that swaps in the application's wrapped context and, from Lollipop on,
 * installs SplitCompat on itself.
 */
package app.base;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import app.core.CoreActivity;

import com.elrelix.pianonotetrainerdebug.PianoNoteTrainerApplication;
import com.google.android.play.core.splitcompat.SplitCompat;

public abstract class BaseActivity extends CoreActivity {

    @Override
    public void attachBaseContext(Context base) {
        base = PianoNoteTrainerApplication.wrapContext(base);
        super.attachBaseContext(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // This runs after super.attachBaseContext, so the activity already holds the
                // wrapped context; any Throwable only produces a short toast.
                SplitCompat.install(this);
            }
            catch (Throwable t) {
                Toast.makeText(getApplicationContext(), "Exception during SplitCompat.install...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
