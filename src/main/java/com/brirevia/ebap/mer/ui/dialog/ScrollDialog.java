/*
 * A single-wheel picker shown as a bottom sheet that reports the chosen index and text to the
 * caller's Handler. Two fields track the wheel's selection, selectedIndex and selectedValue. The
 * constructor, scrolling and setItemsWithDefault write them. Confirm reads both to build a 1004
 * message, and cancel sends 1005. items is kept so that confirm can fall back to the first entry.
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
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.util.Arrays;

public class ScrollDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private Handler handler;
    private StringScrollPicker picker;
    private String[] items;
    /**
     * Starts at 0 by Java default, which the confirm fallback relies on.
     */
    private int selectedIndex;
    private String selectedValue;
    
    public ScrollDialog(Context context, Handler handler, String[] items, String defaultValue) {
        super(context);
        setContentView(R.layout.dialog_scroll_layout);
        this.context = context; 
        this.handler = handler;
        this.items = items;
        picker = (StringScrollPicker) findViewById(R.id.ssl_item);
        
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        
        picker.setData(Arrays.asList(items));
        // indexOf gives -1 when defaultValue is not an item. The -1 is still handed to the picker,
        // but the fields keep their defaults, selectedIndex 0 and selectedValue null.
        int defaultIndex = picker.getData().indexOf(defaultValue);
        picker.setSelectedPosition(defaultIndex);
        if (defaultIndex >= 0) {
            selectedIndex = defaultIndex;
            selectedValue = defaultValue;
        }
        picker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                selectedIndex = position;
                LogUtil2.debug("滑动后下标：" + selectedIndex);
                // Set after the user scrolls; until then selectedValue stays null unless the
                // default was found in items or setItemsWithDefault ran.
                selectedValue = String.valueOf(picker.getSelectedItem());
            }
        });
        picker.setColor(context.getResources().getColor(R.color.login_gray), context.getResources().getColor(R.color.norm_list_detail_right));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
    
    @Override
    public void onClick(View view) {
        Message message = new Message();
        if(view.getId() == R.id.tv_commit){
			// 选中位置的下标
            message.arg1 = selectedIndex;
            // 选中的值
            if(selectedIndex == 0 && selectedValue == null) {
            	message.obj = items[0];
            	
            } else {
            	message.obj = selectedValue;
            }
            LogUtil2.debug("下标是多少：" + selectedIndex + "\n" + message.obj);
			message.what = 1004;			
		}else if(view.getId() == R.id.tv_cancle){
			// Cancel carries neither arg1 nor obj.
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
     * Unlike the constructor, this sets the fields even when defaultValue is missing.
     * selectedIndex becomes -1 and selectedValue the given text, so confirm then sends arg1 -1
     * with that text instead of falling back to items[0].
     */
    public void setItemsWithDefault(String[] items, String defaultValue) {
        this.items = items;
        LogUtil2.debug("默认值：" + defaultValue );
        picker.setData(Arrays.asList(items));
        selectedIndex = picker.getData().indexOf(defaultValue);
        selectedValue = defaultValue;
        picker.setSelectedPosition(selectedIndex);
    }
    
}
