package ch.tourdata.chauffeurapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ch.tourdata.design.ActivityLogin2;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensLogin() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityLogin2.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(ActivityLogin2.class, next).setup();
    }
}
