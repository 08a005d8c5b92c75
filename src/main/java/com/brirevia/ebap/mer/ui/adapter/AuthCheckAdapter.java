/*
 * Shows one checkbox per AuthResponse so the user can switch each authority on or off. getView
 * labels each box with the authority name and sets its checked state from the item's isSelect
 * flag. The change listener writes the flag back as "1" or "0" on that same item. Both list fields
 * refer to the caller's list, so getAuthList returns that list with the user's choices on it.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.login.AuthResponse;
import com.brirevia.ebap.mer.ui.base.ViewFinder;

import java.util.List;

public class AuthCheckAdapter extends BaseAdapter {

    private Context    context;
    private List<AuthResponse> authList;
    private List<AuthResponse> selectList;

    /**
     * Both fields are set to detailList, so getView reads the same list that the listener writes
     * to.
     */
    public AuthCheckAdapter(Context context,List<AuthResponse> detailList) {
        this.context = context;
        this.authList = detailList;
        this.selectList = detailList;
    }

    @Override
    public int getCount() {
        return authList.size();
    }

    @Override
    public Object getItem(int position) {
        return authList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_authority_item, parent, false);
        }
        CheckBox tvSelectAuth = ViewFinder.findView(convertView, R.id.checkbox_authority);
        // Names over 18 characters are cut to their first 18 plus "..". For example, a
        // 20-character name shows 18 characters and two dots. A null name shows empty text.
        if(authList.get(position).getAuthName()!= null && !"".equals(authList.get(position).getAuthName()) && authList.get(position).getAuthName().length()>18)
            tvSelectAuth.setText(authList.get(position).getAuthName().substring(0,18)+"..");
        else if(authList.get(position).getAuthName()!= null)
            tvSelectAuth.setText(authList.get(position).getAuthName());
        else
            tvSelectAuth.setText("");
        // 复用的视图仍挂着旧位置的监听，先移除再设置选中状态
        tvSelectAuth.setOnCheckedChangeListener(null);
        // Only the exact string "1" checks the box; any other value leaves it unchecked.
        if(authList.get(position).getIsSelect().equals("1")){
            tvSelectAuth.setChecked(true);
        }else{
            tvSelectAuth.setChecked(false);
        }
        tvSelectAuth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AuthResponse  item = selectList.get(position);
                if(isChecked) item.setIsSelect("1");
                else item.setIsSelect("0");
                selectList.set(position,item);
            }
        });
        return convertView;
    }

    /**
     * 获取最终的选择值
     */
    public List<AuthResponse> getAuthList(){
        return selectList;
    }
}
