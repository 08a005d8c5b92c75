/*
 * Schedules and cancels one-shot alarms that start AvpIntentService with a given action string.
 * Both paths build the PendingIntent the same way, so cancelEvent matches the alarm that
 * scheduleEvent set for the same action.
 */
package com.baidu.security.avp.api.a;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.security.avp.api.c.Logger2;
import com.baidu.security.avp.api.service.AvpIntentService;

public class EventScheduler
{
    public static void scheduleEvent(Context ctx,
                                     String eventAction,
                                     long triggerTime) {

        Logger2.log("avpsdk", "doScheduleEvent forward action : " + eventAction);

        AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pending = createPendingIntent(ctx, eventAction);

        // RTC uses wall-clock time and does not wake the device. A second call with the same
        // action replaces the earlier alarm, because it yields the same PendingIntent.
        alarmMgr.set(AlarmManager.RTC, triggerTime, pending);

    }

    private static PendingIntent createPendingIntent(Context ctx, String eventAction) {
        Intent intent = new Intent(ctx, AvpIntentService.class);
        intent.setAction(eventAction);
        return PendingIntent.getService(ctx,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void cancelEvent(Context ctx, String eventAction)
    {
        Logger2.log("avpsdk", "cancelEvent action : " + eventAction);

        AlarmManager alarmMgr = (AlarmManager)ctx.getApplicationContext()
                .getSystemService(Context.ALARM_SERVICE);

        alarmMgr.cancel(createPendingIntent(ctx, eventAction));

    }

}
