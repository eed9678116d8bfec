// Stand-in for a Google Fit history query: aggregates (input source or type to output type), bucket size and time range.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataReadRequest {

    /** Input source of each aggregate, or null where an input type was given. */
    public final List<DataSource> inputSources = new ArrayList<>();
    public final List<DataType> inputTypes = new ArrayList<>();
    public final List<DataType> outputTypes = new ArrayList<>();
    public long bucketMillis;
    public long startMillis;
    public long endMillis;

    private DataReadRequest() {
    }

    public static class Builder {

        private final DataReadRequest request = new DataReadRequest();

        public Builder aggregate(DataType inputType, DataType outputType) {
            request.inputSources.add(null);
            request.inputTypes.add(inputType);
            request.outputTypes.add(outputType);
            return this;
        }

        public Builder aggregate(DataSource dataSource, DataType outputType) {
            request.inputSources.add(dataSource);
            request.inputTypes.add(dataSource.getDataType());
            request.outputTypes.add(outputType);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit timeUnit) {
            request.bucketMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            request.startMillis = timeUnit.toMillis(start);
            request.endMillis = timeUnit.toMillis(end);
            return this;
        }

        /**
         * Runs no checks and hands out the builder's own request; Google Fit's build rejects a
         * request that has no valid time range or that aggregates without bucketing.
         */
        public DataReadRequest build() {
            return request;
        }
    }
}
