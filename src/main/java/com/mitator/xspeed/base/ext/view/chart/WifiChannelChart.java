/*
 * Plots nearby Wi-Fi hotspots on an MPAndroidChart line chart for either the 2.4 GHz or the 5 GHz
 * band. Each hotspot is a three-point peak centred on its channel, with a height equal to its
 * signal level. setWifiChannelData splits and sorts the hotspots and builds DataSetInfo lines. It
 * then shrinks wide empty stretches of the 5 GHz channel axis and records XRange entries in
 * mFormattedXInfos. show() builds the data sets for the band chosen by show24G or show5G, and the
 * x-axis formatter reads mFormattedXInfos to turn shifted positions back into channel numbers.
 */
package com.mitator.xspeed.base.ext.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;

import com.mitator.xspeed.base.ext.view.R;
import com.mitator.xspeed.core.MnaContext;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.BandUtils;
import unnamed.ChannelInfo;
import unnamed.CollectionFactory;
import unnamed.DensityUtils;
import unnamed.LabelFormatter;
import unnamed.LogHelper;

/**
 * Line chart that shows the Wi-Fi hotspots around by channel and signal level,
 * either for the 2.4 GHz or for the 5 GHz band.
 */
public final class WifiChannelChart extends LineChart {

  /**
   * Colors of the data sets, see {@link #initColors(Context)}.
   */
  private static final int[] OPTIONAL_COLOR_IDS = new int[] {
      android.R.color.holo_red_light,
      android.R.color.holo_orange_light,
      android.R.color.holo_green_light,
      android.R.color.holo_blue_light,
      android.R.color.holo_purple,
  };

  /**
   * Width of the y axis line.
   */
  private static final float Y_AXIS_LINE_WIDTH_DP = 30f;

  /**
   * Unit shown as the first y axis label.
   */
  private static final String SIGNAL_LEVEL_UNIT = "dBm";

  /**
   * Signal level at the bottom of the y axis.
   */
  private static final int MIN_SIGNAL_LEVEL_DBM = -100;
  /**
   * Highest x position of the 2.4 GHz chart.
   */
  private static final int MAX_24G_CHANNEL_4_CHART = 15;
  /**
   * Highest channel of the 5 GHz chart.
   */
  private static final int MAX_5G_CHANNEL_4_CHART = 170;

  /**
   * Number of x axis labels, also the minimum visible x range.
   */
  private static final int MAX_LABEL_COUNT = 15;

  /**
   * Text size of the data set labels.
   */
  private static final float SSID_TEXT_SIZE_DP = 8f;

  /**
   * Orders the hotspots by channel, then by signal level.
   */
  private static final Comparator<ChannelInfo> COMPARE_BY_CHANNEL = new Comparator<ChannelInfo>() {
    @Override
    public int compare(ChannelInfo lhs, ChannelInfo rhs) {
      final int result;
      // Weaker signals sort first within a channel: channel 6 at -70 against channel 6 at -50
      // gives -20, so the strongest hotspot on each channel ends up last.
      if (lhs.channel != rhs.channel) {
        result = lhs.channel - rhs.channel;
      } else {
        // if channel value equal, compare by signal value
        result = lhs.level - rhs.level;
      }
      return result;
    }
  };

  /**
   * ARGB values resolved from OPTIONAL_COLOR_IDS by initColors, index for index; the line builder
   * picks from it by position in the sorted list.
   */
  private final int[] mOptionalColors = new int[OPTIONAL_COLOR_IDS.length];

  /**
   * Lines per band in COMPARE_BY_CHANNEL order, replaced by each setWifiChannelData call;
   * adjust5GDataSetInfos rewrites the posX of the 5 GHz lines.
   */
  private List<DataSetInfo> m24GDataSetInfos = Collections.emptyList();
  private List<DataSetInfo> m5GDataSetInfos = Collections.emptyList();
  /**
   * Ordered x-position ranges built by adjust5GDataSetInfos; the axis formatter compares this
   * reference by identity to decide when to rebuild its label map.
   */
  private List<XRange> mFormattedXInfos = Collections.emptyList();
  /**
   * Compared case-insensitively against each hotspot's BSSID while lines are built.
   */
  private String mCurBssid;
  /**
   * When both bands hold a match, the 5 GHz line is kept, since it is built second.
   */
  private DataSetInfo mCurDataSetInfo;
  /**
   * false selects 5 GHz, which is the starting band.
   */
  private boolean mShow24GInfo = false;

