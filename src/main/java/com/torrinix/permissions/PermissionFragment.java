/*
 * The fragment through which runtime permissions are asked for.
 */
package com.torrinix.permissions;

import android.app.Fragment;

public class PermissionFragment extends Fragment {
}
