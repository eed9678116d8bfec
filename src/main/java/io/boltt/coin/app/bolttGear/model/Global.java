/*
 * Holds one process-wide set of device and session values as a lazily created singleton with plain
 * getters and setters. getInstance uses double-checked locking: the volatile field ensures a
 * thread that sees a non-null _instance also sees a fully built object, and the synchronized block
 * ensures only one instance is created when several threads ask at once. The fields themselves are
 * neither volatile nor synchronized, so a value one thread writes has no guaranteed visibility to
 * another. Callers sharing values across threads must order those accesses themselves.
 */
package io.boltt.coin.app.bolttGear.model;

public class Global {
    /**
     * volatile is what lets the unlocked first check in getInstance see either null or a
     * completely constructed Global, never a partly built one.
     */
    private static volatile Global _instance;
    /**
     * An int, so it reads 0 until set; every String field below starts as null.
     */
    private int sendetarySteps;
    private String id;
    private String intentValue;
    private String deviceName;
    private String deviceNickname;
    private String deviceId;
    private String firmWareVersion;
    private String heartRate;
    private String lastSync;
    /**
     * Eight alarm slots, each a separate String with its own getter and setter pair.
     */
    private String Alarm1;
    private String Alarm2;
    private String Alarm3;
    private String Alarm4;
    private String Alarm5;
    private String Alarm6;
    private String Alarm7;
    private String Alarm8;
    private String mConnectedBand;
    private String mCallFragment;
    private String mBatteryStatus;

    /**
     * The outer null test skips locking once the instance exists. The inner test, inside the lock,
     * stops two threads that both passed the outer test from each creating an instance.
     */
    public static Global getInstance() {
        if (_instance == null) {
            synchronized (Global.class) {
                if (_instance == null) {
                    _instance = new Global();
                }
            }
        }
        return _instance;
    }

    public int getSendetarySteps() {
        return sendetarySteps;
    }

    public void setSendetarySteps(int sendetarySteps) {
        this.sendetarySteps = sendetarySteps;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters store whatever reference they receive without checks, so null or empty values are
     * kept as given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getIntentValue() {
        return intentValue;
    }

    public void setIntentValue(String intentValue) {
        this.intentValue = intentValue;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceNickname() {
        return deviceNickname;
    }

    public void setDeviceNickname(String deviceNickname) {
        this.deviceNickname = deviceNickname;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFirmWareVersion() {
        return firmWareVersion;
    }

    public void setFirmWareVersion(String firmWareVersion) {
        this.firmWareVersion = firmWareVersion;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public String getLastSync() {
        return lastSync;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public String getAlarm1() {
        return Alarm1;
    }

    public void setAlarm1(String alarm1) {
        Alarm1 = alarm1;
    }

    public String getAlarm2() {
        return Alarm2;
    }

    public void setAlarm2(String alarm2) {
        Alarm2 = alarm2;
    }

    public String getAlarm3() {
        return Alarm3;
    }

    public void setAlarm3(String alarm3) {
        Alarm3 = alarm3;
    }

    public String getAlarm4() {
        return Alarm4;
    }

    public void setAlarm4(String alarm4) {
        Alarm4 = alarm4;
    }

    public String getAlarm5() {
        return Alarm5;
    }

    public void setAlarm5(String alarm5) {
        Alarm5 = alarm5;
    }

    public String getAlarm6() {
        return Alarm6;
    }

    public void setAlarm6(String alarm6) {
        Alarm6 = alarm6;
    }

    public String getAlarm7() {
        return Alarm7;
    }

    public void setAlarm7(String alarm7) {
        Alarm7 = alarm7;
    }

    public String getAlarm8() {
        return Alarm8;
    }

    public void setAlarm8(String alarm8) {
        Alarm8 = alarm8;
    }

    /**
     * Accessors for the m-prefixed fields keep the "m" in their names, as getmConnectedBand and
     * setmConnectedBand show.
     */
    public String getmConnectedBand() {
        return mConnectedBand;
    }

    public void setmConnectedBand(String mConnectedBand) {
        this.mConnectedBand = mConnectedBand;
    }

    public String getmCallFragment() {
        return mCallFragment;
    }

    public void setmCallFragment(String mCallFragment) {
        this.mCallFragment = mCallFragment;
    }

    public String getmBatteryStatus() {
        return mBatteryStatus;
    }

    public void setmBatteryStatus(String mBatteryStatus) {
        this.mBatteryStatus = mBatteryStatus;
    }
}
