package io.boltt.coin.app.adapter;

/**
 * One hour of Google Fit steps: the hour's start time and its step count.
 */
public class GoogleFitStepsAdapter {

    private String date;
    private int steps;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
