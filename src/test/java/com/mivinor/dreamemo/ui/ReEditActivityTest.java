/*
 * Drives ReEditActivity under Robolectric: each test saves a dream record, launches the activity
 * with the intent extras another screen would send, then clicks its views and checks the date
 * header glyphs, panel visibility, the result intent and the stored row. The helpers share the
 * activity and recordId fields that open sets, so open must run first in every test. The tests
 * check that the mood and period panels, toggled by iv_mood and lly_date, hide each other, and
 * that tapping the location or text field hides both. Done must write the edits back and return
 * them, or refuse with a toast naming the first empty field; back finishes with RESULT_CANCELED
 * and leaves the row as it was.
 */
package com.mivinor.dreamemo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.support.v7.widget.Toolbar;

import com.mivinor.dreamemo.R;
import com.mivinor.dreamemo.utils.DatabaseUtil;
import com.mivinor.dreamemo.utils.MainUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReEditActivityTest {

    /**
     * Indexed by child position in lly_mood; index i must match the character at i of the mood
     * string asserted in moodPanelSetsEachMood, so both orders have to agree.
     */
    private static final int[] MOOD_IMAGES = { R.mipmap.joy, R.mipmap.calm, R.mipmap.confused,
            R.mipmap.terror, R.mipmap.sad, R.mipmap.angry };
    /**
     * One image per two-hour period, indexed by child position in rly_select_time; index 0 starts
     * at hour 23 and each later index advances two hours, as computed in the period test.
     */
    private static final int[] PERIOD_IMAGES = { R.mipmap.zi, R.mipmap.chou, R.mipmap.yin, R.mipmap.mao,
            R.mipmap.chen, R.mipmap.si, R.mipmap.wu, R.mipmap.wei, R.mipmap.shen, R.mipmap.you, R.mipmap.xu,
            R.mipmap.hai };

    private final Context context = RuntimeEnvironment.getApplication();
    private ReEditActivity activity;
    private long recordId;

    /**
     * Month is 1-based here and shifted to Calendar's 0-based month; clear() drops the current
     * seconds and milliseconds, so equal arguments always give equal millis and stored times
     * compare exactly.
     */
    private static long time(int year, int month, int day, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, 0);
        return cal.getTimeInMillis();
    }

    /** Saves a record and opens it as another screen of the app does. */
    private void open(String mood, long timeLong, int hour) {
        DatabaseUtil db = new DatabaseUtil(context).open();
        // Kept in a field so record() and storedContext() later read this same row.
        recordId = db.createDreamRecord(mood, "飞过海", timeLong, "家");
        db.close();
        // The id is sent as an int though the row id is a long; hour is passed apart from
        // timeLong, and every caller here passes 3, the hour inside its timeLong.
        Intent intent = new Intent(context, ReEditActivity.class)
                .putExtra("id", (int) recordId)
                .putExtra("mood", mood)
                .putExtra("context", "飞过海")
                .putExtra("locate", "家")
                .putExtra("hour", hour)
                .putExtra("timeLong", timeLong);
        // setup() takes the activity through create, start and resume, so views and the toolbar
        // menu exist before the tests query them.
        activity = Robolectric.buildActivity(ReEditActivity.class, intent).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private void choose(int panel, int index) {
        ((ViewGroup) view(panel)).getChildAt(index).performClick();
    }

    /** Opens the other panel, then taps toggle twice: panel opens, closing the other, then closes. */
    private void assertTogglesClosingTheOther(int toggle, int panel, int otherToggle, int otherPanel) {
        // Opening the other panel first makes the check meaningful: the toggle must actively hide
        // it, not merely find it already hidden.
        click(otherToggle);
        click(toggle);
        assertEquals(View.VISIBLE, view(panel).getVisibility());
        assertEquals(View.GONE, view(otherPanel).getVisibility());
        click(toggle);
        assertEquals(View.GONE, view(panel).getVisibility());
    }

    private int moodImage() {
        return shadowOf(((ImageView) view(R.id.iv_mood)).getDrawable()).getCreatedFromResId();
    }

    private int[] header() {
        // Reuses MainUtilsTest.images, so every child of the header row must be an ImageView.
        return MainUtilsTest.images((LinearLayout) view(R.id.lly_date));
    }

    /**
     * A fresh connection per call sees whatever the activity committed. Callers read columns by
     * position: 1 mood, 2 context, 3 locate, 4 the time in millis.
     */
    private Cursor record() {
        DatabaseUtil db = new DatabaseUtil(context).open();
        Cursor c = db.fetchOneRecord(recordId);
        db.close();
        return c;
    }

    private String storedContext() {
        return record().getString(2);
    }

    @Test
    public void openShowsTheRecord() {
        // Mood 哀 with hour 3 should show the sad image and the yin period; the last two header
        // entries are the period image and the hour mark, which the period test relies on.
        open("哀", time(2026, 3, 5, 3), 3);
        assertArrayEquals(new int[] { R.mipmap.d_2, R.mipmap.d_0, R.mipmap.d_2, R.mipmap.d_6, R.mipmap.year,
                R.mipmap.d_3, R.mipmap.month, R.mipmap.d_5, R.mipmap.day, R.mipmap.year, R.mipmap.yin,
                R.mipmap.hour }, header());
        assertEquals("飞过海", ((EditText) view(R.id.edtv_context)).getText().toString());
        assertEquals("家", ((EditText) view(R.id.edtv_locate)).getText().toString());
        assertEquals(R.mipmap.sad, moodImage());

        // The toolbar is found by the appcompat action_bar id; the test only checks that the
        // settings item is reported as handled.
        Toolbar actionBar = (Toolbar) view(android.support.v7.appcompat.R.id.action_bar);
        MenuItem settings = actionBar.getMenu().findItem(R.id.action_settings);
        assertTrue(activity.onOptionsItemSelected(settings));
    }

    @Test
    public void moodPanelSetsEachMood() {
        open("哀", time(2026, 3, 5, 3), 3);
        assertTogglesClosingTheOther(R.id.iv_mood, R.id.lly_mood, R.id.lly_date, R.id.rly_select_time);

        // Each round reopens the panel, because choosing closes it, then presses done and reads
        // the latest result intent, so every choice is checked as it is returned.
        for (int i = 0; i < 6; i++) {
            click(R.id.iv_mood);
            choose(R.id.lly_mood, i);
            assertEquals(MOOD_IMAGES[i], moodImage());
            assertEquals(View.GONE, view(R.id.lly_mood).getVisibility());
            click(R.id.iv_done);
            assertEquals("欣宁迷惊哀怒".substring(i, i + 1), shadowOf(activity).getResultIntent().getStringExtra("mood"));
        }
    }

    @Test
    public void periodPanelReplacesThePeriodImageAndSetsTheTime() {
        // The second timestamp has a two-digit month, so a longer header is exercised as well.
        for (long timeLong : new long[] { time(2026, 3, 5, 3), time(2026, 12, 18, 3) }) {
            open("欣", timeLong, 3);
            assertTogglesClosingTheOther(R.id.lly_date, R.id.rly_select_time, R.id.iv_mood, R.id.lly_mood);

            // The header before any choice is the baseline; only the entry at length - 2, the
            // period image, should change with each choice.
            int[] expected = header();
            for (int i = 0; i < 12; i++) {
                click(R.id.lly_date);
                choose(R.id.rly_select_time, i);
                expected[expected.length - 2] = PERIOD_IMAGES[i];
                assertArrayEquals(expected, header());
                assertEquals(View.GONE, view(R.id.rly_select_time).getVisibility());

                // Child i stands for the period starting at hour (2i + 23) mod 24: i = 0 gives 23,
                // i = 1 gives 1, i = 6 gives 11.
                int hour = (i * 2 + 23) % 24;
                click(R.id.iv_done);
                assertEquals(hour, shadowOf(activity).getResultIntent().getIntExtra("hour", -1));
                // The stored time shifts by whole hours from the opened hour 3 within the same
                // day: for i = 0, hour 23 gives timeLong + 20 h, not a move to the previous night.
                assertEquals(timeLong + (hour - 3) * 3600000L, record().getLong(4));
            }
        }
    }

    @Test
    public void locationAndTextCloseThePanels() {
        open("欣", time(2026, 3, 5, 3), 3);
        // The location field starts hidden; iv_location must show and focus it and close whichever
        // panel is open.
        assertEquals(View.GONE, view(R.id.edtv_locate).getVisibility());
        click(R.id.iv_mood);
        click(R.id.iv_location);
        assertEquals(View.VISIBLE, view(R.id.edtv_locate).getVisibility());
        assertTrue(view(R.id.edtv_locate).hasFocus());
        assertEquals(View.GONE, view(R.id.lly_mood).getVisibility());
        click(R.id.lly_date);
        click(R.id.iv_location);
        assertEquals(View.GONE, view(R.id.rly_select_time).getVisibility());

        click(R.id.iv_mood);
        // Tapping the text field must also close either panel.
        click(R.id.edtv_context);
        assertEquals(View.GONE, view(R.id.lly_mood).getVisibility());
        click(R.id.lly_date);
        click(R.id.edtv_context);
        assertEquals(View.GONE, view(R.id.rly_select_time).getVisibility());
    }

    @Test
    public void doneSavesTheRecordAndReturnsIt() {
        open("哀", time(2026, 3, 5, 3), 3);
        ((EditText) view(R.id.edtv_context)).setText("海上日出");
        ((EditText) view(R.id.edtv_locate)).setText("海边");
        click(R.id.iv_mood);
        choose(R.id.lly_mood, 0);
        // Choice 0 replaces 哀 with 欣, checked in both the result and the row; the hour stays 3
        // because no period was chosen.
        click(R.id.iv_done);

        assertEquals("记录已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(ReEditActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("欣", result.getStringExtra("mood"));
        assertEquals(3, result.getIntExtra("hour", -1));
        assertEquals("海边", result.getStringExtra("locate"));
        assertEquals("海上日出", result.getStringExtra("context"));
        Cursor c = record();
        assertEquals("欣", c.getString(1));
        assertEquals("海上日出", c.getString(2));
        assertEquals("海边", c.getString(3));
    }

    /**
     * After a refused done the activity stays open and the row still holds the text saved by open.
     */
    private void assertRefused(String toast) {
        click(R.id.iv_done);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("飞过海", storedContext());
    }

    @Test
    public void doneReportsTheFirstEmptyFieldAndWritesNothing() {
        // An empty mood string means no mood is selected. Fields are filled one at a time in the
        // order they are checked (context, mood, location), so each press shows the next message.
        open("", time(2026, 3, 5, 3), 3);
        ((EditText) view(R.id.edtv_context)).setText("");
        ((EditText) view(R.id.edtv_locate)).setText("");
        assertRefused("请填写梦境内容");
        ((EditText) view(R.id.edtv_context)).setText("掉下楼");
        assertRefused("请选择梦境心境");
        choose(R.id.lly_mood, 3);
        assertRefused("请填写做梦地点");
    }

    @Test
    public void backClosesWithoutWriting() {
        open("欣", time(2026, 3, 5, 3), 3);
        ((EditText) view(R.id.edtv_context)).setText("掉下楼");
        // The unsaved edit must not reach the row, and the result must be RESULT_CANCELED.
        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("飞过海", storedContext());
    }
}
