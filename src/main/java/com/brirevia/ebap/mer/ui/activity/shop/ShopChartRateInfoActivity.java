/*
 * Shows a merchant's fee-discount total, a month count and a column chart of the discount per
 * month. onCreate sets the layout and calls initViews, which finds the views, makes the back arrow
 * finish the activity and starts requestFeeDiscount. On a "0000" reply showFeeDiscount fills the
 * two text views, stores the monthly list in feeList and calls drawChart. drawChart builds one
 * labelled column per month and sizes the viewport from the largest fee it found.
 */
package com.brirevia.ebap.mer.ui.activity.shop;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.BaseRequestBean;
import com.brirevia.ebap.mer.respons.shop.MchtFeeDiscountInfoListResponse;
import com.brirevia.ebap.mer.respons.shop.QueryMchtFeeDiscountInfoResponse;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 商户手续费优惠金额图表信息
 *
 */
public class ShopChartRateInfoActivity extends Activity {
    /**
     * Holds this activity for the anonymous callbacks that need an Activity or Context.
     */
    private Activity activity;
    //手续费优惠总金额
    private TextView totalFeeView;
    //月份
    private TextView monthFeeView;
    //柱状图
    ColumnChartView chartView;


    private TextView titleView;
    /**
     * subcolumnValue and currentFee are scratch values overwritten on each loop pass in drawChart;
     * only the last entry's values remain afterwards.
     */
    private SubcolumnValue subcolumnValue;
    private ArrayList<MchtFeeDiscountInfoListResponse> feeList;
    float currentFee;
    private int selectedIndex = 0;
    /**
     * Running maximum of the parsed fees, starting at 0; if no fee is above 0 the chart top comes
     * out as 0 + 0 + 2 = 2.
     */
    private float highestFee = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_chart_rate_infp);
        activity = this;
        StatusBarUtil.a(this, getResources().getColor(R.color.top_color), 100);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.top_title_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
        titleView = (TextView) findViewById(R.id.top_tile_name);
        titleView.setText(getString(R.string.string_rate_chart_info));
        chartView = (ColumnChartView) findViewById(R.id.column_chart);
        totalFeeView = (TextView) findViewById(R.id.tv_total_sxf);
        monthFeeView = (TextView) findViewById(R.id.tv_total_sxf_mounth);
        // The request starts only after every view is found, so its callback can fill them.
        requestFeeDiscount();
    }

    private void drawChart() {
        List<Column> columns = new ArrayList<Column>();
        //标识符
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        // Each entry becomes one column with a single subcolumn, and its month label is placed on
        // the X axis at position i.
        for (int i = 0; i < feeList.size(); i++) {
            List<SubcolumnValue> subcolumnValues = new ArrayList<SubcolumnValue>();
            subcolumnValue = new SubcolumnValue();
            MchtFeeDiscountInfoListResponse response = feeList.get(i);
            String discountFee = response.getDiscountFee();
            String mon = response.getMon();
            LogUtil2.info("mon--->" + mon + " discountFee--->" + discountFee + " hightFloat---->" + highestFee);
            // An empty or null fee counts as 0; a non-numeric one makes parseFloat throw, which
            // reaches the catch in the request callback, so no chart is set.
            if (!TextUtils.isEmpty(discountFee)) {
                currentFee = Float.parseFloat(discountFee);
            } else {
                currentFee = 0;
            }
            if (currentFee > highestFee) {
                highestFee = currentFee;
            }
            subcolumnValue.setValue(currentFee);
            subcolumnValue.setColor(getResources().getColor(R.color.color_shop_chart_line));
            subcolumnValues.add(subcolumnValue);
            axisValues.add(new AxisValue(i).setLabel(mon));
            Column column = new Column(subcolumnValues);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            // Column labels show two decimals, e.g. a fee of 12.5 is labelled 12.50.
            column.setFormatter(new SimpleColumnChartValueFormatter(2));
            columns.add(column);
        }

        ColumnChartData columnData = new ColumnChartData(columns);

        //设置行为属性，支持缩放、滑动以及平移
        chartView.setZoomEnabled(true);
        //是否可以拖拽
        chartView.setInteractive(true);
        // Zooming and panning work only along the month axis.
        chartView.setZoomType(ZoomType.HORIZONTAL);
        Axis axisX = new Axis(axisValues);
        axisX.hasLines();
        axisX.setHasLines(true);
        Axis axisY = new Axis();
        Axis rightY = new Axis();
        axisX.setTextSize(10);
        axisY.setTextSize(10);
        rightY.setTextSize(1);
        rightY.setName("   ");
        rightY.setTextColor(getResources().getColor(R.color.colorWhite));
        axisX.setTextColor(getResources().getColor(R.color.black_code));
        axisY.setTextColor(getResources().getColor(R.color.black_code));
        axisY.setAutoGenerated(true);
        axisY.setName("   ");
        axisY.setInside(false);
        // Each column fills 30% of the width allotted to it.
        columnData.setFillRatio(0.3f);
        columnData.setValueLabelsTextColor(getResources().getColor(R.color.black_code));

        columnData.setValueLabelBackgroundEnabled(false);
        columnData.setValueLabelTypeface(Typeface.DEFAULT);//字体类型
        columnData.setAxisXBottom(axisX);
        columnData.setAxisYLeft(axisY);
        columnData.setAxisYRight(rightY);
        chartView.setColumnChartData(columnData);
        //这个把最大的视图也就是底图放大了,因为如果坐标点本来就是顶点的话,Y轴的值就显示不出来了
        //把当前的视图（就是我们看到的部分视图 初始是最大的矩形  画视图）
        Viewport port = new Viewport(chartView.getMaximumViewport());
        float hight = highestFee;
        // Adds 10% plus 2 above the largest fee, e.g. a highest fee of 50 gives a top of 50 + 5 +
        // 2 = 57, with the bottom fixed at 0.
        port.top = hight + (float) (hight * 0.1) + 2;
        port.bottom = 0f;
        chartView.setMaximumViewport(port);

        //希望显示的当前窗口视图
        port.left = -0.5f;
        // Columns sit at x = 0, 1, 2 and so on, so -0.5 to 6 shows columns 0 to 5 in full and
        // column 6 cut at its centre; later months are reached by scrolling.
        port.right = 6;
        chartView.setCurrentViewport(port);
    }

    private void requestFeeDiscount() {
        // The query carries only the base info and the business code, with no paging or date
        // filter.
        BaseRequestBean m = new BaseRequestBean();
        m.setBusCode("queryMchtFeeDiscountInfo");
        m.addBaseInfo(activity);
        DateUtils.getCurrentTime();
        m.addBaseMSG("EBAP_MCHT_0019");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(activity, m, m.getBusCode(), "001");
        //服务器请求
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object value) {
                        try {
                            String result = RetrofitManager.getInstance().handleResponse(activity, value);
                            LogUtil2.debug("商户手续费优惠金额查询:" + result);
                            if (result == null) {
                                return;
                            }
                            if (result.isEmpty()) {
                                return;
                            }
                            JSONObject jo = new JSONObject(result);
                            String resCode = jo.getString("respCode");
                            // Any respCode other than "0000" shows the server's respMsg as a toast
                            // and draws no chart.
                            if (!"0000".equals(resCode)) {
                                //返回失败
                                Toast.makeText(
                                        activity
                                                .getApplicationContext(), jo.getString("respMsg"),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                QueryMchtFeeDiscountInfoResponse responses = new Gson().fromJson(result,
                                        QueryMchtFeeDiscountInfoResponse.class);
                                showFeeDiscount(responses);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.debug("onError=" + e.getMessage());
                        DeviceInfo.handleNetworkError(e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });

    }

    private void showFeeDiscount(QueryMchtFeeDiscountInfoResponse bResponse) {

        if (bResponse != null) {
            LogUtil2.info("bResponse.getFeeDiscountTotal()--->" + bResponse.getFeeDiscountTotal() + " bResponse.getMons()->" + bResponse.getMons());
            String feeDiscountTotal = bResponse.getFeeDiscountTotal();
            // The total and the month count are shown exactly as returned; null falls back to
            // "0.00" for the total and "0" for the month count.
            if (feeDiscountTotal != null) {
                totalFeeView.setText(feeDiscountTotal);
            } else {
                totalFeeView.setText("0.00");
            }
            String mons = bResponse.getMons();
            if (mons != null) {
                monthFeeView.setText(mons);
            } else {
                monthFeeView.setText("0");
            }

            // drawChart reads this list; each element supplies one month label and its discount
            // fee.
            feeList = bResponse.getMchtFeeDiscountInfoList();
        }
        drawChart();

    }

}
