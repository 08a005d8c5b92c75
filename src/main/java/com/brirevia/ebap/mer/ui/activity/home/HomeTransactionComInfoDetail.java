/*
 * Builds a read-only list of label/value rows from the transaction details held in AppSession and
 * shows them in a ListView. The intent extra infoType picks the section. A value of 1, which is
 * also the default when the extra is absent, flattens the consumption records. A value of 2
 * flattens the active-amount records, and any other value leaves the list empty while still
 * attaching an adapter. Rows accumulate in rList during initData and are handed to
 * ListDetailAdapter2 once, after the loops, so lsDetail must already be bound when initData runs.
 */
package com.brirevia.ebap.mer.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.request.home.ListDetailRequest;
import com.brirevia.ebap.mer.respons.home.ActiveAmtInfoResponse;
import com.brirevia.ebap.mer.respons.home.ComInfoResponse;
import com.brirevia.ebap.mer.respons.home.TransactionDetailsResponse;
import com.brirevia.ebap.mer.ui.adapter.ListDetailAdapter2;
import com.brirevia.ebap.mer.ui.base.BaseActivity;
import com.brirevia.ebap.mer.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @category  局部会销、活跃奖金详情页面
 */
public class HomeTransactionComInfoDetail extends BaseActivity {

	/**
	 * Flat row list given to the adapter; each source record contributes several consecutive rows
	 * here rather than a single row.
	 */
	private List<ListDetailRequest> rList = new ArrayList<ListDetailRequest>();
	private ListDetailAdapter2 ltAdapter;
	private TransactionDetailsResponse tResponse;
	@BindView(R.id.ls_cominfo_list)
	ListView lsDetail;
	private int infoType;
	@Override
	protected void initData() {
		// Both branches below read their records from this snapshot of the session's transaction
		// details.
		tResponse = AppSession.getInstance().getTransactionDetails();
		
		Intent it = getIntent();
		// A missing extra falls back to 1, so the consumption section is shown by default.
		infoType = it.getIntExtra("infoType", 1);
		
		// Every row below replaces this with a fresh object, so no two entries in rList share one
		// instance.
		ListDetailRequest lDetail = new ListDetailRequest();
		//明细信息
		if(infoType == 1){
			setTitle(getString(R.string.comInfos_tx),null,0,0,null);
			//添加信息到listViewrequest中
			for(int i=0 ; i<tResponse.getComInfos().size() ; i++){
				ComInfoResponse cres = tResponse.getComInfos().get(i);
				
				// Each consumption record yields two or three rows: amount, type, and point only
				// when one is present. For example, two records where only one has a point produce
				// 2 + 3 = 5 rows.
				lDetail = new ListDetailRequest();
				lDetail.setListLeft(getString(R.string.comInfos_Amt));
				lDetail.setListRight(DateUtils.formatAmount(cres.getConsumeAmt()));
				rList.add(lDetail);
				
				lDetail = new ListDetailRequest();
				lDetail.setListLeft(getString(R.string.comInfos_Type));
				// Only codes 01, 02, 05 and 06 map to a label; with any other code the type row is
				// still added, but its right side is left unset.
				if(cres.getConsumeType().equals("01")){
					lDetail.setListRight(getString(R.string.comInfos_Type_01));
				}else if(cres.getConsumeType().equals("02")){
					lDetail.setListRight(getString(R.string.comInfos_Type_02));
				}else if(cres.getConsumeType().equals("05")){
					lDetail.setListRight(getString(R.string.comInfos_Type_05));
				}else if(cres.getConsumeType().equals("06")){
					lDetail.setListRight(getString(R.string.comInfos_Type_06));
				}
				rList.add(lDetail);
				
				// A null point and an empty point string both suppress the point row.
				if(cres.getConsumePoint() != null && !cres.getConsumePoint().equals("")){
					lDetail = new ListDetailRequest();
					lDetail.setListLeft(getString(R.string.comInfos_Point));
					lDetail.setListRight(cres.getConsumePoint());
					rList.add(lDetail);

				}
			}
		}else if(infoType == 2){
			setTitle(getString(R.string.activeAmtInfo_tx),null,0,0,null);
			for(int i=0 ; i<tResponse.getActiveAmtInfo().size() ; i++){
				ActiveAmtInfoResponse ares = tResponse.getActiveAmtInfo().get(i);
				
				// Each active-amount record yields exactly four rows: type, then the merchant,
				// user-org and bank payment amounts. Three records therefore give 12 rows.
				lDetail = new ListDetailRequest();
				lDetail.setListLeft(getString(R.string.activeAmtInfo_type));
				// Codes 01 through 05 map to labels; with any other code the row is still added,
				// but its value is left unset.
				if(ares.getActiveType().equals("01")){
					lDetail.setListRight(getString(R.string.activeAmtInfo_type_01));
				}else if(ares.getActiveType().equals("02")){
					lDetail.setListRight(getString(R.string.activeAmtInfo_type_02));
				}else if(ares.getActiveType().equals("03")){
					lDetail.setListRight(getString(R.string.activeAmtInfo_type_03));
				}else if(ares.getActiveType().equals("04")){
					lDetail.setListRight(getString(R.string.activeAmtInfo_type_04));
				}else if(ares.getActiveType().equals("05")){
					lDetail.setListRight(getString(R.string.activeAmtInfo_type_05));
				}
				rList.add(lDetail);
				
				lDetail = new ListDetailRequest();
				lDetail.setListLeft(getString(R.string.activeAmtInfo_mchtPayAmt));
				lDetail.setListRight(DateUtils.formatAmount(ares.getMchtPayAmt()));
				rList.add(lDetail);
				
				lDetail = new ListDetailRequest();
				lDetail.setListLeft(getString(R.string.activeAmtInfo_userOrgPayAmt));
				lDetail.setListRight(DateUtils.formatAmount(ares.getUserOrgPayAmt()));
				rList.add(lDetail);
				
				lDetail = new ListDetailRequest();
				lDetail.setListLeft(getString(R.string.activeAmtInfo_bankPayAmt));
				lDetail.setListRight(DateUtils.formatAmount(ares.getBankPayAmt()));
				rList.add(lDetail);
			}
		}
		
		// Created only after every row is collected, with home_transaction_detail passed as the
		// row layout.
		ltAdapter = new ListDetailAdapter2(this.getActivity(), rList,R.layout.home_transaction_detail);
		lsDetail.setAdapter(ltAdapter);
	}

	@Override
	public void initView(Bundle savedInstanceState){

	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_home_transaction_cominfo_details;
	}
	

	@OnClick
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen only when request 1001 comes back with result code 1024; any other
		// result is left to the base handling alone.
		if (1001 == requestCode && 1024 == resultCode)
		{
			finish();
		}
	}

	@Override
	protected Activity getActivity() {
		// Returns this instance, which initData passes to the adapter as its context.
		return this;
	}

	@Override
	protected void handler(Message msg) {
		
	}
}
