package compat;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AppCompatActivity;

import contracts.ResultContract;

import result.ResultLauncher;

/** The project's AppCompatActivity, whose result registrations hand back a ResultLauncher. */
public class CompatActivity extends AppCompatActivity {
    public final ResultLauncher registerForActivityResult(ResultContract contract, ActivityResultCallback<Object> callback) {
        return new ResultLauncher(super.registerForActivityResult(contract, callback));
    }
}
