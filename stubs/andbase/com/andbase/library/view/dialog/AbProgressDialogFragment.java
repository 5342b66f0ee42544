/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. A dialog fragment with a spinning progress indicator and a message; shown by
 * AbDialogUtil.showProgressDialog.
 */
package com.andbase.library.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public class AbProgressDialogFragment extends DialogFragment {

	/** indeterminateDrawable: a drawable resource for the indicator, or 0 for the default one. */
	public static AbProgressDialogFragment newInstance(int indeterminateDrawable, String message) {
		AbProgressDialogFragment fragment = new AbProgressDialogFragment();
		Bundle args = new Bundle();
		args.putInt("indeterminateDrawable", indeterminateDrawable);
		args.putString("message", message);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		int drawable = getArguments().getInt("indeterminateDrawable");
		if (drawable != 0) {
			dialog.setIndeterminateDrawable(getResources().getDrawable(drawable));
		}
		dialog.setMessage(getArguments().getString("message"));
		return dialog;
	}
}