  @Override
  public boolean isEmpty() {
    // True only when neither band has lines, whichever band is currently shown.
    return this.m24GDataSetInfos.isEmpty() && this.m5GDataSetInfos.isEmpty();
  }

  public WifiChannelChart(Context context) {
    this(context, null);
  }

  public WifiChannelChart(Context context,
                          AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WifiChannelChart(Context context,
                          AttributeSet attrs,
                          int defStyle) {
    super(context, attrs, defStyle);

    // Colors are resolved before any data can arrive, since the line builder indexes
    // mOptionalColors.
    initColors(context);
    initChart(context);
  }

  /**
   * Sets the hotspots to show.
   * @param channels the hotspots found
   * @param curBssid BSSID of the hotspot to highlight
   */
  @MainThread
  public void setWifiChannelData(List<ChannelInfo> channels, String curBssid) {
    // Drops the previous 5 GHz ranges so the empty-input path makes show() fall back to the fixed
    // 5 GHz axis maximum.
    mFormattedXInfos = Collections.emptyList();

    if (channels.isEmpty()) {
      this.m24GDataSetInfos = Collections.emptyList();
      this.m5GDataSetInfos = Collections.emptyList();
      this.mCurBssid = curBssid;
      show();
      return;
    }

    // split by band
    final int capacity = channels.size();
    final List<ChannelInfo> c24GInfos = new ArrayList<>(capacity);
    final List<ChannelInfo> c5GInfos = new ArrayList<>(capacity);
    for (ChannelInfo ci : channels) {
      // A frequency in neither band is skipped and never plotted.
      if (BandUtils.is24GHz(ci.frequency)) {
        c24GInfos.add(ci);
      } else if (BandUtils.is5GHz(ci.frequency)) {
        c5GInfos.add(ci);
      }
    }
    // sort by channel
    Collections.sort(c24GInfos, COMPARE_BY_CHANNEL);
    Collections.sort(c5GInfos, COMPARE_BY_CHANNEL);

    // Set before the lines are built, because the builder matches each hotspot's BSSID against it.
    this.mCurBssid = curBssid;

    this.m24GDataSetInfos = wifiChannelInfos2DataSetInfos(c24GInfos, false);
    this.m5GDataSetInfos = wifiChannelInfos2DataSetInfos(c5GInfos, true);
    
    // Must run after the 5 GHz lines exist, as it rewrites their posX and builds the x ranges from
    // them.
    adjust5GDataSetInfos();

    show();
  }

  /**
   * Builds one DataSetInfo per hotspot from a sorted single-band list, choosing colors, labelling
   * the last line of each channel and clamping x values to 0..maxChannel.
   */
  private List<DataSetInfo> wifiChannelInfos2DataSetInfos(List<ChannelInfo> c24GInfos, boolean is5G) {

    if (c24GInfos.isEmpty()) {
      return Collections.emptyList();
    }

    final int maxChannel = (is5G) ? MAX_5G_CHANNEL_4_CHART : MAX_24G_CHANNEL_4_CHART;
    final int size = c24GInfos.size();
    final int colorSpan = Math.max(1, size / mOptionalColors.length);

    int idx = -1;
    final List<DataSetInfo> returnValue = new ArrayList<>(size);
    DataSetInfo dataSetInfo;
    int topCount = 0;
    for (final ChannelInfo ci : c24GInfos) {
      ++idx;
      // topCount restarts at each new channel, so it counts the lines seen so far on the current
      // channel.
      if ((0 == idx) || (c24GInfos.get(idx - 1).channel != ci.channel)) {
        topCount = 0;
      }
      ++topCount;
      final int colorIndex = Math.min(mOptionalColors.length - 1, idx / colorSpan);
      dataSetInfo = new DataSetInfo(
          mOptionalColors[colorIndex],
          mOptionalColors[colorIndex],
          ci
      );
      // Only the last line of a run of equal channels gets a label: three hotspots on channel 6
      // label just the strongest, with 3 followed by the hotspot-count text.
      if ((size - 1 == idx) || (c24GInfos.get(idx + 1).channel != ci.channel)) {
        // the last hotspot of a channel is labelled with the number of hotspots on it
        dataSetInfo.label = topCount + MnaContext.INSTANCE.getStringById(R.string.tv_diagnose_number_of_hotspots);
      }

      // keep the x values inside the chart
      {
        for (int i = 0, n = dataSetInfo.values.length; i < n; ++i) {
          // A foot below 0 or above maxChannel is pulled to that bound, and posX is reset to
          // match.
          final int v = Math.min(maxChannel, Math.max(0, dataSetInfo.values[i].xValue));
          dataSetInfo.values[i].xValue = v;
          dataSetInfo.values[i].posX = v;
        }
      }

      returnValue.add(dataSetInfo);

      // equalsIgnoreCase returns false when mCurBssid is null, so then no line is marked; a later
      // match overwrites an earlier one.
      if (ci.bssid.equalsIgnoreCase(this.mCurBssid)) {
        this.mCurDataSetInfo = dataSetInfo;
      }
    }
    return returnValue;
  }

  /**
   * Moves the 5 GHz data sets closer together: a gap of at least
   * {@link DataSetInfo.Value#DEFAULT_WIDTH} channels shrinks to a few positions shown as an ellipsis.
   * {@link #mFormattedXInfos} records how the x positions map back to channels.
   */
  private void adjust5GDataSetInfos() {
    if (this.m5GDataSetInfos.isEmpty()) {
      return;
    }

    // priorMax is the previous line's right-foot channel, priorStart its right-foot position and
    // priorBias the channels removed so far; zeros make the axis origin the first line's left
    // neighbour.
    int priorMax = 0;
    int priorStart = 0;
    int priorBias = 0;
    mFormattedXInfos = new ArrayList<>();

    for (final DataSetInfo info : this.m5GDataSetInfos) {
      final DataSetInfo.Value v1st = info.values[0];
      final DataSetInfo.Value v3rd = info.values[2];
      boolean ellipsis = false;
      int bias = priorBias;
      // A gap of 10 or more channels grows the bias by gap - 4, leaving exactly 4 position steps
      // between the feet: a first line at channel 36 has its left foot at 35, so the bias becomes
      // 35 - 4 = 31 and its positions are 4, 5, 6.
      if (DataSetInfo.Value.DEFAULT_WIDTH <= (v1st.xValue - priorMax)) {
        ellipsis = true;
        bias = bias + (v1st.xValue - priorMax) - 4;
      }

      // shift the values by the bias
      v1st.posX = v1st.xValue - bias;

      info.values[1].posX = info.values[1].xValue - bias;

      v3rd.posX = v3rd.xValue - bias;

      // A range is added only when this line starts past the previous right foot; a second hotspot
      // on the same channel adds none.
      if (priorStart < v1st.posX) {
        if (ellipsis) {
          // Continuing the example, the gap gets Ellipsis(1, 4, 31, 0) and the line Bias(4, 7,
          // 31), so position 5 is labelled 5 + 31 = 36.
          mFormattedXInfos.add(new Ellipsis(priorStart + 1, v1st.posX, bias, priorBias));
          mFormattedXInfos.add(new Bias(info.values[0].posX, info.values[2].posX + 1, bias));
        } else {
          // A line at channel 40 after 36 has gap 39 - 37 = 2, keeps bias 31 and adds Bias(7, 11,
          // 31).
          mFormattedXInfos.add(new Bias(priorStart + 1, v3rd.posX + 1, bias));
        }
      }

      priorMax = info.values[2].xValue;
      priorStart = info.values[2].posX;
      priorBias = bias;
    }

    // range from the last hotspot up to the end of the chart
    {

      // temp counts the channels from the last right foot to the chart's top channel; with a last
      // line at channel 149 (right foot 150, last position 16, bias 134) temp is 20 and the range
      // is Ellipsis(17, 38, 134, 150), whose end becomes the axis maximum.
      final int temp = MAX_5G_CHANNEL_4_CHART - priorMax;
      if (DataSetInfo.Value.DEFAULT_WIDTH <= temp) {
        mFormattedXInfos.add(new Ellipsis(priorStart + 1, (priorStart + 1) + temp + 1, priorBias, priorBias + (166 - priorMax)));
      } else {
        mFormattedXInfos.add(new Bias(priorStart + 1, (priorStart + 1) + temp + 1, priorBias));
      }
    }
    LogHelper.logDebug("[WifiChannelChart] m5GDataSetInfos: " + Arrays.toString(m5GDataSetInfos.toArray(new DataSetInfo[0])));
    LogHelper.logDebug("[WifiChannelChart] mFormattedXInfos: " + Arrays.toString(mFormattedXInfos.toArray(new XRange[0])));
  }

  /**
   * Rebuilds the chart data for the selected band from the stored lines, places the marker and
   * redraws; the band lists are only read here.
   */
  private void show() {

    // Clears any earlier highlight so a marker remains only if this pass finds a line to
    // highlight.
    highlightValue(null);

    // The 2.4 GHz axis ends at 15; the 5 GHz axis ends at the last range's endPos, or at 170 when
    // there are no 5 GHz lines.
    getXAxis().setAxisMaximum(this.mShow24GInfo ? MAX_24G_CHANNEL_4_CHART : (!m5GDataSetInfos.isEmpty() && !mFormattedXInfos.isEmpty()) ? mFormattedXInfos.get(mFormattedXInfos.size() - 1).endPos : MAX_5G_CHANNEL_4_CHART);

    // data sets of the selected band
    final List<DataSetInfo> currentShowingInfos = this.mShow24GInfo ? this.m24GDataSetInfos : this.m5GDataSetInfos;
    
    // one line per hotspot
    final int size = currentShowingInfos.size();
    final List<ILineDataSet> dataSets = new ArrayList<>(size);
    // curPosX holds the peak position of the current hotspot's unlabelled line; highlightIndex is
    // the line that gets the marker, -1 for none.
    int curPosX = -1;
    int highlightIndex = -1;
    for (int i = 0; i < size; ++i) {
      final DataSetInfo info = currentShowingInfos.get(i);
      final int num = info.values.length;
      final List<Entry> arrayList = new ArrayList<>(num);
      for (int j = 0; j < num; ++j) {
        arrayList.add(new Entry(info.values[j].posX, info.values[j].yValue));
        // num / 2 is the middle point, the peak at the channel.
        if (j == (num / 2)) {
          if (mCurDataSetInfo == info) {
            // A labelled current line is highlighted directly; otherwise its peak is remembered
            // and the later labelled line with the same peak, the last on that channel, takes the
            // highlight.
            if (!DataSetInfo.EMPTY.equals(info.label)) {
              highlightIndex = i;
            } else {
              curPosX = info.values[j].posX;
            }
          }
          if (-1 != curPosX && (info.values[j].posX == curPosX) && !DataSetInfo.EMPTY.equals(info.label)) {
            highlightIndex = i;
          }
        }
      }
      final LineDataSet dataSet = new LineDataSet(arrayList, info.label);
      dataSet.setDrawValues(true);
      dataSet.setValueTextColor(info.color);
      dataSet.setValueTextSize(SSID_TEXT_SIZE_DP);
      // The feet have y 0 and get no text, so text shows only at the peak, and it is empty for
      // every line but the last on its channel.
      dataSet.setValueFormatter(new LabelFormatter() {
        @Override
        public String getFormattedValue(final float value) {
          if (0.0f == value) {
            return "";
          } else {
            return dataSet.getLabel();
          }
        }
      });
      dataSet.setColor(info.color);
      dataSet.setDrawCircles(false);
      dataSet.setDrawFilled(true);
      dataSet.setFillColor(info.filledColor);
      dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

      // if this not set to false, it will draw a cross line on this point when this point is highlighted.
      dataSet.setDrawHighlightIndicators(false);

      dataSets.add(dataSet);
    }
    // highlightValue looks up the line by its index in this data, so the data is set first.
    setData(new LineData(dataSets));
    if (-1 != highlightIndex) {
      final DataSetInfo.Value[] hv = currentShowingInfos.get(highlightIndex).values;
      // The marker goes on the peak of the chosen line.
      highlightValue(hv[hv.length / 2].posX, hv[hv.length / 2].yValue, highlightIndex);
    }

    // The visible x range is held to at least 15 positions, matching the 15 requested axis labels.
    setVisibleXRangeMinimum(MAX_LABEL_COUNT);
    {
      getXAxis().setLabelCount(MAX_LABEL_COUNT);
    }

    invalidate();
  }

  /**
   * Configures axes, formatters, interaction and the marker once; the formatters read the chart's
   * fields at draw time, so data changes need no reconfiguration.
   */
  private void initChart(final Context context) {
    this.setDrawGridBackground(false);
    this.getDescription().setEnabled(false);
    this.setDrawBorders(false);

    this.getAxisLeft().setEnabled(true);
    this.getAxisLeft().setDrawAxisLine(false);
    this.getAxisLeft().setAxisLineWidth(Y_AXIS_LINE_WIDTH_DP);
    this.getAxisLeft().setDrawGridLines(true);
    this.getAxisLeft().setAxisMinimum(0);
    this.getAxisLeft().setTextColor(Color.WHITE);
    this.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
      @Override
      public String getFormattedValue(final float value, final AxisBase axis) {
        // The axis's first label shows the unit instead of a number.
        if(value == axis.mEntries[0]) {
          return SIGNAL_LEVEL_UNIT;
        } else {
          // y values are level + 100, so 100 is subtracted after rounding: an axis value of 30
          // shows as -70.
          return String.valueOf( ((int) (0.5f + value)) + MIN_SIGNAL_LEVEL_DBM );
        }
      }
    });

