/*
 * Draws ping delays as bars for one selected IP at a time, while keeping bars, threshold
 * highlights and ping summaries for every IP in maps keyed by IP. initChart must run first because
 * it calls initData, which creates those maps and the single bar data set; the constructors do
 * not. addDelay appends bars to an IP's list and redraws only when that IP is selected.
 * addDelayResult stores a PingResult whose avg, max, min and loss rate become the legend labels.
 * setSelectedIp only records the IP; showDelayChange and showDelayResultChange bring that IP's
 * bars and legend into view and rescale the Y axis.
 */
package com.mitator.xspeed.base.ext.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

import com.mitator.xspeed.base.ext.view.R;
import com.mitator.xspeed.core.MnaContext;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import unnamed.PingResult;

public class ResultBarChart extends BarChart {

    /**
     * Bars currently shown: after showDelayChange it is the selected IP's own list object taken
     * from mDelayDataListMap.
     */
    private List<BarEntry> mDelayDataList;
    /**
     * Per-IP bar lists; entry n of a list sits at x = n + 0.5 when added through addDelay(ip,
     * delay).
     */
    private Map<String,List<BarEntry>> mDelayDataListMap;
    private BarDataSet mDataSet;

    /**
     * Stays empty until setSelectedIp is called, and the addDelay overloads without an IP ignore
     * an empty IP, so they store nothing until then.
     */
    private String mSelectedIp="";

    private List<Highlight> mHighlightList;
    /**
     * Per-IP highlights for delays at or above mLimitLine; filled only when a limit line was set
     * up through initChart(int).
     */
    private Map<String,List<Highlight>> mHighlightListMap;

    /**
     * Kept as fields so showDelayResultChange can rewrite their labels in place instead of
     * rebuilding the legend.
     */
    private LegendEntry mLegendEntryAvg;
    private LegendEntry mLegendEntryMax;
    private LegendEntry mLegendEntryMin;
    private LegendEntry mLegendEntryLossRate;
    private  Map<String, PingResult> mPingResultMap;
    /**
     * Bounds for the Y axis top computed in showDelayChange.
     */
    private static  final int MAX_Y_TOP_VALUE=600;
    private static  final int MIN_Y_TOP_VALUE=40;
    /**
     * Set only by initChart(int) and never cleared, so a later initChart() call still draws the
     * limit line.
     */
    private boolean mIsLimitLine=false;
    private int mLimitLine;
    /**
     * Up to this many bars the X axis stays fixed at 10, so a few bars do not stretch across the
     * whole chart.
     */
    private int defaultXValueCount=10;
    public ResultBarChart(Context context) {
        super(context);
    }

    public ResultBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResultBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Records the threshold before initChart, so the limit line gets built and addDelay starts
     * highlighting delays >= limitLine.
     */
    public void initChart(int limitLine) {
        mIsLimitLine=true;
        mLimitLine=limitLine;
        initChart();
    }



    public void initChart() {

        setTouchEnabled(false);
        setDragEnabled(false);
        setScaleEnabled(false);

        mAxisRight.setEnabled(false);
        getDescription().setEnabled(false);

        setPinchZoom(true);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mXAxis.setEnabled(false);
        mXAxis.setAxisMinimum(0);
        mXAxis.setAxisMaximum(defaultXValueCount);


        mAxisLeft.setSpaceTop(0);
        mAxisLeft.setDrawTopYLabelEntry(true);
        // Clears any earlier limit line, so calling initChart again does not stack duplicates.
        mAxisLeft.removeAllLimitLines();
        if(mIsLimitLine){
            LimitLine limitline = new LimitLine(mLimitLine, getLimitLineLabelString());
            limitline.setLineWidth(4f);
            limitline.enableDashedLine(10f, 10f, 0);
            limitline.setLineColor(getResources().getColor(R.color.diagnose_chart_line));
            limitline.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
            limitline.setTextSize(12f);
            limitline.setTextColor(getResources().getColor(R.color.diagnose_chart_line));

            mAxisLeft.addLimitLine(limitline);
        }
       mAxisLeft.enableGridDashedLine(10, 10, 0);
        mAxisLeft.setAxisMinimum(0);
        mAxisRight.setAxisMinimum(0);
        // Initial top of 600 with granularity 150 gives labels every 150 until showDelayChange
        // rescales the axis to the data.
        mAxisLeft.setAxisMaximum(600);
        mAxisLeft.disableGridDashedLine();
        mAxisLeft.setGridColor(getResources().getColor(R.color.diagnose_splitter_bg));
        mAxisLeft.setDrawAxisLine(false);
        mAxisLeft.setGridLineWidth(1.0f);
        mAxisLeft.setLabelCount(4);
        mAxisLeft.setGranularityEnabled(true);
        float granularity = 150;
        mAxisLeft.setGranularity(granularity);


        mAxisLeft.setTextColor(Color.WHITE);

        Legend legend = getLegend();
        legend.setFormSize(10f); // set the size of the legend forms/shapes
        legend.setForm(Legend.LegendForm.CIRCLE); // set what type of form/shape should be used
        legend.setFormLineWidth(0.6f);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setTextSize(10f);
        legend.setTextColor(Color.WHITE);
        legend.setXEntrySpace(10);
        legend.setYEntrySpace(10);

        List<LegendEntry> entries=new Vector<>();

        // Placeholder labels; showDelayResultChange fills in the values.
        mLegendEntryAvg=new LegendEntry("Avg:  ms", Legend.LegendForm.CIRCLE, 10f, 0.6f, null,getResources().getColor(R.color.diagnose_middle_level));
        mLegendEntryMax=new LegendEntry("Max:  ms", Legend.LegendForm.CIRCLE, 10f, 0.6f, null,getResources().getColor(R.color.diagnose_low_level));
        mLegendEntryMin=new LegendEntry("Min:  ms", Legend.LegendForm.CIRCLE, 10f, 0.6f, null,getResources().getColor(R.color.diagnose_high_level));
        mLegendEntryLossRate=new LegendEntry("LossRate: %", Legend.LegendForm.CIRCLE, 10f, 0.6f, null,Color.WHITE);
        entries.add(mLegendEntryAvg);
        entries.add(mLegendEntryMax);
        entries.add(mLegendEntryMin);
        entries.add(mLegendEntryLossRate);
        legend.setCustom(entries);

        // Hidden until the selected IP has a PingResult.
        legend.setEnabled(false);

        initData();
    }


