package com.quavetec.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Shows chart values, which are durations in seconds, as Utilities.getFormattedTime does. */
public class ChartValueFormatter implements ValueFormatter {
    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return Utilities.getFormattedTime(value);
    }
}
