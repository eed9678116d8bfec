// Stand-in for a Google Fit data source: data type, raw/derived kind, stream name and app package.
package com.google.android.gms.fitness.data;

public final class DataSource {

    private DataType dataType;
    private int type;
    private String streamName = "";
    private String appPackageName = "";

    private DataSource() {
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getStreamIdentifier() {
        return (type == 1 ? "derived" : "raw") + ":" + dataType.getName() + ":" + appPackageName + ":" + streamName;
    }

    public static final class Builder {

        private final DataSource source = new DataSource();

        public Builder setDataType(DataType dataType) {
            source.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            source.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            source.streamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            source.appPackageName = packageName;
            return this;
        }

        public DataSource build() {
            // Returns the builder's single instance, so setters called after build still change
            // that source; Google Fit builds a new DataSource.
            return source;
        }
    }
}
