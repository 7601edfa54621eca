package com.velmeria.msg.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Calls back when the system dialogs close because the Home key was pressed.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private final Calls mCalls;

    public interface Calls {
        void back();
    }

    public HomeWatcherReceiver(Calls calls) {
        mCalls = calls;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason"))) {
            mCalls.back();
        }
    }
}
