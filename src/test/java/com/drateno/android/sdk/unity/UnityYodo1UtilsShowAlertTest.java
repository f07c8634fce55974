/*
 * Checks the bridge's alert: each button sends Unity its own code, a null or empty label hides its
 * button, and with no activity nothing is shown or sent. showAlert() hands a new activity to the
 * bridge before each dialog, and the activity is cleared after each test.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import static com.drateno.TestSupport.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityYodo1UtilsShowAlertTest {
    private final UnityYodo1Utils utils = new UnityYodo1Utils();

    @After
    public void forgetActivity() throws Exception {
        // The bridge keeps the activity in a static field. Clearing it stops
        // withNoActivityNothingIsShown from seeing an earlier test's activity.
        Field field = UnityYodo1SDK.class.getDeclaredField("activity");
        field.setAccessible(true);
        field.set(null, null);
    }

    private AlertDialog showAlert(String positive, String negative, String neutral) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UnityYodo1SDK().onCreate(activity);
        // Labels are passed in the order positive, negative, neutral, unlike the order in which
        // the buttons are checked below.
        utils.showAlert("Title", "Message", positive, negative, neutral, "GameObject", "OnAlert");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void eachButtonSendsItsCode() {
        // Positive answers 1, neutral 2 and negative 0; each click gets a new dialog.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE};
        String[] labels = {"Yes", "Later", "No"};
        for (int i = 0; i < buttons.length; i++) {
            AlertDialog dialog = showAlert("Yes", "No", "Later");
            Button button = dialog.getButton(buttons[i]);
            assertEquals(labels[i], button.getText().toString());
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> messages = unity();
        assertEquals(3, messages.size());
        assertEquals("GameObject.OnAlert 1", messages.get(0));
        assertEquals("GameObject.OnAlert 2", messages.get(1));
        assertEquals("GameObject.OnAlert 0", messages.get(2));
    }

    @Test
    public void nullOrEmptyLabelLeavesItsButtonOut() {
        // Both the null label and the empty one hide their button.
        AlertDialog dialog = showAlert("Yes", null, "");
        assertEquals(android.view.View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void withNoActivityNothingIsShown() {
        utils.showAlert("Title", "Message", "Yes", "No", "Later", "GameObject", "OnAlert");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(0, unity().size());
    }
}
