/*
 * Abstract base activity that adds nothing to AppCompatActivity itself.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CoreActivity extends AppCompatActivity {
}
