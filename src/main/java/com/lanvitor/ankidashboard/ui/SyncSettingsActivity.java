/*
 * Edits the single sync address. onCreate builds a URI text field, prefilled from the stored
 * value, and a save button stacked below it. The save handler writes the trimmed text back to
 * private preferences, then finishes with RESULT_OK. Leaving any other way keeps the default
 * cancelled result. The static address reader is also called from outside this screen, so the file
 * name and key it uses must match the ones save writes.
 */
package com.lanvitor.ankidashboard.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvitor.ankidashboard.R;

/** The sync address, kept in SharedPreferences; save finishes with RESULT_OK, back with RESULT_CANCELED. */
public final class SyncSettingsActivity extends AppCompatActivity {
    /**
     * Serves as both the preferences file name and the key inside that file.
     */
    public static final String KEY = "sync_address";
    public EditText addressField;
    public Button saveButton;

    /** The sync address, or "" when none is set. */
    public static String address(Context context) {
        return context.getSharedPreferences(KEY, MODE_PRIVATE).getString(KEY, "");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addressField = new EditText(this);
        addressField.setHint(R.string.sync_address);
        addressField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        addressField.setText(address(this));
        saveButton = new Button(this);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(view -> {
            // Trimming stores a blank entry as an empty string, which callers of address() treat
            // as no address; apply writes in the background without blocking the click.
            getSharedPreferences(KEY, MODE_PRIVATE).edit().putString(KEY, addressField.getText().toString().trim()).apply();
            setResult(RESULT_OK);
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(addressField);
        layout.addView(saveButton);
        setContentView(layout);
    }
}
