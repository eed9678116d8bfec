package io.boltt.coin.app;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** The host creates App, whose onCreate sets up the SDKs and itself. */
    @Test
    public void appInitRuns() {
        assertSame(RuntimeEnvironment.getApplication(), App.get());
        assertSame(App.get(), App.getInstance());
        assertSame(App.get(), App.getAppContext());
    }
}