    this.getAxisRight().setEnabled(false);

    this.getXAxis().setEnabled(true);
    this.getXAxis().setDrawAxisLine(false);
    this.getXAxis().setDrawGridLines(false);
    this.getXAxis().setTextColor(Color.WHITE);
    this.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    this.getXAxis().setAxisMinimum(0);
    this.getXAxis().setValueFormatter(new IAxisValueFormatter() {

      // Cached label map, valid for the entries in lastEntries and the range list object in
      // lastXInfos.
      private float[] lastEntries = null;
      private Map<Float, String> valueMap = null;
      private List<XRange> lastXInfos = null;

      private void updateValueMap(final float[] entries) {
        // rebuild the map only when the axis entries or the ranges have changed
        if ( ! ((null == lastEntries) || ! Arrays.equals(lastEntries, entries) || (null == valueMap) || (lastXInfos != mFormattedXInfos))) {
          return;
        }

        LogHelper.logDebug("[WifiChannelChart] entries: " + Arrays.toString(entries));

        // A copy is kept so later writes to the axis's entry array do not change the comparison.
        lastEntries = Arrays.copyOf(entries, entries.length);
        lastXInfos = mFormattedXInfos;
        valueMap = CollectionFactory.newArrayMapWithCapacity(entries.length);

        final float[] sorted = new float[entries.length];
        System.arraycopy(entries, 0, sorted, 0, entries.length);
        // Sorting lets the entries and the ordered ranges be walked together in one forward pass.
        Arrays.sort(sorted);

        // the first entry holds the axis title, the others get labels by their range
        final int posXMinimum = 1;
        final int count = sorted.length;
        final int formattedValueCount = mFormattedXInfos.size();
        int r = 0;
        for (int i = posXMinimum; i < count; ++i) {
          final float x = sorted[i];
          // r is not reset between entries; once passed, a range is not checked again.
          find_range: for (; r < formattedValueCount; ++r) {
            final XRange range = mFormattedXInfos.get(r);
            int rEndPos = range.endPos;
            if (r == formattedValueCount - 1) {
              // the last range takes every value behind it
              rEndPos = 1073741823;
            }
            if (range.beginPos <= x && x < rEndPos) {
              // find the end of the entries inside this range
              int j = i;
              // j stops at the first entry at or beyond the range end, so entries i to j - 1 lie
              // in this range.
              for (; j < count && ! (sorted[j] >= rEndPos); ++j) {
              }
              if (range instanceof WifiChannelChart.Bias) {
                final int biasVal = ((WifiChannelChart.Bias)range).bias;
                for (; i < j; ++i) {
                  final float v = sorted[i];
                  // Rounded position plus the bias: position 5 in Bias(4, 7, 31) becomes 36.
                  valueMap.put(v, String.valueOf(((int)(0.5f + v)) + biasVal));
                }
              } else if (range instanceof WifiChannelChart.Ellipsis) {
                // The middle entry of an ellipsis range shows "..."; entries before it use
                // leftBias, entries after it rightBias.
                final int midPos = (i + j) >>> 1;
                valueMap.put(sorted[midPos], "...");
                final WifiChannelChart.Ellipsis ellipsisRange = (WifiChannelChart.Ellipsis)range;
                final int leftBias = ellipsisRange.leftBias;
                final int rightBias = ellipsisRange.rightBias;
                int biasVal;
                for (; i < j; ++i) {
                  final float v = sorted[i];
                  if (i < midPos) {
                    biasVal = leftBias;
                    valueMap.put(v, String.valueOf(((int) (0.5f + v)) + biasVal));
                  } else if (i > midPos) {
                    biasVal = rightBias;
                    valueMap.put(v, String.valueOf(((int) (0.5f + v)) + biasVal));
                  }
                }
              }
              // The outer ++i then continues at the first entry past this range.
              i = j - 1;
              break find_range;
            }
          }
        }

        LogHelper.logDebug("[WifiChannelChart] mValue2FormattedValueMap: ");
        for (final Map.Entry<Float, String> entry : valueMap.entrySet()) {
          LogHelper.logDebug("[WifiChannelChart] " + entry.getKey() + ": " + entry.getValue());
        }
      }

      @Override
      public String getFormattedValue(final float value, final AxisBase axis) {
        // The first axis entry shows the channel caption.
        if (value == axis.mEntries[0]) {
          return MnaContext.INSTANCE.getStringById(R.string.tab_speedtest_subtab_channle_text);
        }
        // On 2.4 GHz, and for 5 GHz entries missing from the map, the rounded position is shown as
        // the channel.
        if (!mShow24GInfo && !m5GDataSetInfos.isEmpty()) {
          // the 5 GHz positions are shifted, map them back to channels
          updateValueMap(axis.mEntries);
          if (valueMap.containsKey(value)) {
            return valueMap.get(value);
          }
        }
        return String.valueOf((int) (0.5f + value));
      }
    });

