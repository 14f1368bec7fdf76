/*
 * Styles a LineChart and fills it from a ChartInfo list: setLineChartStyle fixes axes and
 * interaction, and getLineData plots each item at its list index and labels the x axis by looking
 * the item back up. The formatter keeps a reference to the list, so later changes to that list
 * change the labels.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.graphics.Color
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * 交易趋势折线图
 */
object LineChartUtil {

    /**
     * Line, axis text and grid colours, parsed once when the object is first used.
     */
    private val LINE_COLOR = Color.parseColor("#2F7BF6")
    private val TEXT_COLOR = Color.parseColor("#999999")
    private val GRID_COLOR = Color.parseColor("#EEEEEE")

    /**
     * Axes and interaction for the trend chart: labels below, left axis from 0 with grid lines, no
     * right axis, legend or description, no zooming.
     */
    fun setLineChartStyle(chart: LineChart?) {
        chart ?: return
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setNoDataText("暂无数据")
        // Touch stays on while dragging and zooming are off, so taps still reach the chart but it
        // never pans or scales.
        chart.setTouchEnabled(true)
        chart.setDragEnabled(false)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setDrawGridBackground(false)
        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            textColor = TEXT_COLOR
            // A step of 1 keeps labels on whole indices, so each label maps to exactly one item.
            granularity = 1f
            setAvoidFirstLastClipping(true)
        }
        chart.axisLeft.apply {
            axisMinimum = 0f
            textColor = TEXT_COLOR
            gridColor = GRID_COLOR
            setDrawAxisLine(false)
        }
        chart.axisRight.isEnabled = false
    }

    /**
     * Draws the points in list order, one per x step. With isDay the x values are read as MMdd
     * numbers (e.g. 105 for Jan 5) and labelled "01.05"; otherwise the value is shown as a whole
     * number.
     */
    fun getLineData(context: Context?, chart: LineChart?, chartInfos: List<ChartInfo>, isDay: Boolean) {
        chart ?: return
        // The x value is the list index, not xValue, so points are evenly spaced whatever their
        // dates.
        val entries = chartInfos.mapIndexed { i, info -> Entry(i.toFloat(), info.yValue) }
        val dataSet = LineDataSet(entries, "").apply {
            color = LINE_COLOR
            lineWidth = 1.5f
            setCircleColor(LINE_COLOR)
            setCircleRadius(2.5f)
            setDrawValues(false)
            mode = LineDataSet.Mode.LINEAR
            setDrawFilled(true)
            setFillColor(LINE_COLOR)
        }
        chart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Rounding maps a label position back to an index, and a position outside the list
                // gets an empty label; with isDay, 1231 becomes 12.31.
                val x = chartInfos.getOrNull(Math.round(value))?.xValue?.toInt() ?: return ""
                return if (isDay) String.format("%02d.%02d", x / 100, x % 100) else x.toString()
            }
        }
        chart.xAxis.labelCount = minOf(chartInfos.size, 7)
        chart.data = LineData(dataSet)
        chart.notifyDataSetChanged()
        chart.animateX(500)
    }
}
