package a.d.p.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import xdev.paint.design2.R;

/**
 * Shown by the drawer's Privacy item: the privacy text and a button that closes it.
 */
public class PrivacyDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.privacy)
                .setMessage(R.string.privacy_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
