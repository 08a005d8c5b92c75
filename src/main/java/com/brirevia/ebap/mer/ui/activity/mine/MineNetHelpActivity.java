package com.brirevia.ebap.mer.ui.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.RetrofitManager;
import com.brirevia.ebap.mer.request.mine.HelpRequest;
import com.brirevia.ebap.mer.respons.mine.QuestionsResponse;
import com.brirevia.ebap.mer.ui.adapter.HomeHelpAdapter;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.LogUtil2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 帮助中心：常见问题列表，点击展开或收起答案
 */
public class MineNetHelpActivity extends BaseActivity {

    private RecyclerView rvHelp;
    private TextView tvData;
    private List<QuestionsResponse> qList;
    private HomeHelpAdapter hAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_net_help;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("帮助中心", null, 0, 0, null);
        rvHelp = (RecyclerView) findViewById(R.id.rv_help);
        tvData = (TextView) findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initData() {
        qList = new ArrayList<>();
        // The adapter holds qList itself. Responses clear and refill this same list and never
        // replace it, or the adapter would keep showing the old one.
        hAdapter = new HomeHelpAdapter(getActivity(), R.layout.item_help, qList);
        rvHelp.setAdapter(hAdapter);
        rvHelp.setLayoutManager(new LinearLayoutManager(getActivity()));
        hAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionsResponse item = qList.get(position);
                // isShow may be null. Null counts as collapsed, so the first tap expands the
                // answer.
                item.setIsShow(!Boolean.TRUE.equals(item.getIsShow()));
                hAdapter.notifyItemChanged(position);
            }
        });
        // The help query itself is sent from handler when message 1000 arrives.
        getRetrofit(true);
    }

    @Override
    protected void handler(Message msg) {
        if (msg.what == 1000) {
            getHelp();
        }
    }

    /**
     * 帮助问题查询接口
     */
    private void getHelp() {
        HelpRequest request = new HelpRequest();
        request.setQuesType("");
        request.setQues("");
        request.setQuesSource("04");
        request.setBusCode("001.QueryHelpInfo");
        request.addBaseInfo(getActivity());
        DateUtils.refreshTime();
        request.addBaseMSG("EBAP_DEMN_0005");
        RequestBody body = RetrofitManager.getInstance().encryptRequestBody(getActivity(), request, request.getBusCode(), "001");

        // The last observeOn decides the thread, so onNext runs on the main thread where the views
        // are touched.
        RetrofitManager.getInstance().getApiService().postRequest(body)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        try {
                            String respone = RetrofitManager.getInstance().handleResponse(getActivity(), o);
                            LogUtil2.debug("帮助问题查询接口--------->" + respone);
                            // An empty response changes nothing on screen: the list and the
                            // no-data text stay as they were.
                            if (respone == null || respone.isEmpty()) return;
                            JSONObject object = new JSONObject(respone);
                            // A refusal shows respMsg and keeps the previous list. The application
                            // context lets the toast outlive this activity.
                            if (!"0000".equals(object.getString("respCode"))) {
                                Toast.makeText(getActivity().getApplicationContext(), object.getString("respMsg"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The list is cleared before quesList is checked. A null or missing
                            // quesList therefore empties the screen and shows the no-data text.
                            qList.clear();
                            if (!object.isNull("quesList")) {
                                List<QuestionsResponse> list = new Gson().fromJson(object.getJSONArray("quesList").toString(),
                                        new TypeToken<List<QuestionsResponse>>() {
                                        }.getType());
                                qList.addAll(list);
                            }
                            tvData.setVisibility(qList.isEmpty() ? View.VISIBLE : View.GONE);
                            hAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        LogUtil2.debug("onError=" + t.getMessage());
                        DeviceInfo.handleNetworkError(t);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil2.debug("onComplete");
                    }
                });
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
