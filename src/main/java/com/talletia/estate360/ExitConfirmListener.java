/*
 * Dialog click handler that finishes the activity and then its parent activity, closing both
 * screens.
 */
package com.talletia.estate360;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener
{
    final WebViewActivity activity;

    ExitConfirmListener(WebViewActivity webViewActivity)
    {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.finish();
        // Requires the activity to be hosted inside a parent activity.
        activity.getParent().finish();
    }
}
