package com.rentelin.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    @Test
    public void starts() {
        LoadingActivity a = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNotNull(a);
    }
}
