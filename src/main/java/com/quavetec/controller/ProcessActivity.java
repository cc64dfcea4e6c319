/*
 * Loads process or system usage reports for a chosen date range and platform and shows them as a
 * bar chart, a pie chart or a table. At startup the views are found, a bar chart, a pie chart and
 * a list are built in code, default dates are set and a process-report request goes out for the
 * current platform. Each date pick stores a new UTC ISO date string and sends the request again,
 * choosing system reports when the platform is "All" and process reports otherwise. The two
 * response handlers then clear and refill one container view. Dates, platform and view mode are
 * static, so they outlive a single instance of the screen.
 */
package com.quavetec.controller;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.JsonObject;
import com.quavetec.R;
import com.quavetec.adapter.ProcessListAdapter;
import com.quavetec.bean.processreport.Process;
import com.quavetec.bean.processreport.ProcessReportBean;
import com.quavetec.bean.systemreport.SystemReportBean;
import com.quavetec.bean.systemreport.SystemReports;
import com.quavetec.preferences.AppPreferences;
import com.quavetec.service.webservicehandlers.GetProcessReportsApi;
import com.quavetec.service.webservicehandlers.GetSystemReportsApi;
import com.quavetec.utils.ChartValueFormatter;
import com.quavetec.utils.graphsutils.GraphUtils;
import com.quavetec.utils.graphsutils.PopupUtilities;
import com.quavetec.utils.jsoncreate.GetProcessJson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Response;

