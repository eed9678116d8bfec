// Stand-in for a Google Fit data point: field values over a time span, with the source it came from.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource originalDataSource;
    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final int[] values;

    /** A point of the given type; values follow the order of the type's fields. */
    public DataPoint(DataSource originalDataSource, DataType dataType, long startMillis, long endMillis, int... values) {
        this.originalDataSource = originalDataSource;
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.values = values;
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getTimestamp(TimeUnit timeUnit) {
        return getEndTime(timeUnit);
    }

    public Value getValue(Field field) {
        return new Value(values[dataType.getFields().indexOf(field)]);
    }
}
