package com.quavetec.utils.graphsutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.quavetec.R;
import com.quavetec.bean.systemreport.SystemReports;
import com.quavetec.utils.ChartValueFormatter;
import com.quavetec.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class GraphUtils {
    private  Context context;
    private  BarChart barChart;
    private PieChart pieChart;
    private  LinearLayout rlGraphContainer;

    public GraphUtils(Context context, BarChart barChart, PieChart pieChart, LinearLayout rlGraphContainer) {
        this.context = context;
        this.barChart = barChart;
        this.pieChart = pieChart;
        this.rlGraphContainer = rlGraphContainer;
    }
    @SuppressLint("SimpleDateFormat")
    public static String getIsoDate(int year, int month, int day, boolean isStartOfDay) {
        Calendar c = Calendar.getInstance();
        if (isStartOfDay) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DATE, day);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return  sdf.format(c.getTime());
    }
    /**
     * Labels are appended to the caller's processNameList, so it should arrive empty. Bar x-index
     * i lines up with label i. A non-numeric duration throws NumberFormatException.
     */
    public  void displayAndroidDesktopDataToBarChart(List<com.quavetec.bean.processreport.Process> processList, List<String> processNameList){
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        int processListSize = processList.size();
        for (int i = 0; i < processListSize; i++) {
            processNameList.add(processList.get(i).getSystemProcess());
            entries.add(new BarEntry(Float.parseFloat(processList.get(i).getDuration()), i));
        }
        // Short lists are padded with blank labels; one process gives three x slots, which matches
        // the three-slot visible range set below.
        if (processListSize < 3) {
            processNameList.add("");
            processNameList.add("");
        }
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(dataSet);
        BarData data = new BarData(processNameList, dataSets);
        data.setValueTextSize(13f);
        data.setValueFormatter(new ChartValueFormatter());
        barChart.setData(data);
        dataSet.setBarSpacePercent(40f);
        barChart.setVisibleXRangeMaximum(3);
        barChart.animateXY(1000, 1000);
        setBarChartStyle();
        barChart.invalidate();
        rlGraphContainer.removeAllViews();
        rlGraphContainer.addView(barChart);

    }

    /**
     * The left axis keeps no labels, line or grid, and the right axis is turned off, so only the
     * bar values and x labels show.
     */
    public  void setBarChartStyle() {
        barChart.setDescription("");
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelsToSkip(0);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(15f);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);

    }

    public void setPieChartStyle() {
        pieChart.setDescription("");
        pieChart.getLegend().setEnabled(false);

    }

    /**
     * Each platform becomes one stacked bar of {active, idle}. That order has to match colorsArray
     * and the legend labels "active" and "idle" set in setLegends.
     */
    public void setSystemDataToGraphView(List<SystemReports> systemReportsList, int[] colorsArray) {
        setLegends(barChart, colorsArray);
        float[] androidValue;
        float[] iosValue;
        float[] desktopValue;
        float desktopActiveDur = 0, desktopIdleDur = 0, androidActiveDur = 0,
                androidIdleDur = 0, iosActiveDur = 0, iosIdleDur = 0;
        String platform, state;
        float duration;
        ArrayList<String> platformNameList = new ArrayList<>();
        // Platform labels keep the order they are first seen in, and bar x-index k matches label
        // k. Rows whose platform or state is not one of the listed strings still add a label but
        // add no duration.
        for (int i = 0; i < systemReportsList.size(); i++) {
            platform = systemReportsList.get(i).getPlatform();
            state = systemReportsList.get(i).getState();
            duration = Float.parseFloat(systemReportsList.get(i).getDuration());

            if (!platformNameList.contains(platform)) {
                platformNameList.add(platform);
            }
            if ((platform.equals("ios")) && (state.equals("idle"))) {
                iosIdleDur += duration;

            } else if ((platform.equals("ios")) && (state.equals("active"))) {
                iosActiveDur += duration;

            } else if ((platform.equals("andriod")) && (state.equals("idle"))) {
                androidIdleDur += duration;
            } else if ((platform.equals("andriod")) && (state.equals("active"))) {
                androidActiveDur += duration;
            } else if ((platform.equals("desktop")) && (state.equals("idle"))) {
                desktopIdleDur += duration;
            } else if ((platform.equals("desktop")) && (state.equals("active"))) {
                desktopActiveDur += duration;
            }
        }

        // Three blank labels extend the x-axis past the real platforms; they get no entries, so no
        // bars are drawn for them.
        platformNameList.add("");
        platformNameList.add("");
        platformNameList.add("");
        iosValue = new float[]{iosActiveDur, iosIdleDur};
        androidValue = new float[]{androidActiveDur, androidIdleDur};
        desktopValue = new float[]{desktopActiveDur, desktopIdleDur};
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int k = 0; k < platformNameList.size(); k++) {
            if ((platformNameList.get(k).equals("andriod"))) {
                entries.add(new BarEntry(androidValue, k));
            } else if ((platformNameList.get(k).equals("ios"))) {
                entries.add(new BarEntry(iosValue, k));
            } else if ((platformNameList.get(k).equals("desktop"))) {
                entries.add(new BarEntry(desktopValue, k));
            }


        }
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColors(colorsArray);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(dataSet);
        BarData data = new BarData(platformNameList, dataSets);
        data.setValueFormatter(new ChartValueFormatter());
        data.setValueTextSize(12f);
        dataSet.setBarSpacePercent(40f);
        // Turned on again here, because setBarChartStyle turns the legend off on the same chart.
        barChart.getLegend().setEnabled(true);
        barChart.setData(data);
        barChart.setVisibleXRangeMaximum(3);
        barChart.animateXY(1000, 1000);
        barChart.invalidate();
        rlGraphContainer.removeAllViews();
        rlGraphContainer.addView(barChart);

    }

    /**
     * Durations are summed per platform as in setSystemDataToGraphView, but only the "andriod" and
     * "ios" sections are filled in; desktop totals are computed and not shown.
     */
    public  void setSystemDataToTableView(List<SystemReports> systemReportsList) {

        // Inflated without a parent, because it is attached to rlGraphContainer only after that
        // container's earlier views are removed.
        View v = LayoutInflater.from(context).inflate(R.layout.system_data_layout, null);
        LinearLayout androidLayout = v.findViewById(R.id.ll_android_layout);
        LinearLayout iosLayout = v.findViewById(R.id.ll_ios_layout);
        TextView txtAndroidTotalDur = v.findViewById(R.id.android_tot_duration);
        TextView txtAndroidActiveDur = v.findViewById(R.id.android_active_duration);
        TextView txtAndroidIdleDur = v.findViewById(R.id.android_idle_duration);
        TextView txtIosTotalDur = v.findViewById(R.id.ios_tot_duration);
        TextView txtIosActiveDur = v.findViewById(R.id.ios_active_duration);
        TextView txtIosIdleDur = v.findViewById(R.id.ios_idle_duration);

        float desktopActiveDur = 0, desktopIdleDur = 0, androidActiveDur = 0,
                androidIdleDur = 0, iosActiveDur = 0, iosIdleDur = 0;
        String platform, state;
        float duration;
        ArrayList<String> platformList = new ArrayList<>();
        for (int i = 0; i < systemReportsList.size(); i++) {
            platform = systemReportsList.get(i).getPlatform();
            duration = Float.parseFloat(systemReportsList.get(i).getDuration());
            state = systemReportsList.get(i).getState();
            if (!platformList.contains(platform)) {
                platformList.add(platform);
            }
            if ((platform.equals("ios")) && (state.equals("idle"))) {
                iosIdleDur += duration;
            } else if ((platform.equals("ios")) && (state.equals("active"))) {
                iosActiveDur += duration;

            } else if ((platform.equals("andriod")) && (state.equals("idle"))) {
                androidIdleDur += duration;
            } else if ((platform.equals("andriod")) && (state.equals("active"))) {
                androidActiveDur += duration;
            } else if ((platform.equals("desktop")) && (state.equals("idle"))) {
                desktopIdleDur += duration;
            } else if ((platform.equals("desktop")) && (state.equals("active"))) {
                desktopActiveDur += duration;
            }
        }
        // A section is made visible only when its platform appears in the reports, and its total
        // is active plus idle.
        for (int k = 0; k < platformList.size(); k++) {
            if ((platformList.get(k).equals("andriod"))) {
                androidLayout.setVisibility(View.VISIBLE);
                float androidTotalDuration = androidActiveDur + androidIdleDur;
                txtAndroidTotalDur.setText(Utilities.getFormattedTime(androidTotalDuration));
                txtAndroidIdleDur.setText(Utilities.getFormattedTime(androidIdleDur));
                txtAndroidActiveDur.setText(Utilities.getFormattedTime(androidActiveDur));

            } else if ((platformList.get(k).equals("ios"))) {
                iosLayout.setVisibility(View.VISIBLE);
                float iosTotalDuration = iosIdleDur + iosActiveDur;
                txtIosTotalDur.setText(Utilities.getFormattedTime(iosTotalDuration));
                txtIosIdleDur.setText(Utilities.getFormattedTime(iosIdleDur));
                txtIosActiveDur.setText(Utilities.getFormattedTime(iosActiveDur));
            }
        }
        rlGraphContainer.removeAllViews();
        rlGraphContainer.addView(v);

    }

    private void setLegends(Chart chart, @SuppressWarnings("SameParameterValue") int[] colorsArray) {
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setFormSize(10f);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setTextSize(12f);
        l.setTextColor(Color.BLACK);
        l.setXEntrySpace(15f);
        l.setYEntrySpace(10f);
        // Any ArrayIndexOutOfBoundsException is printed, and chart setup goes on without stopping.
        try {
            l.setCustom(colorsArray, new String[]{"active", "idle"});
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
    }
}
