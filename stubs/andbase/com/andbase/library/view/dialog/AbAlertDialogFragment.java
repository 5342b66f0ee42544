/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. A dialog fragment showing a given view, placed by a Gravity (bottom dialogs
 * span the width); shown by AbDialogUtil.showDialog and showAlertDialog.
 */
package com.andbase.library.view.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AbAlertDialogFragment extends DialogFragment {

	private View contentView;

	private int gravity = Gravity.CENTER;

	public static AbAlertDialogFragment newInstance(View contentView, int gravity) {
		AbAlertDialogFragment fragment = new AbAlertDialogFragment();
		fragment.contentView = contentView;
		fragment.gravity = gravity;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The same view may be shown again after an earlier dialog of it was closed.
		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		dialog.setContentView(contentView);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(gravity);
		boolean fullWidth = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
				|| (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
		window.setLayout(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}
}
