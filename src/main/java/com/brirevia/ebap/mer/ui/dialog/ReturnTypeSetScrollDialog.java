/*
 * A bottom list for switching between two verification types, login password and SMS code. The
 * adapter receives the current type. Tapping a row sends 1004 only when that row differs from the
 * current type, with the new type's text in obj and its position in arg1. Tapping the current type
 * again sends 1005. Rows are read as a fixed pair: position 0 means login password and any other
 * position means SMS code.
 */
package com.brirevia.ebap.mer.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.ui.adapter.ReturnTypeAdapter;
import com.brirevia.ebap.mer.ui.base.BaseDialog;
import com.brirevia.ebap.mer.utils.LogUtil2;

public class ReturnTypeSetScrollDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private Handler handler;
    private String[] items;
    private ReturnTypeAdapter listAdapter;
    private ListView listView;
    /**
     * Last tapped row, written and read only inside the item listener.
     */
    private int selectedPosition;
    
    public ReturnTypeSetScrollDialog(Context context,Handler handler,String[] items,String selectedType) {
        super(context);
        setContentView(R.layout.dialog_return_type_set_layout);
        this.context = context; 
        this.handler = handler;
        this.items = items;
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        listAdapter = new ReturnTypeAdapter(this.context, selectedType);
        listView = (ListView)findViewById(R.id.lv_list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                    Message message = new Message();
                    selectedPosition = position;
                    LogUtil2.info("position----->"+position);
                    // Example: with the current type "登录密码" (login password), tapping row 1 sends
                    // arg1 1, obj "短信验证码" (SMS verification code) and what 1004, while tapping row
                    // 0 sends 1005. With any other current type, tapping row 0 sends arg1 0 with
                    // "登录密码" and what 1004.
                    if(selectedPosition == 0){
                        if("登录密码".equals(selectedType)){
                            message.what = 1005;
                        }else{
                            message.arg1 = selectedPosition;
                            message.obj = "登录密码";
                            message.what = 1004;
                        }
                    }else{
                        if("登录密码".equals(selectedType)){
                            message.arg1 = selectedPosition;
                            message.obj = "短信验证码";
                            message.what = 1004;
                        }else{
                            message.what = 1005;
                        }
                    }
                    handler.sendMessage(message);
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        Message message = new Message();
        // tv_commit also routes to this method. It does not match tv_cancle, so its message goes
        // out with what 0.
        if(view.getId() == R.id.tv_cancle){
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

}
