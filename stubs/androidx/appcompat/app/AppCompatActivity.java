package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX's AppCompatActivity: the framework's Activity.
 */
public class AppCompatActivity extends Activity {
}
