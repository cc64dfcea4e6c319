package com.quavetec.utils.alarms;

import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavetec.R;
import com.quavetec.bean.processAndSystem.response.Alarms;
import com.quavetec.bean.processAndSystem.response.Conditions;
import com.quavetec.preferences.AppPreferences;
import com.quavetec.service.webservicehandlers.UnAuthorizedEventApi;
import com.quavetec.utils.Logger;
import com.quavetec.utils.jsoncreate.UnAuthorizedEventJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmsGenerator {

    /**
     * Static, so one timer is shared by every AlarmsGenerator instance; isTimerAlreadyGotStarted
     * treats the pair as running only when both this and myTimertask are non-null.
     */
    private  static Timer myTimer = null;
    private  static TimerTask myTimertask =null;
    private Context context;
    private ArrayList<Alarms> alarmsList;
    private AppPreferences appPreferences;

    /**
     * The alarm list is read from preferences once, here, so later changes to the stored alarms
     * take effect only for a new instance.
     */
    public AlarmsGenerator(Context context) {
        appPreferences = new AppPreferences(context);
        this.context = context;
        alarmsList = getAlarmsList();
    }

    /**
     * Runs the Active-duration alarms only while state is "active", the user is logged in,
     * isSystem is "true" and notifications are enabled; any other call stops the shared timer.
     */
    public void setAlarmsSettingsforSystem(String state) {
        if (state.equalsIgnoreCase("active") && !appPreferences.getLogoutStatus()
                && appPreferences.getIsSystem().equalsIgnoreCase("true") && appPreferences.getIsNotificationEnabled()) {
            if(isTimerAlreadyGotStarted()) {
                Log.e("Active Duration", "***TimerAlready started***111111111");
            } else {
                for (int i = 0; i < alarmsList.size(); i++) {
                    final  String message = alarmsList.get(i).getPopUp().getMessage();
                    final   String alarmId = alarmsList.get(i).get_id();
                    String isShow = alarmsList.get(i).getPopUp().getIsShow();
                    if (Boolean.valueOf(isShow)) {
                        for (Conditions conditions : alarmsList.get(i).getConditions()) {
                            // Any field containing "Active" counts; only the first such condition
                            // starts a timer, because startTimer does nothing while one is
                            // running.
                            if (conditions.getField().contains("Active")) {
                                // Each startTimer call gets its own list, which the task reports.
                                ArrayList<String> conditionsId = new ArrayList<>();
                                conditionsId.add(conditions.get_id());
                                startTimer(message,alarmId,conditions.getValue(),conditionsId);
                                Log.e("Active Duration", "***inside***"  );

                            }
                        }
                    }
                }
            }
        } else {
            stopTimer();
            Log.e("Active Duration", "***stopped***"  );
        }
    }
    /**
     * The task runs on the Timer's background thread, so createNotification and
     * callForUnauthorizedEvent also run off the main thread from here.
     */
    private  void startTimer(final String message,final  String alarmId,String value,final ArrayList<String> conditionsId) {
        if (isTimerAlreadyGotStarted()) {
            Log.e("Active Duration", "***TimerAlready started***");
        } else {
            myTimer= new Timer();
            myTimertask = new TimerTask() {
                @Override
                public void run() {
                    createNotification(message);
                    Log.e("Active Duration", "***Notification Created***");
                    callForUnauthorizedEvent(alarmId,conditionsId);
                }
            };
            // value is in minutes, converted to milliseconds, and used as both the first delay and
            // the period: "5" gives 300000 ms, so the first alarm comes after 5 minutes and then
            // every 5. A non-numeric value throws NumberFormatException.
            myTimer.schedule(myTimertask, Integer.parseInt(value) * 60 * 1000, Integer.parseInt(value) * 60 * 1000);
        }
    }

    private  void stopTimer() {
        Log.e("AlarmsGenerator", "stopTimer " + myTimer + " " + myTimertask);

        // A cancelled java.util.Timer cannot schedule again, so both references are cleared and
        // the next startTimer builds a new Timer.
        if ((myTimer != null) && (myTimertask != null)) {
            myTimer.cancel();
            myTimertask.cancel();
            myTimer = null;
            myTimertask = null;
        }
    }

    /**
     * A null name does nothing. Each alarm is checked only if its popup is shown and its matchCase
     * is "AND" or "OR"; other values are skipped. The name is matched in lower case, except by a
     * case-sensitive "Equal to", and stored in lower case as the last alarmed app.
     */
    public void setAlarmsSettingsforProcesses(String processName) {
        if (processName != null) {
            if (!appPreferences.getLogoutStatus() && appPreferences.getIsNotificationEnabled()) {

                for (int i=0; i<alarmsList.size(); i++) {

                    String matchCase = alarmsList.get(i).getMatchCase() ;
                    String alarmId  =alarmsList.get(i).get_id() ;
                    String message  = alarmsList.get(i).getPopUp().getMessage();
                    boolean isShow = Boolean.valueOf(alarmsList.get(i).getPopUp().getIsShow());
                    Conditions[] conditions = alarmsList.get(i).getConditions();
                    if (matchCase.equalsIgnoreCase("AND") && isShow)
                        applyConditionsAND(processName,conditions,alarmId,message);
                    else if(matchCase.equalsIgnoreCase("OR") && isShow)
                        applyConditionsOR(processName,conditions,alarmId,message);
                }

            }
        }

    }

    /**
     * count holds how many conditions matched, and conditionsId holds their ids in the same order.
     * An operator outside the five cases is never counted.
     */
    private void applyConditionsAND(String processName, Conditions[] conditions, String alarmId, String message) {

        int count = 0;
        boolean isActiveDuration = false;
        String durationValue = "0";
        ArrayList<String > conditionsId = new ArrayList<>() ;
        for (Conditions condition : conditions) {

            // When several conditions have an "Active" field, the last one's value becomes the
            // timer duration.
            if(condition.getField().contains("Active"))  {
                isActiveDuration = true;
                durationValue = condition.getValue();
            }

            switch (condition.getOperator()) {
                case "Equal to":
                    if(Boolean.valueOf(condition.getCaseSensitive()) ) {
                        if(processName.equals(condition.getValue())) {
                            count++;
                            conditionsId.add(condition.get_id());

                        }
                        break;
                    }
                    if (processName.equalsIgnoreCase(condition.getValue().toLowerCase()))  {
                        count++;
                        conditionsId.add(condition.get_id());

                    }

                    break;
                case "Contains" :
                    if (processName.toLowerCase().contains(condition.getValue().toLowerCase()))  {
                        count++;
                        conditionsId.add(condition.get_id());
                    }

                    break;
                case "Starts with" :
                    if (processName.toLowerCase().startsWith(condition.getValue().toLowerCase()))  {
                        count++;
                        conditionsId.add(condition.get_id());
                    }

                    break;
                case "Ends with":
                    if (processName.toLowerCase().endsWith(condition.getValue().toLowerCase()))  {
                        count++;
                        conditionsId.add(condition.get_id());
                    }
                    break;
                case "Not equal to" :
                    if (!processName.toLowerCase().equals(condition.getValue().toLowerCase()))  {
                        count++;
                        conditionsId.add(condition.get_id());
                    }
                    break;
            }
        }
        // With an Active condition, the alarm fires when exactly one fewer condition matched than
        // exist; 3 conditions with 2 matches starts the timer. The event is sent at once even if a
        // timer was already running and startTimer did nothing.
        if(isActiveDuration &&  count == conditions.length-1) {
            appPreferences.setLastAlarmedApp(processName.toLowerCase());
            startTimer(message,alarmId,durationValue,conditionsId);
            callForUnauthorizedEvent(alarmId,conditionsId);
        }else if (count == conditions.length) {
            appPreferences.setLastAlarmedApp(processName.toLowerCase());
            createNotification(message);
            callForUnauthorizedEvent(alarmId, conditionsId);
        }
    }

    /**
     * Conditions are tried in order. The first match shows the notification, reports only that
     * condition's id, and stops the loop.
     */
    private void applyConditionsOR(String processName, Conditions[] conditions, String alarmId, String message) {
        ArrayList<String > conditionsId = new ArrayList<>() ;

            boolean isMatched = false;
            for (Conditions condition : conditions) {
                switch (condition.getOperator()) {
                    case "Equal to":
                        if (Boolean.valueOf(condition.getCaseSensitive())) {
                            if (processName.equals(condition.getValue())) {
                                isMatched = true;
                            }

                        } else if (processName.equalsIgnoreCase(condition.getValue().toLowerCase())) {
                           isMatched = true;
                        }
                        break;

                    case "Contains":
                        if (processName.toLowerCase().contains(condition.getValue().toLowerCase())) {
                            isMatched = true;
                        }
                        break;

                    case "Starts with":
                        if (processName.toLowerCase().startsWith(condition.getValue().toLowerCase()))  {
                            isMatched = true;
                        }
                        break;

                    case "Ends with":
                        if (processName.toLowerCase().endsWith(condition.getValue().toLowerCase())) {
                            isMatched = true;
                        }
                        break;

                    case "Not equal to":
                        if (!processName.toLowerCase().equals(condition.getValue().toLowerCase())) {
                            isMatched = true;
                        }
                        break;
                    default:
                        break;
                }
                if (isMatched) {
                    appPreferences.setLastAlarmedApp(processName.toLowerCase());
                    createNotification(message);
                    conditionsId.add(condition.get_id());
                    callForUnauthorizedEvent(alarmId, conditionsId);
                    break;
                }
            }
    }

    public void createNotification(String message) {
        Log.e("MESAGE",""+message);
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(message)
                .setTicker(context.getString(R.string.app_name))
                .setSound(uri);

        if(Build.VERSION.SDK_INT<=21)
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        else
            mBuilder.setSmallIcon(R.drawable.logo);



        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id, so each new alarm notification replaces the one shown before.
        mNotificationManager.notify(110011, mBuilder.build());
    }

    private boolean isTimerAlreadyGotStarted(){
        Logger.LogError("AlarmsGenerator", " inside isTimerAlreadyGotStarted :::::::: ");
        return (myTimer != null) && (myTimertask != null);

    }

    public  void callForUnauthorizedEvent(String alarmId,ArrayList<String> conditionsId){
        UnAuthorizedEventApi unAuthorizedEventApi = new UnAuthorizedEventApi(context);
        unAuthorizedEventApi.unauthorizedApiCall(UnAuthorizedEventJson.getFormattedUnauthorizedJson(appPreferences,alarmId,conditionsId));

    }
    /**
     * Gson yields null when no alarm list is stored, so an empty list is used and the loops above
     * run zero times.
     */
    private ArrayList<Alarms> getAlarmsList(){
        Gson data = new Gson();
        String details = appPreferences.getAlarmsList();
        Type type = new TypeToken<ArrayList<Alarms>>(){}.getType();
        ArrayList<Alarms> alarmsList = data.fromJson(details, type);
        if(alarmsList==null){
            alarmsList = new ArrayList<>();
        }
        return alarmsList;
    }

}
