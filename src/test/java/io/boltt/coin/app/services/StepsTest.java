package io.boltt.coin.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.google.android.gms.fitness.Fitness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.boltt.coin.app.App;
import io.boltt.coin.app.AppScreens;
import io.boltt.coin.app.Shoppers;
import io.boltt.coin.app.bolttGear.model.Global;
import io.boltt.coin.app.bolttGear.y2band.StepsY2Band;
import io.boltt.coin.app.database.BolttDatabseHandler;
import io.boltt.coin.app.database.SensorStepsDataBase;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StepsTest extends Shoppers {

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private long midnight;

    @Before
    public void setUp() throws Exception {
        // the stores are process-wide singletons; each test starts with fresh ones
        clearStatics(SensorStepsDataBase.class, "mInstance", "getReadabledb", "getWriteabledb");
        clearStatics(BolttDatabseHandler.class, "mInstance", "getReadabledb", "getWriteabledb", "preference");
        Fitness.clearSteps();
        // steps from midnight and from the last seconds: the day must be a minute old and not end during the test
        midnight = LocalDate.parse(today()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Runs the service the way the app starts it and waits for its two tasks to end. */
    private void runService(Intent intent) {
        App.getInstance().setStepsFinalDataInserted(false);
        Robolectric.buildService(StepsIntentService.class, intent).create().startCommand(0, 1);
        waitFor(() -> App.getInstance().isStepsFinalDataInserted());
    }

    @Test
    public void fitConnectStoresHourlySteps() throws Exception {
        long now = System.currentTimeMillis();
        Fitness.addSteps(midnight + 1000, midnight + 60000, 120);
        Fitness.addSteps(now - 3000, now - 2000, 30);
        googleFitOkay(true);
        AppScreens.idle(0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StepsIntentService.class.getName(), started.getComponent().getClassName());

        runService(started);

        ArrayList<StepsY2Band> rows = SensorStepsDataBase.getInstance(app).getGoogleFitArrayData(null);
        int fitSteps = 0;
        for (StepsY2Band row : rows) {
            fitSteps += row.getIndividualStep();
            if (row.getDate().equals(format.format(new Date(midnight)))) {
                // both fall in midnight's hour when the test runs in the first hour of the day
                assertEquals(now - midnight < 3600000 ? 150 : 120, row.getIndividualStep());
            }
        }
        assertEquals(150, fitSteps);
        // hourly "Still" rows from two days back (morning or evening alike)
        assertEquals(format.format(new Date(midnight - 2 * 86400000L)), rows.get(0).getDate());
        assertEquals(150, pref.getInt("steps_sessions_value"));
        assertTrue(pref.getString("steps_sessions_last_sync").compareTo(format.format(new Date(now))) >= 0);
        assertEquals(Global.getInstance().getLastSync(), pref.getString("selected_device_sync_time"));
    }

    @Test
    public void nextFetchStartsAtTheHourOfTheLastSyncOfToday() throws Exception {
        long now = System.currentTimeMillis();
        Fitness.addSteps(midnight + 1000, midnight + 60000, 100);
        Fitness.addSteps(now - 2000, now - 1000, 50);

        // a sync from an earlier day is ignored: the read starts at midnight
        pref.putString("steps_sessions_last_sync", format.format(new Date(midnight - 3600000)));
        runService(new Intent());
        assertEquals(150, pref.getInt("steps_sessions_value"));
        assertEquals(format.format(new Date(midnight)), pref.getString("steps_sessions_start_fetch"));

        // The next read starts at the hour of today's last sync, so that hour is read whole
        // and 33 steps after the sync add to its stored count
        String sync = pref.getString("steps_sessions_last_sync");
        long later = System.currentTimeMillis();
        Fitness.addSteps(later - 1, later, 33);
        runService(new Intent());
        assertEquals(sync.substring(0, 14) + "00:00", pref.getString("steps_sessions_start_fetch"));
        assertEquals(183, SensorStepsDataBase.getInstance(app).getGoogleFitArrayData(null).stream().mapToInt(StepsY2Band::getIndividualStep).sum());
    }

    @Test
    public void stillRowsResumeAtTheStoredHour() {
        Calendar hour = Calendar.getInstance();
        hour.add(Calendar.HOUR_OF_DAY, -2);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        String resume = format.format(hour.getTime());
        hour.add(Calendar.HOUR_OF_DAY, -1);
        // an earlier run wrote up to the hour two hours back and stored its end as the resume point
        SensorStepsDataBase.getInstance(app).insertMobileSensorData(format.format(hour.getTime()), resume, 0, 0, "Still");
        app.getSharedPreferences("FirstTimeInstall", 0).edit().putString("", resume).commit();
        runService(new Intent());
        runService(new Intent()); // a quick restart
        // the resumed rows skipped the stored hour, and a restart wrote a row for a future hour
        ArrayList<StepsY2Band> rows = SensorStepsDataBase.getInstance(app).getGoogleFitArrayData(null);
        assertEquals(resume, rows.get(1).getDate());
        String last = rows.get(rows.size() - 1).getDate();
        assertTrue(last, last.compareTo(format.format(new Date())) <= 0);
    }

    @Test
    public void googleFitStepsUpdateTheirHourOrAddIt() {
        SensorStepsDataBase db = SensorStepsDataBase.getInstance(RuntimeEnvironment.getApplication());
        db.insertMobileSensorData("2024-03-01 10:00:00", "2024-03-01 11:00:00", 0, 0, "Still");
        db.updateGoogleFitData("2024-03-01 10:00:00", 40);
        db.updateGoogleFitData("2024-03-01 11:00:00", 7);
        ArrayList<StepsY2Band> rows = db.getGoogleFitArrayData(null);
        assertEquals(2, rows.size());
        assertEquals(40, rows.get(0).getIndividualStep());
        assertEquals("2024-03-01 11:00:00", rows.get(1).getDate());
        assertEquals(7, rows.get(1).getIndividualStep());
    }

    @Test
    public void stepRecordsHasItsTotalStepsColumn() {
        Cursor c = BolttDatabseHandler.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("PRAGMA table_info(step_records)", null);
        ArrayList<String> columns = new ArrayList<>();
        while (c.moveToNext()) {
            columns.add(c.getString(c.getColumnIndex("name")) + " " + c.getString(c.getColumnIndex("type")));
        }
        c.close();
        assertTrue(columns.toString(), columns.contains("fc1 TEXT"));
        assertTrue(columns.toString(), columns.contains("total_steps TEXT"));
    }
}
