/*
 * A dialog fragment with one text field whose Login button passes the typed text to a
 * LoginCallback. The callback lives in a field that only newInstance sets, so dialogs should be
 * created through it rather than through the constructor.
 */
package com.mh.live_extensions.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Asks for a name and hands it to the LoginCallback.
 */
public class LoginDialog extends DialogFragment {
    private LoginCallback callback;

    public static LoginDialog newInstance(LoginCallback callback) {
        LoginDialog dialog = new LoginDialog();
        dialog.callback = callback;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        EditText name = new EditText(requireContext());
        name.setHint("Name");
        // Dismissing without pressing Login calls nothing, and an empty field passes an empty
        // string.
        return new AlertDialog.Builder(requireContext())
                .setTitle("Login")
                .setView(name)
                .setPositiveButton("Login", (dialog, which) -> callback.onLogin(name.getText().toString()))
                .create();
    }

    public void show(FragmentManager manager) {
        // A fixed tag lets the fragment manager find the dialog later by the name LoginDialog.
        show(manager, "LoginDialog");
    }

    public interface LoginCallback {
        void onLogin(String name);
    }
}
