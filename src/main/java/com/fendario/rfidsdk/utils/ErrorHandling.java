/*
 * Maps the integer status codes 0 and -1 through -12 to localized message strings from the app's
 * string resources, reading them through the given Context.
 */
package com.fendario.rfidsdk.utils;

import android.content.Context;

import com.fendario.rfidsdk.R;

public class ErrorHandling {
    /**
     * Each matched code looks up a different resource, so context must be non-null for those
     * codes. The result is an empty string, never null, when the code has no mapping.
     */
    public static String getErrorMsg(Context context, int code){
        String msg;

        switch (code){
            case 0:
                msg = context.getResources().getString(R.string.err_status_msg0);
                break;

            case -1:
                msg = context.getResources().getString(R.string.err_status_msg1);
                break;

            case -2:
                msg = context.getResources().getString(R.string.err_status_msg2);
                break;

            case -3:
                msg = context.getResources().getString(R.string.err_status_msg3);
                break;

            case -4:
                msg = context.getResources().getString(R.string.err_status_msg4);
                break;

            case -5:
                msg = context.getResources().getString(R.string.err_status_msg5);
                break;

            case -6:
                msg = context.getResources().getString(R.string.err_status_msg6);
                break;

            case -7:
                msg = context.getResources().getString(R.string.err_status_msg7);
                break;

            case -8:
                msg = context.getResources().getString(R.string.err_status_msg8);
                break;

            case -9:
                msg = context.getResources().getString(R.string.err_status_msg9);
                break;

            case -10:
                msg = context.getResources().getString(R.string.err_status_msg10);
                break;

            case -11:
                msg = context.getResources().getString(R.string.err_status_msg11);
                break;
            case -12:
                msg = context.getResources().getString(R.string.err_status_msg12);
                break;
            // Positive codes such as 1, and codes below -12 such as -13, land here. This branch
            // never touches context, so it returns "" even when context is null.
            default:
                msg = "";
                break;
        }

        return msg;
    }
}
