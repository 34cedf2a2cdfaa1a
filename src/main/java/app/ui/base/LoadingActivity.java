package app.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's screens. */
public class LoadingActivity extends AppCompatActivity {
}
