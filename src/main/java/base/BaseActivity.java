/*
 * Nothing here creates or shows progressDialog; it stays null until a subclass assigns it.
 */
package base;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the video pages (AcVideoListPage, AcVideoPreviewerPage): an AppCompatActivity that holds
 * the page's progress dialog, shown while a video is saved to the gallery.
 */
public class BaseActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
}