public class ProcessActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Public static mutable state: the two label strings are shown in the selectors at startup,
     * whichPlatform picks both the request and the rendering branch, and isTabular picks table
     * rows over a chart.
     */
    public static String strViewType = "Graphical";
    public static String strPlatformType = "Android";
    public static String whichPlatform = "android";
    public static boolean isTabular = false;
    /**
     * ISO-8601 UTC strings in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z', sent with every request;
     * being static, a recreated screen reuses them in initializeDate instead of resetting to
     * today.
     */
    private static String dateFrom, dateTo;
    private TextView txtDateFrom, txtDateTo, txtSelectPlatform, txtSelectView;
    private RelativeLayout rlDateFrom, rlDateTo;
    /**
     * Holds whatever is displayed now; each response or empty result removes its children before
     * adding new ones.
     */
    private LinearLayout rlGraphContainer;
    private BarChart barChart;
    private PieChart pieChart;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    private LayoutInflater mInflater;
    private CardView processTableLayout;
    private RecyclerView processListView;
    private ImageButton imgBackButton;
    private LinearLayout llViewSelection, llPlatformSelection, llNoDataAvailable;
    private AppPreferences appPreferences;

    private GraphUtils graphUtils;
    /**
     * Two colours, primary then grey, passed to the system-report graph.
     */
    private int[] colorsArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be looked up before initializeVariables, because it writes
        // the date labels and fires the first request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_layout);
        initializeViewVariables();
        initializeVariables();
        setClickListeners();
    }

    private void initializeViewVariables() {
        txtDateFrom = findViewById(R.id.date_text_from);
        txtDateTo = findViewById(R.id.date_text_to);
        txtSelectPlatform = findViewById(R.id.txt_select_platform);
        txtSelectView = findViewById(R.id.txt_select_view);
        rlDateFrom = findViewById(R.id.rl_calendar_from);
        rlDateTo = findViewById(R.id.rl_calendar_to);
        rlGraphContainer = findViewById(R.id.process_graph_container);
        processTableLayout = findViewById(R.id.process_table_layout);
        imgBackButton = findViewById(R.id.img_back_process);
        llViewSelection = findViewById(R.id.ll_graphical);
        llPlatformSelection = findViewById(R.id.ll_platform);
        llNoDataAvailable = findViewById(R.id.ll_no_data);
        // The labels come from the static fields, so the selectors show the last chosen platform
        // and view mode.
        txtSelectPlatform.setText(strPlatformType);
        txtSelectView.setText(strViewType);
    }

    private void initializeVariables() {
        appPreferences = new AppPreferences(this);
        // The picker dialogs are created once here, preset to the day this screen was created.
        showFromCalendar();
        showToCalendar();
        mInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        colorsArray = new int[]{getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorGrey)};
        // One LayoutParams object is shared by all three views, so the 5, 5, 5, 30 pixel margins
        // that drawBarChart sets on it also apply to the pie chart and the list.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        drawBarChart(layoutParams);
        drawPieChart(layoutParams);
        drawRecyclerView(layoutParams);
        // The charts must exist before this point because GraphUtils is given these instances; the
        // styles are applied once here.
        graphUtils = new GraphUtils(this, barChart, pieChart, rlGraphContainer);
        graphUtils.setBarChartStyle();
        graphUtils.setPieChartStyle();
        // Dates must be set before the request below, which sends them; the first request is
        // always a process report, even when the stored platform is "All".
        initializeDate();
        getProcessApiCall(whichPlatform);
    }

    private void setClickListeners() {
        rlDateFrom.setOnClickListener(this);
        rlDateTo.setOnClickListener(this);
        llPlatformSelection.setOnClickListener(this);
        llViewSelection.setOnClickListener(this);
        imgBackButton.setOnClickListener(this);
    }

    private void drawBarChart(LinearLayout.LayoutParams layoutParams) {
        barChart = new BarChart(this);
        layoutParams.setMargins(5, 5, 5, 30);
        barChart.setLayoutParams(layoutParams);
    }

    private void drawRecyclerView(LinearLayout.LayoutParams layoutParams) {
        processListView = new RecyclerView(this);
        processListView.setLayoutParams(layoutParams);
        processListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * A new adapter is built for every tabular response and replaces the one before it.
     */
    private void initializeAdapter(List<Process> processes) {
        ProcessListAdapter processListAdapter = new ProcessListAdapter(this, processes);
        processListView.setAdapter(processListAdapter);
    }

    private void drawPieChart(LinearLayout.LayoutParams layoutParams) {
        pieChart = new PieChart(this);
        pieChart.setLayoutParams(layoutParams);
    }

    /*Setting default data to date Picker*/
    @SuppressLint("SimpleDateFormat")
    private void initializeDate() {
        // If either stored date is missing, both are reset to today; otherwise the stored UTC
        // strings are shown again as d-M-yyyy in the device time zone.
        if (TextUtils.isEmpty(dateTo) || TextUtils.isEmpty(dateFrom)) {
            setCurrentDate();
        } else {
            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sdfInput.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat sdfOutput = new SimpleDateFormat("d-M-yyyy");
            Date convertedFromDate = new Date();
            Date convertedToDate = new Date();
            // On a parse failure the trace is printed and that Date keeps its value of "now", so
            // the label shows today's date.
            try {
                convertedFromDate = sdfInput.parse(dateFrom);
                convertedToDate = sdfInput.parse(dateTo);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String fromDate = sdfOutput.format(convertedFromDate);
            String toDate = sdfOutput.format(convertedToDate);
            txtDateFrom.setText(fromDate);
            txtDateTo.setText(toDate);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void setCurrentDate() {
        long date = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("d-M-yyyy");
        String dateString = sdf.format(date);
        Calendar calendar = Calendar.getInstance();
        // The start is today's local midnight and the end is now, both sent in UTC.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // With the device at UTC+5:30, local midnight becomes 18:30:00.000Z of the previous
        // calendar day, so dateFrom can carry an earlier date than the label shows.
        dateTo = dateFormat.format(date);
        dateFrom = dateFormat.format(calendar.getTime());
        txtDateFrom.setText(dateString);
        txtDateTo.setText(dateString);
    }

    @Override
    public void onClick(View v) {
        // A new PopupUtilities is created on each click; a view id outside the cases does nothing.
        View layout;
        PopupUtilities utilities = new PopupUtilities(this, this);
        switch (v.getId()) {
            case R.id.img_back_process:
                onBackPressed();
                break;
            case R.id.rl_calendar_from:
                fromDatePickerDialog.show();
                break;
            case R.id.rl_calendar_to:
                toDatePickerDialog.show();
                break;
            case R.id.ll_graphical:
                // Inflated with a null parent, so the root's XML layout params are ignored; the
                // popup helper gets the label and anchor it needs to update.
                layout = mInflater.inflate(R.layout.view_selection_window, null);
                utilities.initiateViewPopupWindow(layout, txtSelectView, llViewSelection);
                break;
            case R.id.ll_platform:
                layout = mInflater.inflate(R.layout.platform_selection_window, null);
                utilities.initiatePlatformPopupWindow(layout, txtSelectPlatform, llPlatformSelection);
                break;
        }
    }


    /*Defining date picker dialog*/
    private void showFromCalendar() {
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based: monthOfYear 0 is shown as month 1, while the raw
        // zero-based value goes to getIsoDate.
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int month = monthOfYear + 1;
                txtDateFrom.setText(dayOfMonth + "-" + month + "-" + year);
                // The last argument is true here and false for the end date, so the two ends of
                // the range are built differently.
                dateFrom = GraphUtils.getIsoDate(year, monthOfYear, dayOfMonth, true);
                // Any pick sends the request again at once, so picking one end still sends it with
                // the other end as it was.
                if (whichPlatform.equals("All")) {
                    getSystemReportsApiCall(whichPlatform);
                } else {
                    getProcessApiCall(whichPlatform);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void showToCalendar() {
        Calendar calendar = Calendar.getInstance();
        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int month = monthOfYear + 1;
                txtDateTo.setText(dayOfMonth + "-" + month + "-" + year);
                // Same flow as the start picker, with false passed so this value is built as the
                // end of the range.
                dateTo = GraphUtils.getIsoDate(year, monthOfYear, dayOfMonth, false);
                if (whichPlatform.equals("All")) {
                    getSystemReportsApiCall(whichPlatform);
                } else {
                    getProcessApiCall(whichPlatform);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /*Getting process data from web service*/
    public void getProcessDataResponse(Response<ProcessReportBean> response) {
        // The body is used without a null check; the error flag is a string, and unless it equals
        // "false" nothing changes and the previous content stays.
        ProcessReportBean reportBean = response.body();
        if (reportBean.getError().equals("false")) {
            Process[] process = reportBean.getObject().getProcess();
            List<Process> processList = Arrays.asList(process);
            // An empty array clears the container and shows the no-data layout inside it.
            if (processList.size() == 0) {
                rlGraphContainer.removeAllViews();
                rlGraphContainer.addView(llNoDataAvailable);
                llNoDataAvailable.setVisibility(View.VISIBLE);
            } else {
                llNoDataAvailable.setVisibility(View.GONE);
                Log.e("Process Activity", "" + llNoDataAvailable);
                List<String> processNameList = new ArrayList<>();
                // Only "android", "desktop" and "ios" are handled; any other platform hides the
                // no-data layout and draws nothing new.
                switch (whichPlatform) {
                    case "android":
                    case "desktop":
                        if (!isTabular)
                            /*bar-chart*/
                            graphUtils.displayAndroidDesktopDataToBarChart(processList, processNameList);
                        else {
                            // Tabular mode adds the header card first and then the list, so the
                            // header comes before the rows in the container.
                            rlGraphContainer.removeAllViews();
                            rlGraphContainer.addView(processTableLayout);
                            initializeAdapter(processList);
                            rlGraphContainer.addView(processListView);
                        }
                        break;
                    case "ios":
                        if (!isTabular) {
                            /*View graphical data*/
                            displayIOSDataToPieChart(processList, processNameList);
                        } else {
                            /*View tabular data in recycler view*/
                            rlGraphContainer.removeAllViews();
                            rlGraphContainer.addView(processTableLayout);
                            initializeAdapter(processList);
                            rlGraphContainer.addView(processListView);
                        }
                        break;
                }
            }

        }

    }

    /*Getting System data from web service*/
    public void getSystemDataResponse(Response<SystemReportBean> response) {
        // Same success and empty checks as the process handler; drawing for graph and table is
        // left to GraphUtils, with the two colours for the graph.
        SystemReportBean reportBean = response.body();
        if (reportBean.getError().equals("false")) {
            SystemReports[] systemReport = reportBean.getObject().getSystem();
            List<SystemReports> systemReportsList = Arrays.asList(systemReport);
            if (systemReportsList.size() == 0) {
                rlGraphContainer.removeAllViews();
                rlGraphContainer.addView(llNoDataAvailable);
                llNoDataAvailable.setVisibility(View.VISIBLE);
            } else {
                llNoDataAvailable.setVisibility(View.GONE);
                if (!isTabular) {
                    graphUtils.setSystemDataToGraphView(systemReportsList, colorsArray);
                } else {
                    graphUtils.setSystemDataToTableView(systemReportsList);
                }
            }
        }
    }

    /*Calling Api*/
    public void getProcessApiCall(String platform) {
        // The request goes out if at least one date is set, so after initializeDate it is always
        // sent; the request body combines both dates, the platform and stored preferences.
        if (!TextUtils.isEmpty(dateTo) || !TextUtils.isEmpty(dateFrom)) {
            JsonObject jsonObject = GetProcessJson.getFormattedProcessOrSystemData(dateFrom, dateTo, platform, appPreferences);
            // The handler receives this activity both as context and as the owner of the response.
            GetProcessReportsApi getProcessReportsApi = new GetProcessReportsApi(this, this);
            getProcessReportsApi.getAllProcessData(jsonObject);
        }
    }

    /*Calling Api*/
    public void getSystemReportsApiCall(String platform) {
        // Same guard and body as the process call; only the handler and its endpoint differ.
        if (!TextUtils.isEmpty(dateTo) || !TextUtils.isEmpty(dateFrom)) {
            JsonObject jsonObject = GetProcessJson.getFormattedProcessOrSystemData(dateFrom, dateTo, platform, appPreferences);
            GetSystemReportsApi getSystemReportsApi = new GetSystemReportsApi(this, this);
            getSystemReportsApi.getAllSystemData(jsonObject);
        }
    }


    /*Used for iOS*/
    private void displayIOSDataToPieChart(List<Process> processList, List<String> processNameList) {
        ArrayList<Entry> entries = new ArrayList<>();
        // Process i becomes Entry(duration, i) and its name goes to position i of processNameList,
        // so index i ties each slice to its label: durations "12.5" and "3" give entries (12.5, 0)
        // and (3, 1). A duration that is not numeric throws NumberFormatException.
        for (int i = 0; i < processList.size(); i++) {
            processNameList.add(processList.get(i).getSystemProcess());
            entries.add(new Entry(Float.parseFloat(processList.get(i).getDuration()), i));
        }
        PieDataSet dataset = new PieDataSet(entries, "");
        dataset.setValueTextSize(12f);
        // The template colours are assigned to slices in order.
        dataset.setColors(ColorTemplate.COLORFUL_COLORS);
        PieData data = new PieData(processNameList, dataset);
        data.setValueFormatter(new ChartValueFormatter());
        pieChart.setData(data);
        // The pie style is applied again after new data is set, and invalidate redraws the chart
        // before it replaces the container's contents.
        graphUtils.setPieChartStyle();
        pieChart.invalidate();
        rlGraphContainer.removeAllViews();
        rlGraphContainer.addView(pieChart);
    }
}
