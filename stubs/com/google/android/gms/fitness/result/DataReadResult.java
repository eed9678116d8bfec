// Stand-in for a Google Fit history answer: the held step entries summed into the query's buckets.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;

import java.util.ArrayList;
import java.util.List;

public class DataReadResult implements Result {

    private final List<Bucket> buckets = new ArrayList<>();

    /** Steps of each entry {startMillis, endMillis, steps} go to the bucket its start falls in. */
    public DataReadResult(DataReadRequest request, List<long[]> steps) {
        long size = request.bucketMillis > 0 ? request.bucketMillis : request.endMillis - request.startMillis;
        for (long from = request.startMillis; from < request.endMillis; from += size) {
            long to = Math.min(from + size, request.endMillis);
            Bucket bucket = new Bucket();
            for (int i = 0; i < request.outputTypes.size(); i++) {
                DataType output = request.outputTypes.get(i);
                DataSource source = request.inputSources.get(i);
                if (source == null) {
                    source = new DataSource.Builder().setDataType(request.inputTypes.get(i)).build();
                }
                DataSet dataSet = new DataSet(new DataSource.Builder().setDataType(output).setType(1)
                        .setAppPackageName("com.google.android.gms").setStreamName("aggregated").build());
                // Only step aggregates get a point, and only when the sum is above zero; any other
                // output type, such as an activity summary, gives an empty data set.
                if (output == DataType.AGGREGATE_STEP_COUNT_DELTA) {
                    int sum = 0;
                    for (long[] entry : steps) {
                        if (entry[0] >= from && entry[0] < to) {
                            sum += (int) entry[2];
                        }
                    }
                    if (sum > 0) {
                        dataSet.getDataPoints().add(new DataPoint(source, output, from, to, sum));
                    }
                }
                bucket.getDataSets().add(dataSet);
            }
            buckets.add(bucket);
        }
    }

    public List<Bucket> getBuckets() {
        return buckets;
    }

    /**
     * Always an empty list, so raw, unbucketed data never comes back.
     */
    public List<DataSet> getDataSets() {
        return new ArrayList<>();
    }

    @Override
    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }
}
