// Stand-in for the DuerOS master app's bot service (intent "com.baidu.duer.bot.communication"), a device service:
// it keeps the messages bots send it and the bot's reply Messenger.
package com.baidu.duer.botmasersdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

public class BotMasterService extends Service {
    public static final List<Message> received = new ArrayList<>();
    public static Messenger bot;

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            bot = msg.replyTo;
            received.add(Message.obtain(msg));
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