    public void setSelectedIp(String ip ){
        this.mSelectedIp=ip;
    }

    /**
     * Replaces every per-IP map with an empty one, dropping all stored bars, highlights and
     * results. It also builds the one bar data set that showDelayChange later points at each IP's
     * list.
     */
    protected void initData() {



        mDelayDataList = new Vector<>();
        mDelayDataListMap=new HashMap<>();
        mPingResultMap=new HashMap<>();

        mHighlightList = new Vector<>();
        mHighlightListMap=new HashMap<>();

        mDataSet = new BarDataSet(mDelayDataList, "");

        mXAxis.setAxisMaximum(defaultXValueCount);

        mDataSet.setColor(getResources().getColor(R.color.diagnose_middle_level));
        mDataSet.setValueTextSize(9f);
        mDataSet.setDrawValues(false);
        mDataSet.setFormLineWidth(1f);
        mDataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        mDataSet.setFormSize(10.f);
        mDataSet.setHighLightColor(getResources().getColor(R.color.diagnose_low_level));
        mDataSet.setHighlightEnabled(true);
        mDataSet.setHighLightAlpha(255);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(mDataSet);

        BarData data = new BarData(dataSets);

        // Width 1 with entries at x = n + 0.5 makes bar n fill [n, n+1] with no gap between
        // neighbours.
        data.setBarWidth(1);
        setData(data);

        setFitBars(true); // make the x-axis fit exactly all bars


    }


    /**
     * Drops every IP's data through initData but keeps mSelectedIp. The limit line label is
     * rebuilt from the current string resource and mLimitLine.
     */
    public void resetData() {
        getLegend().setEnabled(false);
        initData();
        resetLimitLine();
        ((BarData) getData()).notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }




    private String getLimitLineLabelString(){
        return MnaContext.INSTANCE.getStringById(R.string.delay)+" >= "+mLimitLine+"ms";
    }

    private void resetLimitLine(){

        // Only the first limit line is relabelled; initChart adds at most one.
        if(mAxisLeft.getLimitLines()!=null&&mAxisLeft.getLimitLines().size()>0) {
            mAxisLeft.getLimitLines().get(0).setLabel(getLimitLineLabelString());
        }

    }

    /**
     * Uses the selected IP; while that is empty the delay is discarded.
     */
    public  void  addDelay(float delay){
       addDelay(mSelectedIp,delay);
    }

    /**
     * Appends one bar for ip and creates its bar and highlight lists on first use. Example: with
     * three bars stored, a new delay goes to x = 3.5 and, if it is at least mLimitLine, gets a
     * highlight at x = 3.
     */
    public  void  addDelay(String ip,float delay){
        if(ip==null||ip.equals( "")){
            return;
        }
        List<BarEntry> delayDataList=mDelayDataListMap.get(ip);
        List<Highlight> highlightList=mHighlightListMap.get(ip);
        if(delayDataList==null) {
            delayDataList=new Vector<>();
            mDelayDataListMap.put(ip,delayDataList);
        }
        if(highlightList==null){

            highlightList=new Vector<>();
            mHighlightListMap.put(ip,highlightList);
        }
        delayDataList.add(new BarEntry(0.5f + delayDataList.size(), delay));
        if(mIsLimitLine&&delay>=mLimitLine){
            highlightList.add(new Highlight(delayDataList.size()-1,0,0));
        }
        // Data for other IPs is stored without a redraw; only the selected IP triggers one.
        if(ip.equals(getSelectedIp())) {
            showDelayChange();
        }

    }





