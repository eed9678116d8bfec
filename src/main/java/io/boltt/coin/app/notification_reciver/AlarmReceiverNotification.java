/*
 * A broadcast receiver that posts a meal, water or step reminder when the current hour and minute
 * match a reminder time. Each time it fires, onReceive loads the preference store, the profile
 * database and the stored timing rows. It then checks each enabled category against the clock:
 * meals use the user's stored times, while water and steps use fixed times. On a match it picks a
 * random message from that category's array and calls genrateNotification. That method builds a
 * back-stack intent carrying one extra and posts it on the "reminders" channel. Matching is to the
 * minute, so nothing is posted unless the receiver runs during a matching minute.
 */
package io.boltt.coin.app.notification_reciver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import io.boltt.coin.app.R;
import io.boltt.coin.app.activity.MainTabActivity;
import io.boltt.coin.app.bolttGear.database.ProfileDBHandler;
import io.boltt.coin.app.common.CommonMethods;
import io.boltt.coin.app.pref.Preference;
import io.boltt.coin.app.profile.ProfileUserModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class AlarmReceiverNotification extends BroadcastReceiver
{
    /**
     * Assigned only in onReceive; genrateNotification writes to it, so that method relies on
     * onReceive having run first on this instance.
     */
    private Preference mPref;
    private ProfileDBHandler mProfileDBHandler;

    /**
     * Timing rows from the profile database; only element 0 is read, so at least one row must
     * exist whenever a meal toggle is on.
     */
    private ArrayList<ProfileUserModel> mProfileUserModels;

    private boolean hourForamtIs24;

    /**
     * Message pools, one per category; a reminder shows one entry chosen by nextInt(length), so
     * every pool needs at least one string.
     */
    private String breakFastArray[] = {"Let's check out how was your breakfast today.","Let me give you some information about your breakfast.",
            "Would you like to know about the quality of your breakfast?","Shall we discuss about your breakfast in detail?",
            "Let's discuss about the most important meal of the day, your breakfast."};

    private String lunchArray[] = {"Would you like to know how are you doing in your mid-day meals?","Let me tell you where your lunch stands in terms of quality.",
            "Interested to know about the details of your lunch?","Should I discuss about your lunch?","Is it the right time to discuss the details of your lunch?"};

    private String snacksArray[] = {"Want to know what choices can make your snacks healthy?","Let's check out what you had in snacks.",
            "Would you like to know some options for healthy snacking?","Let me tell you the quality of your snack.",
            "Should I give you the details about the snacks you had recently?"};

    private String dinnerArray[] = {"Would you spare some time to take a look at the quality of your dinner?","Would you like to know the quality of your dinner?",
            "Let me share some details about your today's dinner intake.","You should know the quality of your dinner, let's have a look.",
            "Interested to know about the balance of macros in your dinner?"};

    private String waterArray[] = {"Let's check out your water intake till the time.","Let me tell you how much water you had so far.",
            "Would you prefer to know how many glasses of water you had till now?","Are you curious to know about your water intake?",
            "Want to know how far you are from the finishing line of total water intake for the day?"};

    private String stepsArray[] = {"Check in to know your present step count for the day","Time to check on your step count.",
            "Take a quick look at your current step count, to get an insight about your activity for the day.","Every step adds to your active time of the day, time to check what is your present score.",
            "Steps add to your activity, as you move around let's take a look at your present step count"};

    private String[] biMorning = {"B is the answer to all your questions about your health and fitness, come and chat to know more.\n",
            "Want to know the details of your last night's sleep, chat with your B coach.\n"};

    private String[] biAft = {" Your B coach gives you the complete insight on your meals, check in now to get your details.\n",
            "- Coach B helps you get better insights about your overall health, so check in to get aware.\n"};

    private String[] biEve = {"- It is more than just your wake up and sleep timing you need to know about your last night's sleep, check it with Coach B.\n",
            "Get the details of your current activity statistics, as you chat with your B coach.\n"};

    private String[] biLvm = {" Want to know how active you have been today, get the insights from your B coach.\n",
            "Get the full details on your sleep data, with Coach B.\n"};

    private String[] biMem = {"Look at your activity stats from yesterday, with your B coach.\n",
            " Had your last meal, now chat with your B coach to know it's nutritional value."};



    /**
     * Builds and posts one notification; tapping it opens cls with the extra type=value, and
     * uniqueId serves both as the PendingIntent request code and as the notification id.
     */
    public void genrateNotification(Context context, Class<?> cls, String title, String textTicker, String text, String type, String value, int uniqueId)
    {
        Intent notificationIntent = null;
        try
        {
            // An instance of cls is created only to read back its class, so cls must be
            // instantiable through a no-argument constructor.
            notificationIntent = new Intent(context, cls.newInstance().getClass());
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        // Meal reminders pass "food_type" with a localized meal name; water and step reminders
        // reuse the same key with their own values.
        notificationIntent.putExtra(type, value);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for cls beneath the target, so Back from the opened
        // screen walks up that chain instead of leaving the app.
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(notificationIntent);
        // Each notification uses its own id as the request code, so its PendingIntent keeps the
        // type and value it was posted with.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(uniqueId, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists keeps its
        // user-changed settings, so repeating this on every post does not reset them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("reminders", "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "reminders");
        // Large icon is decoded from resources on every post; the small icon is a separate mipmap.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
        Notification notification = notificationBuilder.setContentTitle(title)
                .setContentText(text)
                .setTicker(textTicker)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.app_notification)
                .setLargeIcon(bm)
                .setContentIntent(contentIntent).build();

        // These default flags add vibration and sound on versions before channels; from API 26 the
        // channel's importance decides alerting.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Posting with an id that is still showing replaces that notification instead of adding a
        // new one.
        notificationManager.notify(uniqueId, notification);
        // Records in preferences that at least one reminder has been posted.
        mPref.putString("isNotification", "Yes");
    }

    /**
     * All state is reloaded on each broadcast, so changes to toggles or stored times take effect
     * at the next trigger.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        mPref = Preference.getInstance(context);
        hourForamtIs24 = DateFormat.is24HourFormat(context);
        mProfileDBHandler = ProfileDBHandler.getInstance(context);
        mProfileUserModels = mProfileDBHandler.getNotificationTiming();


        // One snapshot is shared by every check below, so all categories compare against the same
        // hour and minute.
        Calendar calendar=Calendar.getInstance();


        if(mPref.getBoolean("notification_breakfast")){

             // The stored meal time is converted to a pair read as hour at index 0 and minute at
             // index 1, each parsed as an integer.
             String[] breakFastTime= CommonMethods.get24HourTime(mProfileUserModels.get(0).getBREAKFAST_TIME());
            Log.i("Breakfast Timing",breakFastTime[0]+"jhjjh"+breakFastTime[1]);
            // Example: a pair of "8" and "30" fires only while the clock reads 08:30, at any
            // second within that minute.
            if((calendar.get(Calendar.HOUR_OF_DAY)==Integer.parseInt(breakFastTime[0])) && calendar.get(Calendar.MINUTE)==Integer.parseInt(breakFastTime[1])){

                // Id is whole seconds since the epoch. Around 1,700,000,000 it is below
                // Integer.MAX_VALUE (2,147,483,647), so the modulo leaves it unchanged and the
                // cast is exact. Two meals set to the same minute that post within the same second
                // get the same id, and the later one replaces the earlier.
                long millis = new Date().getTime() / 1000;
                long mod=(millis % Integer.MAX_VALUE);
                genrateNotification(context, MainTabActivity.class,"BreakFast", "Meal Reminder !", breakFastArray[new Random().nextInt(breakFastArray.length)].toString(), "food_type",context.getString(R.string.breakfast), (int)mod);
            }
        }

        // Lunch reminders are gated by the preference key "notification_launch".
        if(mPref.getBoolean("notification_launch")){

            String[] launchTime= CommonMethods.get24HourTime(mProfileUserModels.get(0).getLUNCH_TIME());
            Log.i("Lunch Timing",launchTime[0]+"jhjjh"+launchTime[1]);
            if((calendar.get(Calendar.HOUR_OF_DAY)==Integer.parseInt(launchTime[0])) && calendar.get(Calendar.MINUTE)==Integer.parseInt(launchTime[1])){

                long millis = new Date().getTime() / 1000;
                long mod=(millis % Integer.MAX_VALUE);
                genrateNotification(context, MainTabActivity.class,"Lunch", "Meal Reminder !", lunchArray[new Random().nextInt(lunchArray.length)].toString(), "food_type",context.getString(R.string.lunch), (int)mod);
            }

        }

        if(mPref.getBoolean("notification_snacks")){

            // Same hour-and-minute match as breakfast, using the stored snacks time.
            String[] snacksTime= CommonMethods.get24HourTime(mProfileUserModels.get(0).getSNACKS_TIME());
            Log.i("Snacks Timing",snacksTime[0]+"jhjjh"+snacksTime[1]);
            if((calendar.get(Calendar.HOUR_OF_DAY)==Integer.parseInt(snacksTime[0])) && calendar.get(Calendar.MINUTE)==Integer.parseInt(snacksTime[1])){

                long millis = new Date().getTime() / 1000;
                long mod=(millis % Integer.MAX_VALUE);
                genrateNotification(context, MainTabActivity.class,"Snacks", "Meal Reminder !", snacksArray[new Random().nextInt(snacksArray.length)].toString(), "food_type",context.getString(R.string.snacks), (int)mod);
            }

        }


        if(mPref.getBoolean("notification_dinner")){

            // Same hour-and-minute match as breakfast, using the stored dinner time.
            String[] dinnerTime= CommonMethods.get24HourTime(mProfileUserModels.get(0).getDINNER_TIME());
            Log.i("Dinner Timing",dinnerTime[0]+"jhjjh"+dinnerTime[1]);
            if((calendar.get(Calendar.HOUR_OF_DAY)==Integer.parseInt(dinnerTime[0])) && calendar.get(Calendar.MINUTE)==Integer.parseInt(dinnerTime[1])){

                long millis = new Date().getTime() / 1000;
                long mod=(millis % Integer.MAX_VALUE);
                genrateNotification(context, MainTabActivity.class,"Dinner", "Meal Reminder !", dinnerArray[new Random().nextInt(dinnerArray.length)].toString(), "food_type",context.getString(R.string.dinner), (int)mod);
            }

        }


        if(mPref.getBoolean("notification_water")){

            // Water uses a fixed 16:02 instead of a stored time.
            if((calendar.get(Calendar.HOUR_OF_DAY)==16) && calendar.get(Calendar.MINUTE)==2){

                long millis = new Date().getTime() / 1000;
                long mod=(millis % Integer.MAX_VALUE);
                // The value is the localized log_water string, sent under the "food_type" key like
                // the meal reminders.
                genrateNotification(context, MainTabActivity.class,"Water", "Hydration Reminder !", waterArray[new Random().nextInt(waterArray.length)].toString(), "food_type", context.getString(R.string.log_water), (int)mod);
            }

        }

        if(mPref.getBoolean("notification_step_goal")){

            // Steps are checked at two fixed times, 10:00 and 17:00. The two windows never
            // overlap, so at most one step reminder is posted per trigger.
            if((calendar.get(Calendar.HOUR_OF_DAY)==10) && calendar.get(Calendar.MINUTE)==0){

                long millis = new Date().getTime() / 1000;
                long mod=(millis % Integer.MAX_VALUE);
                // The value here is the literal "Steps", not a string resource, so it stays the
                // same in every locale.
                genrateNotification(context, MainTabActivity.class,"Steps", "Activity Reminder !", stepsArray[new Random().nextInt(stepsArray.length)].toString(), "food_type","Steps", (int)mod);
            }

            if((calendar.get(Calendar.HOUR_OF_DAY)==17) && calendar.get(Calendar.MINUTE)==0){

                long millis = new Date().getTime() / 1000;
                long mod=(millis % Integer.MAX_VALUE);
                genrateNotification(context, MainTabActivity.class,"Steps", "Activity Reminder !", stepsArray[new Random().nextInt(stepsArray.length)].toString(), "food_type","Steps", (int)mod);
            }

        }


    }
}
