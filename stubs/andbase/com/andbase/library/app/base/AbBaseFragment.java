/*
 * Stand-in for the andbase library (com.andbase.library), which no registry serves: written from
 * this app's callers. The base fragment of the app's pages (a support-library Fragment).
 */
package com.andbase.library.app.base;

import android.support.v4.app.Fragment;

public abstract class AbBaseFragment extends Fragment {
}
