/*
 * Receives push messages from the push SDK's base intent service and parses the body extra as
 * JSON. It reports the message to the SDK's click tracking, then re-broadcasts the message's
 * custom payload inside the app, where PushReceiver reads it under the push_info key. A body that
 * fails to parse only prints a stack trace and sends no broadcast.
 */
package com.torlarex.locker.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.torlarex.locker.debug.AppDebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
    

    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {

            String message = intent.getStringExtra("body");
            JSONObject msgJson = new JSONObject(message);
            UMessage msg = new UMessage(msgJson);
            UTrack.getInstance(context).trackMsgClick(msg);
            String custom = msg.custom;
            Log.e("MyPushIntentService" , "Get push Message!");
            Log.e("MyPushIntentService" , "message=" + message);
            Log.e("MyPushIntentService" , "custom=" + custom);
            Intent intentPush = new Intent();
            intentPush.setAction("com.torlarex.locker.push.receiver");
            // Restricting the broadcast to this app's package means only this app's receivers get
            // the payload.
            intentPush.setPackage(context.getPackageName());
            intentPush.putExtra("push_info", custom);
            context.sendBroadcast(intentPush);
            AppDebugLogger.debug("MyPushIntentService", "device_token: " + UmengRegistrar.getRegistrationId(getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
}
