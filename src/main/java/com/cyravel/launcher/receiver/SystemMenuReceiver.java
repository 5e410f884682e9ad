/*
 * Starts SystemMenuService on any broadcast it receives, ignoring the intent's action and extras.
 * It sets no show_on_start extra.
 */
package com.cyravel.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyravel.launcher.service.SystemMenuService;

public class SystemMenuReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SystemMenuService.class));
    }
}
