/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. Shows views and progress messages in dialogs over an activity, and closes
 * the dialogs it showed for an activity or a view.
 */
package com.andbase.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.andbase.library.view.dialog.AbAlertDialogFragment;
import com.andbase.library.view.dialog.AbProgressDialogFragment;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbDialogUtil {

	/** The dialogs shown here and not yet removed here, with their activity. */
	private static final Map<DialogFragment, Activity> shown = new LinkedHashMap<DialogFragment, Activity>();

	/** Shows the view in a dialog placed by gravity (e.g. Gravity.BOTTOM, Gravity.CENTER). */
	public static AbAlertDialogFragment showDialog(View view, int gravity) {
		return show(AbAlertDialogFragment.newInstance(view, gravity), view.getContext());
	}

	/** Shows the view in a centred dialog. */
	public static AbAlertDialogFragment showAlertDialog(View view) {
		return showDialog(view, Gravity.CENTER);
	}

	public static AbProgressDialogFragment showProgressDialog(Context context, int indeterminateDrawable, String message) {
		return show(AbProgressDialogFragment.newInstance(indeterminateDrawable, message), context);
	}

	/** Closes every dialog shown here over this context's activity. */
	public static void removeDialog(final Context context) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					removeDialog(context);
				}
			});
			return;
		}
		Activity activity = activity(context);
		for (Iterator<Map.Entry<DialogFragment, Activity>> it = shown.entrySet().iterator(); it.hasNext();) {
			Map.Entry<DialogFragment, Activity> entry = it.next();
			if (entry.getValue() == activity) {
				entry.getKey().dismissAllowingStateLoss();
				it.remove();
			}
		}
	}

	/** Closes the dialog shown here that holds this view. */
	public static void removeDialog(View view) {
		View root = view.getRootView();
		for (Iterator<DialogFragment> it = shown.keySet().iterator(); it.hasNext();) {
			DialogFragment fragment = it.next();
			Dialog dialog = fragment.getDialog();
			if (dialog != null && dialog.getWindow() != null && dialog.getWindow().getDecorView() == root) {
				fragment.dismissAllowingStateLoss();
				it.remove();
			}
		}
	}

	private static <F extends DialogFragment> F show(F fragment, Context context) {
		Activity activity = activity(context);
		for (Iterator<Activity> it = shown.values().iterator(); it.hasNext();) {
			Activity a = it.next();
			if (a.isFinishing() || a.isDestroyed()) {
				it.remove();
			}
		}
		shown.put(fragment, activity);
		activity.getFragmentManager().beginTransaction().add(fragment, "AbDialogUtil").commitAllowingStateLoss();
		return fragment;
	}

	/** The activity behind a context (which may be a wrapper of it); null for other contexts. */
	private static Activity activity(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof Activity ? (Activity) context : null;
	}
}