    public  void  addDelay(int index,float delay){
        addDelay(mSelectedIp,index,delay);
    }


    /**
     * Places the bar by the caller's index instead of the list size, so index 7 gives x = 7.5 even
     * if fewer bars exist. The entry is still appended, so a repeated index adds a second bar at
     * the same x rather than replacing the first.
     */
    public  void  addDelay(String ip,int index,float delay){
        if(ip==null||ip.equals( "")){
            return;
        }
        List<BarEntry> delayDataList=mDelayDataListMap.get(ip);
        List<Highlight> highlightList=mHighlightListMap.get(ip);
        if(delayDataList==null) {
            delayDataList=new Vector<>();
            mDelayDataListMap.put(ip,delayDataList);
        }
        if(highlightList==null){

            highlightList=new Vector<>();
            mHighlightListMap.put(ip,highlightList);
        }
        delayDataList.add(new BarEntry(0.5f + index, delay));
        if(mIsLimitLine&&delay>=mLimitLine){
            // The highlight takes the given index, matching the bar's position.
            highlightList.add(new Highlight(index,0,0));
        }
        if(ip.equals(getSelectedIp())) {
            showDelayChange();
        }

    }

    public  void addDelayResult(PingResult pingResult){

        if(pingResult==null){
            return;
        }
        if(pingResult.ip==null||pingResult.ip.equals( "")){
            return;
        }

        // Keeps only the latest result per IP; a second result for the same IP replaces the first.
        mPingResultMap.put(pingResult.ip,pingResult);

        if(getSelectedIp().equals( pingResult.ip)) {
            showDelayResultChange();
        }

    }

    /**
     * Returns null when the selected IP has no result yet.
     */
    public PingResult getSelectedDelayResult(){
        return mPingResultMap.get(mSelectedIp);
    }

    public String getSelectedIp() {
        return mSelectedIp;
    }

    /**
     * Points the shared data set at the selected IP's bar list, reapplies its highlights and
     * rescales both axes. It returns without redrawing when that IP has no bars, so whatever was
     * shown before stays on screen.
     */
    public void showDelayChange() {

        String ip=getSelectedIp();
        mDelayDataList=mDelayDataListMap.get(ip);
        if(mDelayDataList==null){
             return;
        }
        mDataSet.setValues(mDelayDataList);
        mHighlightList=mHighlightListMap.get(ip);
        if(mHighlightList!=null){
            highlightValues( mHighlightList.toArray(new Highlight[0]));
        }
        // Past 10 bars the library fits the axis maximum to the data; otherwise it stays at 10.
        if(mDelayDataList.size()>defaultXValueCount) {
            mXAxis.resetAxisMaximum();
        } else {
            mXAxis.setAxisMaximum(defaultXValueCount);
        }
        // The top is yMax moved past the next multiple of 4, then clamped to [40, 600]. Example:
        // yMax 123.4 gives 124, then 124 - 0 + 4 = 128 with granularity 32; yMax 10 gives 11, then
        // 11 - 3 + 4 = 12, which is raised to 40.
        int max=(int) mDataSet.getYMax()+1;
        max=max-max%4+4;

        if(max>MAX_Y_TOP_VALUE){
            max=MAX_Y_TOP_VALUE;
        }
        if(max<MIN_Y_TOP_VALUE){
            max=MIN_Y_TOP_VALUE;
        }
        mAxisLeft.setAxisMaximum(max);
        // Integer division splits the axis into four steps; a top of 600 gives 150.
        mAxisLeft.setGranularity(max/4);

        ((BarData) getData()).notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }


    /**
     * Rewrites the four legend labels from the selected IP's PingResult, or hides the legend when
     * there is none. Loss rate is printed with one decimal in the default locale, so 12.34 shows
     * as LossRate: 12.3%.
     */
    public void showDelayResultChange() {

        String ip= getSelectedIp();
        PingResult pingResult= mPingResultMap.get(ip);
        if(pingResult==null){
            getLegend().setEnabled(false);
            return;
        }
        mLegendEntryAvg.label="Avg: "+pingResult.avg+" ms";
        mLegendEntryMax.label="Max: "+pingResult.max+" ms";
        mLegendEntryMin.label="Min: "+pingResult.min+" ms";
        mLegendEntryLossRate.label="LossRate: "+ String.format("%.1f",pingResult.lossRate)+"%";

        getLegend().setEnabled(true);

        ((BarData) getData()).notifyDataChanged();
        notifyDataSetChanged();
        invalidate();
    }





}
