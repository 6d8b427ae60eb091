/*
 * Dialog click handler whose onClick does nothing, so choosing it leaves the activity running.
 */
package com.talletia.estate360;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener
{
    final WebViewActivity activity;

    ExitCancelListener(WebViewActivity webViewActivity)
    {
        this.activity = webViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
