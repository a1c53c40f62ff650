/*
 * Turns JPush custom-message broadcasts into system notifications and starts MainActivity when a
 * default JPush notification is opened. On Android 8.0 and later, pushFit creates a channel named
 * after the package and posts the notification there. Earlier versions post without a channel and
 * then send an app-wide broadcast. Both paths get their tap action from getPendingIntent, so every
 * tap opens MainActivity.
 */
package cn.dordanor.dwsp.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.MainActivity;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read for every action. On the message path, the text is under the MESSAGE extra.
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // The version is checked again inside pushFit, so pushFit posts nothing below 8.0
            // wherever it is called from.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pushFit(context, bundle);
            } else {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                String action = "com.example.weicao.konomedical_android.JPUSH_MESSAGE";
                Intent mIntent = new Intent(action);

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.logo);
                NotificationManager manager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);

                mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                String contentText = bundle.getString("cn.jpush.android.MESSAGE");
                // DEFAULT_ALL here replaces the sound-and-vibrate defaults set above, because
                // setDefaults sets the value rather than adding to it.
                mBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(contentText)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.logo)
                        //设置默认的三色灯与振动器
                        .setDefaults(Notification.DEFAULT_ALL);

                Notification notification = mBuilder.build();
                PendingIntent contentIntent = getPendingIntent(context, bundle);
                manager.cancel(notification.flags);

                // OR keeps the builder's flags, such as the default lights, while adding auto-cancel.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.contentIntent = contentIntent;
                // The id is the time in tenths of a second, so each message gets its own
                // notification unless two arrive within 100 ms. The int cast keeps only the low 32
                // bits of the long.
                manager.notify((int) (System.currentTimeMillis() / 100), notification);

                // Sent after the notification is posted, with no extras, so listeners learn that a
                // message came but not its text.
                context.sendBroadcast(mIntent);
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了默认通知");

            // 打开自定义的Activity
            Intent i = new Intent(context, MainActivity.class);
            // NEW_TASK is needed to start an activity from a receiver's context.
            // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            context.startActivity(i);

        }
    }

    private void pushFit(Context context, Bundle bundle) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Log.e(TAG, "8.0处理");

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A message without an id extra gets one from the time, as below Android 8.0, so such
            // messages don't replace each other.
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID", (int) (System.currentTimeMillis() / 100));

            String name = "消息通知";
            // Every message uses this one channel id. Creating a channel that already exists does
            // not reset settings the user changed on it.
            String id = context.getPackageName();  //id是用来管理NotificationChannel的唯一标识，需要Android o以上版本才能使用

            int importance = NotificationManager.IMPORTANCE_HIGH; //重要程度

            NotificationChannel channel = new NotificationChannel(id, name, importance);

            channel.setLightColor(Color.RED); //闪灯的灯光颜色
            channel.enableVibration(true); //开启震动
            channel.setShowBadge(true); //设置显示标签
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); //设置震动模式

            manager.createNotificationChannel(channel);//记得创建通道

            // Built without a channel, then bound to the channel above through setChannelId.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            String message = bundle.getString("cn.jpush.android.MESSAGE");

            PendingIntent contentIntent = getPendingIntent(context, bundle);


            builder.setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.logo)
                    .setChannelId(id)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentIntent(contentIntent);


            Notification notification = builder.build();
            // Auto-cancel removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            if (manager != null) {
                manager.notify(notificationId, notification);
            }

        }
    }

    private PendingIntent getPendingIntent(Context context, Bundle bundle) {

        //设置PendingIntent参数
        Intent pushIntent = new Intent(context, MainActivity.class);
        // Request code 0, the same intent each time and FLAG_UPDATE_CURRENT make every
        // notification share one PendingIntent. bundle is not read, so a tap opens MainActivity
        // without the message.
        return PendingIntent.getActivity(context, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
