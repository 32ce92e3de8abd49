/*
 * Handler tied to an EqualizerActivity: a message with code 1001 makes it call initAll on the
 * activity; any other code is ignored.
 */
package com.welvelio.music.ui.activity;

import android.os.Handler;
import android.os.Message;

class EqualizerHandler extends Handler {
    final EqualizerActivity activity;

    EqualizerHandler(EqualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1001) {
            this.activity.initAll();
        }
    }
}