    // Touch is off, so the highlight and marker come only from show().
    this.setTouchEnabled(false);
    this.setDragEnabled(false);
    this.setScaleEnabled(false);
    this.setPinchZoom(false);

    this.getLegend().setEnabled(false);
    // Value text is drawn whatever the entry count, so channel labels always show.
    this.setMaxVisibleValueCount(Integer.MAX_VALUE);

    final MarkerView mv = new MarkerView(context, R.layout.diagnose_marker_layout) {

      @Override
      public MPPointF getOffset() {
        // Centres the marker over the highlighted point and lifts it by its own height plus 14 dp.
        return new MPPointF(-(getWidth() / 2), -(getHeight() + DensityUtils.dp2px(context, 14f)));
      }
    };
    mv.setChartView(this);
    this.setMarker(mv);
    this.setHighlightPerTapEnabled(false);
    this.setHighlightPerDragEnabled(false);
  }

  private void initColors(final Context context) {
    final Resources resources = context.getResources();
    for (int i = 0; i < OPTIONAL_COLOR_IDS.length; ++i) {
      // Each color resource is resolved to an ARGB value for this context.
      mOptionalColors[i] = resources.getColor(OPTIONAL_COLOR_IDS[i]);
    }
  }

  /**
   * Shows the 2.4 GHz hotspots.
   */
  public void show24G() {
    // Only the band flag changes; the stored lines are replotted without being rebuilt.
    this.mShow24GInfo = true;
    this.show();
  }

  /**
   * Shows the 5 GHz hotspots.
   */
  public void show5G() {
    this.mShow24GInfo = false;
    this.show();
  }

  /**
   * Line of one hotspot: a peak of its signal level at its channel.
   */
  private static class DataSetInfo {
    /**
     * Label of every line but the last on its channel; show() compares against it to find labelled
     * lines.
     */
    public static final String EMPTY = "";

    private static final int ZERO_VALUE = 0;
    private static final int SIGNAL_OFFSET = -MIN_SIGNAL_LEVEL_DBM;
    private static final int ONE_VALUE = 1;

    /**
     * The builder passes the same value for both; color draws the line and value text, filledColor
     * the area under it.
     */
    @ColorInt
    public final int color;
    @ColorInt
    public final int filledColor;
    /**
     * Left foot (channel - 1, 0), peak (channel, level + 100), right foot (channel + 1, 0):
     * channel 6 at -60 dBm gives (5, 0), (6, 40), (7, 0).
     */
    @NotNull
    public final Value[] values;
    @NotNull
    public final String name;
    /**
     * Set by the builder on the last line of each channel run and passed to the LineDataSet as its
     * label.
     */
    @NotNull
    public String label = EMPTY;

    public DataSetInfo(final @ColorInt int color, final @ColorInt int filledColor, final @NotNull ChannelInfo info) {
      this.color = color;
      this.filledColor = filledColor;
      this.values = new Value[]{
          new Value(info.channel - ONE_VALUE, ZERO_VALUE), new Value(info.channel, info.level - MIN_SIGNAL_LEVEL_DBM), new Value(info.channel + ONE_VALUE, ZERO_VALUE)
      };
      // The SSID appears only in toString.
      this.name = info.ssid;
    }

    @Override
    public String toString() {
      return "DataSetInfo{" + "color=" + color + "filledColor=" + filledColor + "values=" + Arrays.toString(values) + "name='" + name + "'" + "newName='" + label + "'" + '}';
    }

    private static class Value {
      public final int yValue;
      /**
       * xValue is the channel-based x, posX the drawn x after 5 GHz compression.
       */
      public int xValue;
      public int posX;
      /**
       * Smallest channel gap that adjust5GDataSetInfos shrinks into an ellipsis.
       */
      public static final int DEFAULT_WIDTH = 10;

      public Value(final int x, final int y) {
        this.xValue = x;
        this.yValue = y;
        this.posX = x;
      }

      @Override
      public String toString() {
        return "Value{" + "y=" + yValue + "x=" + xValue + "posX=" + posX + '}';
      }
    }
  }

  /**
   * Range of x positions, end exclusive.
   */
  private static abstract class XRange {
    /**
     * Drawn positions; the axis formatter treats the last range as open-ended.
     */
    public final int beginPos;
    public final int endPos;

    public XRange(final int beginPos, final int endPos) {
      this.beginPos = beginPos;
      this.endPos = endPos;
    }
  }

  /**
   * Range whose labels are the position plus the bias.
   */
  private static class Bias extends XRange {
    /**
     * Added to a rounded position to get the channel number shown.
     */
    public final int bias;

    public Bias(final int beginPos, final int endPos, final int bias) {
      super(beginPos, endPos);
      this.bias = bias;
    }

    @Override
    public String toString() {
      return "Bias{" + "biasVal=" + bias + "beginPos=" + beginPos + "endPos=" + endPos + "} ";
    }
  }

  /**
   * Range shown with "..." in its middle.
   */
  private static class Ellipsis extends XRange {
    /**
     * Bias for entries after the middle "..." label; leftBias serves entries before it.
     */
    public final int rightBias;
    public final int leftBias;

    /**
     * The third argument is stored as rightBias and the fourth as leftBias; the range between two
     * lines passes the new bias third and the prior bias fourth.
     */
    public Ellipsis(final int beginPos, final int endPos, final int rightBiasVal, final int leftBiasVal) {
      super(beginPos, endPos);
      this.rightBias = rightBiasVal;
      this.leftBias = leftBiasVal;
    }

    @Override
    public String toString() {
      return "Ellipsis{" + "biasVal=" + leftBias + "beginPos=" + beginPos + "endPos=" + endPos + "} ";
    }
  }
}
