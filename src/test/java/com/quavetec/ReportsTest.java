/*
 * Drives the reports screen against the test server after logging in. It covers the opening fetch,
 * switching platform and view type through popup menus, picking dates, and the server error
 * toasts. Results are read from the graph container's first child, which holds a bar chart, a pie
 * chart, the table card followed by a list, or the no-data layout. The last test feeds rows
 * straight into GraphUtils to check how system rows are summed per platform.
 */
package com.quavetec;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.quavetec.bean.systemreport.SystemReports;
import com.quavetec.controller.ProcessActivity;
import com.quavetec.preferences.AppPreferences;
import com.quavetec.utils.graphsutils.GraphUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends ServerTestBase {
    private ProcessActivity activity;
    private LinearLayout container;

    @Before
    public void logInAndResetTheChoices() throws Exception {
        // The screen keeps its choices in static fields that outlive any one activity. Without
        // this reset, a test would start from the platform, view or dates that the previous test
        // picked.
        ProcessActivity.strViewType = "Graphical";
        ProcessActivity.strPlatformType = "Android";
        ProcessActivity.whichPlatform = "android";
        ProcessActivity.isTabular = false;
        // dateFrom and dateTo are private, so reflection clears them; with them null, the opening
        // fetch covers today, as the first test checks.
        for (String range : new String[]{"dateFrom", "dateTo"}) {
            Field field = ProcessActivity.class.getDeclaredField(range);
            field.setAccessible(true);
            field.set(null, null);
        }
        logIn();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        container = activity.findViewById(R.id.process_graph_container);
        // Opening counts as done once the first fetch has drawn its bar chart.
        waitFor(() -> container.getChildAt(0) instanceof BarChart);
    }

    /**
     * Clicks an anchor that opens a popup, then clicks the choice inside the latest popup window's
     * content.
     */
    private void choose(int anchorId, int choiceId) {
        activity.findViewById(anchorId).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(choiceId).performClick();
    }

    /**
     * The month is zero-based, as in DatePickerDialog: (2026, 10, 20) is 20 November 2026, shown
     * as 20-11-2026.
     */
    private void pickDate(int pickerId, int year, int month, int day) {
        activity.findViewById(pickerId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private BarChart barChart() {
        return (BarChart) container.getChildAt(0);
    }

    private static List<Float> values(List<? extends Entry> entries) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : entries) {
            values.add(entry.getVal());
        }
        return values;
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void openingFetchesTodaysAndroidReportAsOneBarPerProcess() throws Exception {
        open();
        // The two processes give two labels, followed by two empty labels.
        assertEquals(Arrays.asList("com.chat.app", "com.game.play", "", ""), barChart().getData().getXVals());
        // Values are in seconds; 900 is the 15 minutes that the tabular test shows for
        // com.chat.app.
        assertEquals(Arrays.asList(900f, 1200f), values(barChart().getData().getDataSets().get(0).getYVals()));
        activity.findViewById(R.id.img_back_process).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEndedSessionOrAnUnreachableServerShowsItsToast() throws Exception {
        // A token the server does not know gives the unauthorized toast. A null row stops the
        // server instead, which gives the unexpected-error toast.
        String[][] cases = {{"ended-session", app.getString(R.string.unauthorized)}, {null, app.getString(R.string.unexpected_error)}};
        for (String[] c : cases) {
            ShadowToast.reset();
            if (c[0] != null) {
                new AppPreferences(app).setAuthToken(c[0]);
            } else {
                server.stop();
            }
            // open() is not used here, because no chart is drawn and the wait is for the toast
            // instead.
            Robolectric.buildActivity(ProcessActivity.class).setup();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void iosGivesAPieChart() throws Exception {
        open();
        choose(R.id.ll_platform, R.id.txt_ios);
        waitFor(() -> container.getChildAt(0) instanceof PieChart);
        PieChart pieChart = (PieChart) container.getChildAt(0);
        assertEquals("iOS", text(activity.getWindow().getDecorView(), R.id.txt_select_platform));
        assertEquals(Arrays.asList("Safari", "Mail"), pieChart.getData().getXVals());
        assertEquals(Arrays.asList(900f, 300f), values(pieChart.getData().getDataSets().get(0).getYVals()));
    }

    @Test
    public void tabularShowsTheTableCardAndOneRowPerProcess() throws Exception {
        open();
        choose(R.id.ll_graphical, R.id.txt_tabular);
        waitFor(() -> container.getChildCount() == 2 && container.getChildAt(1) instanceof RecyclerView);
        // In tabular view the container holds the table card first and the process list second.
        assertSame(activity.findViewById(R.id.process_table_layout), container.getChildAt(0));
        RecyclerView list = (RecyclerView) container.getChildAt(1);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("com.chat.app", text(list.getChildAt(0), R.id.txt_process_name));
        // 900 seconds prints as 0h 15m 0s.
        assertEquals("0h 15m 0s", text(list.getChildAt(0), R.id.txt_process_duration));
    }

    @Test
    public void allGivesActiveIdleStacksPerPlatformAndInTabularTheSystemTable() throws Exception {
        open();
        choose(R.id.ll_platform, R.id.txt_all);
        // "andriod" is the platform name as the server's records spell it, and its arrival marks
        // the All fetch as done.
        waitFor(() -> barChart().getData().getXVals().contains("andriod"));
        // Three platforms give three labels, padded with three empty ones.
        assertEquals(Arrays.asList("andriod", "ios", "desktop", "", "", ""), barChart().getData().getXVals());
        List<BarEntry> stacks = barChart().getData().getDataSets().get(0).getYVals();
        // Each stack is {active, idle} in seconds. For android, 4200 + 1200 = 5400, which the
        // table below shows as 1h 30m 0s, with 1h 10m 0s active and 0h 20m 0s idle.
        assertTrue(Arrays.equals(new float[]{4200, 1200}, stacks.get(0).getVals()));
        assertTrue(Arrays.equals(new float[]{1800, 600}, stacks.get(1).getVals()));
        // Desktop has only active time, so its idle half is 0.
        assertTrue(Arrays.equals(new float[]{7200, 0}, stacks.get(2).getVals()));

        choose(R.id.ll_graphical, R.id.txt_tabular);
        waitFor(() -> container.findViewById(R.id.ll_android_layout) != null);
        // The iOS section is visible because iOS has records; its 600 idle seconds print as 0h 10m
        // 0s.
        assertEquals(View.VISIBLE, container.findViewById(R.id.ll_ios_layout).getVisibility());
        assertEquals("1h 30m 0s", text(container, R.id.android_tot_duration));
        assertEquals("1h 10m 0s", text(container, R.id.android_active_duration));
        assertEquals("0h 20m 0s", text(container, R.id.android_idle_duration));
        assertEquals("0h 10m 0s", text(container, R.id.ios_idle_duration));
    }

    @Test
    public void aRangeWithNoRecordsShowsNoData() throws Exception {
        open();
        // Month 0 is January. Ending the range on 1 January 2026 leaves no records in it, so the
        // no-data layout replaces the chart.
        pickDate(R.id.rl_calendar_to, 2026, 0, 1);
        waitFor(() -> container.getChildAt(0) == activity.findViewById(R.id.ll_no_data));
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());
    }

    @Test
    public void aDatePickedInTheFromPickerFetchesAgainWithThatRange() throws Exception {
        open();
        pickDate(R.id.rl_calendar_from, 2026, 10, 20);
        // com.video.tube only shows up with the wider range, so its bar marks the new fetch as
        // done. Its 2400 seconds follow today's two processes.
        waitFor(() -> barChart().getData().getXVals().contains("com.video.tube"));
        assertEquals("20-11-2026", text(activity.getWindow().getDecorView(), R.id.date_text_from));
        assertEquals(Arrays.asList(900f, 1200f, 2400f), values(barChart().getData().getDataSets().get(0).getYVals()));
        // A screen opened again shows the range kept.
        ProcessActivity again = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        assertEquals("20-11-2026", text(again.getWindow().getDecorView(), R.id.date_text_from));
    }

    @Test
    public void systemRowsAreSummedPerPlatformInTheOrderFirstSeenAndUnknownPlatformsGetNoBar() {
        // Two desktop idle rows, one andriod active row and one linux row, with durations given as
        // strings.
        List<SystemReports> rows = Arrays.asList(new Gson().fromJson("["
                + "{platform:'desktop',state:'idle',duration:'5'},{platform:'andriod',state:'active',duration:'3'},"
                + "{platform:'linux',state:'active',duration:'9'},{platform:'desktop',state:'idle',duration:'1'}]",
                SystemReports[].class));
        BarChart chart = new BarChart(app);
        LinearLayout graphContainer = new LinearLayout(app);
        GraphUtils graphUtils = new GraphUtils(app, chart, null, graphContainer);
        graphUtils.setSystemDataToGraphView(rows, new int[]{1, 2});
        // Labels follow the order of first appearance (desktop, then andriod, then linux) and are
        // padded with three empty ones.
        assertEquals(Arrays.asList("desktop", "andriod", "linux", "", "", ""), chart.getData().getXVals());
        List<BarEntry> stacks = chart.getData().getDataSets().get(0).getYVals();
        // There are only two stacks: linux gets a label but no bar.
        assertEquals(2, stacks.size());
        assertEquals(0, stacks.get(0).getXIndex());
        // Desktop is {active 0, idle 5 + 1 = 6} at x index 0.
        assertTrue(Arrays.equals(new float[]{0, 6}, stacks.get(0).getVals()));
        assertEquals(1, stacks.get(1).getXIndex());
        // andriod is {3, 0} at x index 1.
        assertTrue(Arrays.equals(new float[]{3, 0}, stacks.get(1).getVals()));

        // In the table only the sections of platforms present show, and desktop has none.
        graphUtils.setSystemDataToTableView(rows);
        assertEquals(View.VISIBLE, graphContainer.findViewById(R.id.ll_android_layout).getVisibility());
        assertEquals(View.GONE, graphContainer.findViewById(R.id.ll_ios_layout).getVisibility());
        // 3 seconds prints as 0h 0m 3s.
        assertEquals("0h 0m 3s", text(graphContainer, R.id.android_tot_duration));
    }
}
