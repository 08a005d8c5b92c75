/*
 * A bottom-sheet year and month picker that reports the chosen pair to the caller's Handler. The
 * caller fills the year wheel with setYearData. Each year selection rebuilds the month wheel
 * through setMonthData, and each month selection updates selectedMonth. The two selected item
 * texts are kept in fields and joined into the confirm message's obj, so the handler receives
 * picker text rather than indexes.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.forward.androids.views.ScrollPickerView;
import cn.forward.androids.views.StringScrollPicker;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.base.BaseDialog;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.Arrays;

public class MonthDialog extends BaseDialog implements View.OnClickListener{
    private Context context;
    private Handler handler;
    /**
     * Item text of the year wheel, written by setYearData and by scrolling; null until one of
     * those runs.
     */
    private String selectedYear;
    private String selectedMonth;
	private StringScrollPicker yearPicker;
	private StringScrollPicker monthPicker;

	public MonthDialog(Context context,Handler handler) {
		super(context);
		setContentView(R.layout.dialog_month);
        this.context = context; 
        this.handler = handler; 
        yearPicker = (StringScrollPicker) findViewById(R.id.ssl_year);
        monthPicker = (StringScrollPicker) findViewById(R.id.ssl_month);
        findViewById(R.id.tv_carry_out).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        yearPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
            	selectedYear = String.valueOf(yearPicker.getSelectedItem());
            	 // DateUtils.formatDate(0, pattern) supplies the year text this selection is
            	 // compared against and the month number the list is built from.
            	 String cnYear = DateUtils.formatDate(0,"yyyy年");
            	 String cnmonth = DateUtils.formatDate(0,"MM");
            	 String[] selectMonthData;
            	 // The comparison is on text, suffix included. For the matching year, months run
            	 // from 1 to the current month: "05" gives 5 items, 1 to 5, each followed by the
            	 // month string. Any other year lists the current month through 12: "05" gives
            	 // 13-5=8 items, 5 to 12, stored at index i-5.
            	 if(selectedYear.equals(cnYear)){
            		  selectMonthData = new String[Integer.valueOf(cnmonth)];
            		  for(int i = 1;i <= Integer.valueOf(cnmonth);i++){
            			  selectMonthData[i-1] = i + context.getString(R.string.month);
            		  }
            	 }else{
            		 selectMonthData = new String[13 - Integer.valueOf(cnmonth)];
            		 for (int i = Integer.valueOf(cnmonth); i <= 12; i++) {
            			 selectMonthData[i-Integer.valueOf(cnmonth)] = i + context.getString(R.string.month);
            		  }
            	 }
            	  // The first entry becomes the selection, so each year change resets the month to
            	  // the start of the new list.
            	  setMonthData(selectMonthData, selectMonthData[0]);
            }
        });
        monthPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
            	selectedMonth = String.valueOf(monthPicker.getSelectedItem());
            }
        });
        yearPicker.setColor(context.getResources().getColor(R.color.login_gray), context.getResources().getColor(R.color.norm_list_detail_right));
        monthPicker.setColor(context.getResources().getColor(R.color.login_gray), context.getResources().getColor(R.color.norm_list_detail_right));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
	}

    @Override
	public void onClick(View view) {
    	// For any other view id, what stays 0 and the message is still sent.
    	Message message = new Message();
		if(view.getId() == R.id.tv_carry_out){
			 // If either field was never set, its part of obj is the text "null".
			 message.obj = selectedYear+selectedMonth;
			 message.what = 1004;			 
		}else if(view.getId() == R.id.tv_cancle){
			message.what = 1005;
		}
		handler.sendMessage(message);
	}

    /**
     *  使dialog宽度填充屏幕，并从矩形底部显示
     */
	public void showFullWidthBottom() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        this.show();
    }
	
	/**
	 * The position is found by text. A selectyear that is not in yearData gives indexOf -1, which
	 * is passed on unchanged, while selectedYear still takes the given value.
	 */
	public void setYearData(String[] yearData,String selectyear){
		yearPicker.setData(Arrays.asList(yearData));
		yearPicker.setSelectedPosition(yearPicker.getData().indexOf(selectyear));
		selectedYear = selectyear;
	}
	
	/**
	 * Uses the same lookup as setYearData. selectedMonth takes selctmonth even when the text is
	 * not in monthData.
	 */
	public void setMonthData(String[] monthData,String selctmonth){
		monthPicker.setData(Arrays.asList(monthData));
		monthPicker.setSelectedPosition(monthPicker.getData().indexOf(selctmonth));
		selectedMonth = selctmonth;
	}
	
}
