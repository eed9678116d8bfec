/*
 * Plain data holder for one activity-summary record. It stores a date, an id, time, distance,
 * calorie and step figures as strings, an int active-minute count, a grade, and twelve graph
 * strings. It only has getters and setters, with no parsing, validation or derived values, so each
 * value comes back exactly as it was set. String fields are null until set, and the int count is 0
 * until set.
 */
package io.boltt.coin.app.model;

public class ActivityPojo {
    /**
     * Stored as a plain string in whatever format the caller supplies, since no date format is
     * checked here.
     */
    private String _date;
    /**
     * Kept as a string, so the class does not need the identifier to be numeric.
     */
    private String _id;
    /**
     * One string for flights, while the graph fields keep climbed and descended flights apart.
     */
    private String _flight_time;
    private String _leisure_time;
    private String _longest_active_time;
    private String _longest_idle_time;
    private String _power_walk;
    private String _resting_time;
    private String _running_minutes;
    /**
     * Totals and their parts, such as walking and running minutes, are stored on their own;
     * nothing here checks that they agree.
     */
    private String _total_active_time;
    private String _total_calories;
    private String _total_distance;
    private String _total_idle_time;
    /**
     * Steps are a string as well, so callers must parse them before doing any arithmetic.
     */
    private String _total_steps;
    private String _walking_minutes;


    public String get_date() {
        return _date;
    }

    /**
     * Returns 0 when the setter was never called, so a record without a count cannot be told apart
     * from one with a real zero.
     */
    public int get_active_minute_count() {
        return _active_minute_count;
    }

    public void set_active_minute_count(int _active_minute_count) {
        this._active_minute_count = _active_minute_count;
    }

    /**
     * Declared below its accessors; where a field is declared does not change how the class
     * behaves.
     */
    private int _active_minute_count;

    public void set_date(String _date) {
        this._date = _date;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_flight_time() {
        return _flight_time;
    }

    public void set_flight_time(String _flight_time) {
        this._flight_time = _flight_time;
    }

    public String get_leisure_time() {
        return _leisure_time;
    }

    public void set_leisure_time(String _leisure_time) {
        this._leisure_time = _leisure_time;
    }

    public String get_longest_active_time() {
        return _longest_active_time;
    }

    public void set_longest_active_time(String _longest_active_time) {
        this._longest_active_time = _longest_active_time;
    }

    public String get_longest_idle_time() {
        return _longest_idle_time;
    }

    public void set_longest_idle_time(String _longest_idle_time) {
        this._longest_idle_time = _longest_idle_time;
    }

    public String get_power_walk() {
        return _power_walk;
    }

    public void set_power_walk(String _power_walk) {
        this._power_walk = _power_walk;
    }

    public String get_resting_time() {
        return _resting_time;
    }

    public void set_resting_time(String _resting_time) {
        this._resting_time = _resting_time;
    }

    public String get_running_minutes() {
        return _running_minutes;
    }

    public void set_running_minutes(String _running_minutes) {
        this._running_minutes = _running_minutes;
    }

    public String get_total_active_time() {
        return _total_active_time;
    }

    public void set_total_active_time(String _total_active_time) {
        this._total_active_time = _total_active_time;
    }

    public String get_total_calories() {
        return _total_calories;
    }

    public void set_total_calories(String _total_calories) {
        this._total_calories = _total_calories;
    }

    public String get_total_distance() {
        return _total_distance;
    }

    public void set_total_distance(String _total_distance) {
        this._total_distance = _total_distance;
    }

    public String get_total_idle_time() {
        return _total_idle_time;
    }

    public void set_total_idle_time(String _total_idle_time) {
        this._total_idle_time = _total_idle_time;
    }

    public String get_total_steps() {
        return _total_steps;
    }

    public void set_total_steps(String _total_steps) {
        this._total_steps = _total_steps;
    }

    public String get_walking_minutes() {
        return _walking_minutes;
    }

    public void set_walking_minutes(String _walking_minutes) {
        this._walking_minutes = _walking_minutes;
    }

    /**
     * Grade is kept as free text with no fixed set of values.
     */
    private String grade;

    /**
     * Each graph field holds an opaque string for one metric; this class never reads or checks its
     * content.
     */
    private String activeTimeGraph;
    private String restingGraph;
    private String walkingGraph;
    private String runningGraph;
    private String powerWalkGraph;
    private String distanceGraph;
    private String idleTimeGraph;
    private String flightDescendGraph;
    private String flightClimbedGraph;
    private String leisureGraph;
    private String caloriesGraph;
    /**
     * Every graph field starts as null and has its own getter and setter, so a record may have
     * only some graphs filled in.
     */
    private String stepsGraph;

    public String getActiveTimeGraph() {
        return activeTimeGraph;
    }

    public void setActiveTimeGraph(String activeTimeGraph) {
        this.activeTimeGraph = activeTimeGraph;
    }

    public String getRestingGraph() {
        return restingGraph;
    }

    public void setRestingGraph(String restingGraph) {
        this.restingGraph = restingGraph;
    }

    public String getWalkingGraph() {
        return walkingGraph;
    }

    public void setWalkingGraph(String walkingGraph) {
        this.walkingGraph = walkingGraph;
    }

    public String getRunningGraph() {
        return runningGraph;
    }

    public void setRunningGraph(String runningGraph) {
        this.runningGraph = runningGraph;
    }

    public String getPowerWalkGraph() {
        return powerWalkGraph;
    }

    public void setPowerWalkGraph(String powerWalkGraph) {
        this.powerWalkGraph = powerWalkGraph;
    }

    public String getStepsGraph() {
        return stepsGraph;
    }

    public void setStepsGraph(String stepsGraph) {
        this.stepsGraph = stepsGraph;
    }

    public String getDistanceGraph() {
        return distanceGraph;
    }

    public void setDistanceGraph(String distanceGraph) {
        this.distanceGraph = distanceGraph;
    }

    public String getIdleTimeGraph() {
        return idleTimeGraph;
    }

    public void setIdleTimeGraph(String idleTimeGraph) {
        this.idleTimeGraph = idleTimeGraph;
    }

    public String getFlightDescendGraph() {
        return flightDescendGraph;
    }

    public void setFlightDescendGraph(String flightDescendGraph) {
        this.flightDescendGraph = flightDescendGraph;
    }

    public String getFlightClimbedGraph() {
        return flightClimbedGraph;
    }

    public void setFlightClimbedGraph(String flightClimbedGraph) {
        this.flightClimbedGraph = flightClimbedGraph;
    }

    public String getLeisureGraph() {
        return leisureGraph;
    }

    public void setLeisureGraph(String leisureGraph) {
        this.leisureGraph = leisureGraph;
    }

    public String getCaloriesGraph() {
        return caloriesGraph;
    }

    public void setCaloriesGraph(String caloriesGraph) {
        this.caloriesGraph = caloriesGraph;
    }

    /**
     * Returns null until setGrade is called.
     */
    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

}
