/*
 * Line chart that plots up to three latency series against sample index, keeping per-series
 * running sums and counts of capped samples so callers can read average, loss and standard
 * deviation. initChart must run before any add call: it sets labels, colors, axes and legend, then
 * initData builds three empty lists, wraps each in a data set and installs them as the chart data.
 * Each add call caps the value at 500, records it in the series and its statistics, then redraws
 * through showDelayChange. resetData rebuilds everything from empty.
 */
package com.mitator.xspeed.base.ext.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.mitator.xspeed.base.ext.view.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.UnitValueFormatter;

public class MultiLineChart
        extends LineChart {

    /**
     * Cap for plotted delays and the fixed top of the left axis; a sample that reaches it counts
     * as a loss, e.g. 750 is stored as 500 and adds one loss.
     */
    private static final int MAX_Y_TOP_VALUE = 500;
    private static final int MIN_Y_TOP_VALUE = 40;
    private static final int Y_BOTTOM_VALUE = 0;
    /**
     * Sample count past which the add methods reset any fixed x-axis maximum so the axis can
     * follow the data.
     */
    private static final int DEFAULT_X_VALUE_COUNT = 10;
    /**
     * Slightly negative x minimum, which leaves a small gap to the left of the first point at x 0.
     */
    public static float X_LEFT_VALUE = -0.2f;

    private int mLine1Color = Color.GREEN;
    private int mLine2Color = Color.RED;
    private int mLine3Color = Color.BLUE;
    private List<Entry> mLineDataList1;
    private List<Entry> mLineDataList2;
    private List<Entry> mLineDataList3;
    private LineDataSet mLineDataSet1;
    private LineDataSet mLineDataSet2;
    private LineDataSet mLineDataSet3;
    /**
     * Running sum of the stored, already capped values of series 1, used by getDelay1Avg; the
     * other sum and loss pairs do the same for series 2 and 3.
     */
    private long mSum1;
    private int mLoss1;
    private long mSum2;
    private int mLoss2;
    private long mSum3;
    private int mLoss3;
    /**
     * Highest capped delay seen since initData last set it to 0.
     */
    private int mYCurMax;


    public MultiLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineChart(Context context) {
        super(context);
    }

      /**
       * Adds one point to series 1 and updates its sum and loss count; the value arrives here
       * already capped, so the >= check matches exactly the capped samples.
       */
      private void addLineData1(float x, float y){
        Entry entry = new Entry(x, y);
        mLineDataSet1.addEntry(entry);
        mSum1 += y;
        if(y>=MAX_Y_TOP_VALUE){
            mLoss1++;
        }
    }

    private void addLineData2(float x, float y){
        Entry entry = new Entry(x, y);
        mLineDataSet2.addEntry(entry);
        mSum2 += y;
        if(y>=MAX_Y_TOP_VALUE){
            mLoss2++;
        }
    }

    private void addLineData3(float x, float y){
        Entry entry = new Entry(x, y);
        mLineDataSet3.addEntry(entry);
        mSum3 += y;
        if(y>=MAX_Y_TOP_VALUE){
            mLoss3++;
        }
    }

    private void adjustAxisLeft() {
    }

    private void initLineDataSet1(LineDataSet lineDataSet) {
        lineDataSet.setColor(mLine1Color);
        lineDataSet.setLineWidth(1.2f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setFillColor(mLine1Color);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawValues(false);
    }

    private void initLineDataSet2(LineDataSet lineDataSet) {
        lineDataSet.setColor(mLine2Color);
        lineDataSet.setLineWidth(1.2f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setFillColor(mLine2Color);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawValues(false);
    }

    private void initLineDataSet3(LineDataSet lineDataSet) {
        lineDataSet.setColor(mLine3Color);
        lineDataSet.setLineWidth(1.2f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setFillColor(mLine3Color);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setDrawValues(false);
    }

    /**
     * Both the data object and the chart are notified of the new entry so value ranges are
     * recomputed before invalidate redraws.
     */
    private void showDelayChange() {
        LineData data= (LineData) getData();
        data.notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }

    /**
     * Appends one series 1 sample at the caller's x, and needs initChart to have run because the
     * list and data set are created there. Example: addDelay1(3, 620) stores (3, 500), adds 500 to
     * the sum and one loss.
     */
    public void addDelay1(int count,int delay){
        if(delay>=MAX_Y_TOP_VALUE){
            delay = MAX_Y_TOP_VALUE;
        }
        if(delay>mYCurMax){
            mYCurMax =delay;
            adjustAxisLeft();
        }

        // Checked before the add, so the reset first happens on the call that adds the twelfth
        // point (size 11 > 10).
        if(mLineDataList1.size()>DEFAULT_X_VALUE_COUNT){
            mXAxis.resetAxisMaximum();
        }

        addLineData1(count,delay);

        showDelayChange();
    }

    /**
     * Same steps as addDelay1 for series 2, with x chosen by the caller rather than by list size.
     */
    public void addDelay2(int count,int delay){
        if(delay>=MAX_Y_TOP_VALUE){
            delay = MAX_Y_TOP_VALUE;
        }
        if(delay>mYCurMax){
            mYCurMax =delay;
            adjustAxisLeft();
        }

        if(mLineDataList2.size()>DEFAULT_X_VALUE_COUNT){
            mXAxis.resetAxisMaximum();
        }

        addLineData2(count,delay);

        showDelayChange();
    }

    public void addDelay3(int count,int delay){
        if(delay>=MAX_Y_TOP_VALUE){
            delay = MAX_Y_TOP_VALUE;
        }
        if(delay>mYCurMax){
            mYCurMax =delay;
            adjustAxisLeft();
        }

        if(mLineDataList3.size()>DEFAULT_X_VALUE_COUNT){
            mXAxis.resetAxisMaximum();
        }

        addLineData3(count,delay);

        showDelayChange();
    }

    /**
     * Adds one sample to each series with a single redraw, using each list's current size as x, so
     * after n calls every series fed only by this method holds points at x 0 to n-1.
     */
    public void addDelays(int delay1, int delay2, int delay3){
        if(delay1>=MAX_Y_TOP_VALUE){
            delay1 = MAX_Y_TOP_VALUE;
        }
        if(delay2>=MAX_Y_TOP_VALUE){
            delay2 = MAX_Y_TOP_VALUE;
        }
        if(delay3>=MAX_Y_TOP_VALUE){
            delay3 = MAX_Y_TOP_VALUE;
        }
        if(delay1>mYCurMax||delay2>mYCurMax||delay3>mYCurMax){
            mYCurMax =(delay1>delay2?delay1+1:delay2+1)>delay3?(delay1>delay2?delay1+1:delay2+1)+1:delay3+1;
            adjustAxisLeft();
        }

        // Any one series passing 10 points resets the shared x-axis maximum.
        if(mLineDataList1.size()>DEFAULT_X_VALUE_COUNT||mLineDataList2.size()>DEFAULT_X_VALUE_COUNT||mLineDataList3.size()>DEFAULT_X_VALUE_COUNT){
            mXAxis.resetAxisMaximum();
        }

        addLineData1(mLineDataList1.size(),delay1);
        addLineData2(mLineDataList2.size(),delay2);
        addLineData3(mLineDataList3.size(),delay3);
        showDelayChange();
    }


    /**
     * Mean of the capped values; an empty series returns 0 instead of dividing by zero. Example:
     * samples 10, 20 and 30 give 60 / 3 = 20.
     */
    public double getDelay1Avg(){
        int total = mLineDataList1.size();
        return total==0?0:(double)mSum1/total;
    }

    public double getDelay2Avg(){
        int total = mLineDataList2.size();
        return total==0?0:(double)mSum2/total;
    }

    public double getDelay3Avg(){
        int total = mLineDataList3.size();
        return total==0?0:(double)mSum3/total;
    }

    /**
     * Number of series 1 samples that hit the 500 cap since the last reset.
     */
    public int getDelay1Loss(){
        return  mLoss1;
    }

    public int getDelay2Loss(){
        return  mLoss2;
    }

    public int getDelay3Loss(){
        return  mLoss3;
    }

    /**
     * Population standard deviation: squared distances from the mean are summed and divided by the
     * count, not by the count minus one. Example: 10, 20, 30 with mean 20 give (100 + 0 + 100) / 3
     * ≈ 66.7, whose square root is about 8.16.
     */
    public double getDelay1StdDeviation(){
        double stdDeviation = 0;
        int total = mLineDataList1.size();
        if(total <=0){
            return 0;
        }
        double avg = getDelay1Avg();
        for(int i=total-1;i>=0;i--){
            stdDeviation += ((mLineDataList1.get(i).getY()-avg)*(mLineDataList1.get(i).getY()-avg));
        }
        stdDeviation = Math.sqrt(stdDeviation/total);
        return stdDeviation;
    }

    public double getDelay2StdDeviation(){
        double stdDeviation = 0;
        int total = mLineDataList2.size();
        if(total <=0){
            return 0;
        }
        double avg = getDelay2Avg();
        for(int i=total-1;i>=0;i--){
            stdDeviation += ((mLineDataList2.get(i).getY()-avg)*(mLineDataList2.get(i).getY()-avg));
        }
        stdDeviation = Math.sqrt(stdDeviation/total);
        return stdDeviation;
    }

    public double getDelay3StdDeviation(){
        double stdDeviation = 0;
        int total = mLineDataList3.size();
        if(total <=0){
            return 0;
        }
        double avg = getDelay3Avg();
        for(int i=total-1;i>=0;i--){
            stdDeviation += ((mLineDataList3.get(i).getY()-avg)*(mLineDataList3.get(i).getY()-avg));
        }
        stdDeviation = Math.sqrt(stdDeviation/total);
        return stdDeviation;
    }


    /**
     * Must be called before any add method. Colors and labels are set first so that initData
     * creates the data sets with them. Touch, drag and scaling are turned off, the x axis is
     * hidden, and the left axis is fixed from 0 to 500 with ms labels.
     */
    public void initChart(String delay1Label, String delay2Label,String delay3Label,@ColorInt int line1Color,@ColorInt int line2Color,@ColorInt int line3Color) {
        setLabels(delay1Label,delay2Label,delay3Label,line1Color,line2Color,line3Color);
        setTouchEnabled(false);
        setDragEnabled(false);
        setScaleEnabled(false);
        Description description = getDescription();
        description.setEnabled(false);
        setDrawGridBackground(false);
        setDrawMarkers(true);
        //set x axis
        XAxis xAxis = getXAxis();
        xAxis.setEnabled(false);
        xAxis.setAxisMinimum(X_LEFT_VALUE);
        xAxis.setAxisMaximum(DEFAULT_X_VALUE_COUNT);
        xAxis.resetAxisMaximum();
        //set y axis
        UnitValueFormatter yAxisValueFormatter = new UnitValueFormatter("ms");
        YAxis axisLeft = getAxisLeft();
        getAxisLeft().setValueFormatter(yAxisValueFormatter);
        axisLeft.setSpaceTop(0f);
        axisLeft.setDrawTopYLabelEntry(true);
        axisLeft.removeAllLimitLines();
        axisLeft.setTextSize(12f);
        axisLeft.setTextColor(getResources().getColor(R.color.personal_pvp_infos_items_bar_text_color));
        axisLeft.setGridColor(getResources().getColor(R.color.personal_test_speed_chart_grid_line));
        axisLeft.setDrawAxisLine(false);
        axisLeft.setAxisMinimum(0f);
        axisLeft.setAxisMaximum(MAX_Y_TOP_VALUE);
        YAxis axisRight = getAxisRight();
        axisRight.setEnabled(false);
        //initHistoryData and linedataset
        initData();
    }

    /**
     * Replaces the three lists and data sets with empty ones and zeroes every sum, loss count and
     * the current maximum. The new LineData holds the sets in order 1, 2, 3, which matches the
     * legend order when all three labels are given.
     */
    protected void initData() {
        mLineDataList1 = new Vector<Entry>();
        mLineDataSet1 = new LineDataSet(mLineDataList1, "");
        initLineDataSet1(mLineDataSet1);
        mSum1 = 0;
        mLoss1 =0;
        mLineDataList2 = new Vector<Entry>();
        mLineDataSet2 = new LineDataSet(mLineDataList2, "");
        initLineDataSet2(mLineDataSet2);
        mSum2 = 0;
        mLoss2 =0;
        mLineDataList3 = new Vector<Entry>();
        mLineDataSet3 = new LineDataSet(mLineDataList3, "");
        initLineDataSet3(mLineDataSet3);
        mSum3 = 0;
        mLoss3 =0;
        mYCurMax =0;
        //重置时是0,一开始数据始终会导致Y轴最大值变化

        List<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        sets.add(mLineDataSet1);
        sets.add(mLineDataSet2);
        sets.add(mLineDataSet3);
        mData =  new LineData(sets);
        setData(mData);
    }

    /**
     * Clears all series and statistics, then runs the same notify-and-redraw steps that follow
     * each add.
     */
    public void resetData(){
        initData();
        LineData data= (LineData) getData();
        data.notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }

    /**
     * Stores the colors for data sets built later and recolors the line of any set already built;
     * the fill colors set in the initLineDataSet methods are not changed here.
     */
    public void setLabels(String delay1Label, String delay2Label,String delay3label, @ColorInt int line1Color, @ColorInt int line2Color, @ColorInt int line3color){
        mLine1Color = line1Color;
        mLine2Color = line2Color;
        mLine3Color = line3color;
        if(null!=mLineDataSet1){
            mLineDataSet1.setColor(mLine1Color);
        }
        if(null!=mLineDataSet2){
            mLineDataSet2.setColor(mLine2Color);
        }
        if(null!=mLineDataSet3){
            mLineDataSet3.setColor(mLine3Color);
        }

        Legend legend = getLegend();
        legend.setFormSize(12f);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setFormLineWidth(0.6f);
        legend.setDrawInside(false);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setTextSize(12f);
        legend.setTextColor(Color.WHITE);
        legend.setXEntrySpace(5f); // set the space between the legend entries on the x-axis
        legend.setYEntrySpace(5f); // set the space between the legend entries on the y-axis

        // Custom legend: an entry is added only for a non-null, non-empty label, so passing "" for
        // a series leaves it out of the legend while its line is still drawn.
        List<LegendEntry> mEntries = new ArrayList<LegendEntry>();
        if(null!=delay1Label && delay1Label.length()>0){
            LegendEntry entry1 = new LegendEntry(delay1Label,Legend.LegendForm.LINE, 12f, 0.6f, null,line1Color);
            mEntries.add(entry1);
        }

        if(null!=delay2Label && delay2Label.length()>0){
            LegendEntry entry2 = new LegendEntry(delay2Label,Legend.LegendForm.LINE, 12f, 0.6f, null,line2Color);
            mEntries.add(entry2);
        }

        if(null!=delay3label && delay3label.length()>0){
            LegendEntry entry3 = new LegendEntry(delay3label,Legend.LegendForm.LINE, 12f, 0.6f, null,line3color);
            mEntries.add(entry3);
        }

        getLegend().setCustom(mEntries); // entries are set
        getLegend().setEnabled(true); // enable legend
    }

    /**
     * Replaces any existing limit line with one dashed line at limitDelay, labeled with a
     * localized text plus the threshold; e.g. 100 gives the suffix " (>= 100ms)".
     */
    public void setLimitLine(int limitDelay){
        mAxisLeft.removeAllLimitLines();
        LimitLine leftYAxisNormalLimitLine = new LimitLine( limitDelay,
                getContext().getString(R.string.tv_diagnose_high_delay_standard)+" (>= "+limitDelay+"ms)");
        leftYAxisNormalLimitLine.setLineWidth(2f);
        leftYAxisNormalLimitLine.enableDashedLine(20, 20, 0);
        leftYAxisNormalLimitLine.setLineColor(getResources().getColor(R.color.limitline));
        leftYAxisNormalLimitLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        leftYAxisNormalLimitLine.setTextSize(8);
        leftYAxisNormalLimitLine.setTextColor(getResources().getColor(R.color.limitline));
        mAxisLeft.addLimitLine(leftYAxisNormalLimitLine);
    }
}
