/*
 * Lists help questions with their text answer and an optional answer image, expanding or
 * collapsing each answer from the item's isShow flag. Images are loaded through Glide with the
 * Context passed to the constructor. Expansion state lives on the items, so toggling an answer
 * means changing isShow and refreshing that row.
 */
package com.brirevia.ebap.mer.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.respons.mine.QuestionsResponse;
import com.brirevia.ebap.mer.utils.LogUtil2;

import java.util.List;

/**
 * 帮助适配器
 */

public class HomeHelpAdapter extends BaseQuickAdapter<QuestionsResponse, BaseViewHolder> {
    private Context mContext;

    public HomeHelpAdapter(Context context,int layoutResId, @Nullable List<QuestionsResponse> data) {
        super(layoutResId, data);
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionsResponse item) {
        // The position is read only for the log line below.
        int position = helper.getPosition();
        helper.setText(R.id.tv_help_title,item.getQues());
        helper.setText(R.id.tv_help_content,item.getQuesAnswerTxt());
        ImageView imageView = helper.getView(R.id.iv_help_img);
        Boolean isShow = item.getIsShow();
        LogUtil2.info("position---->"+position+" isShow---------->"+isShow+" tRespons.getQues()---------->"+item.getQues()+" tRespons.getQuesAnswerPic()--》"+item.getQuesAnswerPic());
        // A null isShow counts as collapsed, and GONE removes the answer block from the layout
        // rather than leaving a gap.
        if(isShow!=null && true == isShow){
            helper.getView(R.id.lv_help_info).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.lv_help_info).setVisibility(View.GONE);
        }

        // A null or empty picture URL hides the image; the order of checks works because
        // "".equals(null) is false.
        if("".equals(item.getQuesAnswerPic())||item.getQuesAnswerPic()==null){
            imageView.setVisibility(View.GONE);
        }else{
            imageView.setVisibility(View.VISIBLE);
            getImg(item.getQuesAnswerPic(),imageView);
        }
    }

    /**
     * 加载图片
     * @param url
     * @param imageView
     */
    private void getImg(String url, ImageView imageView) {
        LogUtil2.info("url--------------->"+url);
        // Glide loads the URL asynchronously into the view, tied to the lifecycle of mContext.
        Glide.with(mContext)
                .load(url)
                .into(imageView);
    }

}
