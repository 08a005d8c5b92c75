/*
 * Turns push messages into merchant alerts and screen changes. A transmitted payload is parsed
 * from JSON into a GetuiTransactionResultResponse. When it is new and matches the filter, it posts
 * a system notification and may ask MainApplication for a voice broadcast. It then either opens
 * the transaction result screen or sends a print broadcast, based on the message, notice, order
 * and transaction type fields and the top activity. Command receipts for tags, aliases and
 * feedback are mapped to string resources and logged. Alias bind and unbind also switch the
 * AppSession data-loaded flag. Notifications, duplicate filtering and routing depend on fields
 * kept on the service instance between callbacks.
 */
package com.brirevia.ebap.mer.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.brirevia.ebap.mer.R;
import com.brirevia.ebap.mer.application.MainApplication;
import com.brirevia.ebap.mer.connector.AppSession;
import com.brirevia.ebap.mer.manager.ActivityRegistry;
import com.brirevia.ebap.mer.respons.home.GetuiTransactionResultResponse;
import com.brirevia.ebap.mer.respons.shop.ShopMarketResponse;
import com.brirevia.ebap.mer.ui.activity.home.HomeReceiptActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeTransactionResultActivity;
import com.brirevia.ebap.mer.ui.activity.home.HomeTransactionWaitActivity;
import com.brirevia.ebap.mer.ui.activity.shop.ShopReceiptActivity;
import com.brirevia.ebap.mer.ui.dialog.LoadingDialog;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.ExitApplication;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.annotations.NonNull;

import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class DemoIntentService extends GTIntentService {
	protected LogUtil2 logger;

	/**
	 * Created lazily by getNotificationManager and used only to register the notification channel;
	 * onReceiveMessageData looks up its own manager when posting.
	 */
	private NotificationManager notificationManager;

    /**
     * Every notification uses id 100 with a fresh tag from DateUtils.generateId(). Android keys a
     * notification by tag plus id, so notifications stay separate unless two tags repeat, in which
     * case the later one replaces the earlier one.
     */
    private int notificationId = 100;

    /**
     * Holds the order serial of the last notified message, starting as "". Only one value is kept,
     * so only back-to-back repeats are suppressed: serials A, A notify once, while A, B, A notify
     * three times. The value is lost whenever the service instance is recreated.
     */
    private String lastOrigRespSsn = "";

	@Override
	public void onReceiveServicePid(Context context, int pid) {
        LogUtil2.debug("onReceiveServicePid -> " + pid);
	}
	
	/**
	 * Handles one payload in order: acknowledge, parse, optionally notify and speak, then route by
	 * type. Every exception, including JSON, Gson and number parsing errors, is caught at the end
	 * and only logged, so a bad message never reaches the SDK.
	 */
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		try {
			String appid = msg.getAppid();
			String taskid = msg.getTaskId();
			String messageid = msg.getMessageId();
			byte[] payload = msg.getPayload();
			String pkg = msg.getPkgName();
			String cid = msg.getClientId();
			
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			      LogUtil2.debug("result------> "+ result);
			
			LogUtil2.debug(  "个推"+"-------> appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
			        + "\ncid = " + cid);
			
			// The feedback receipt with action 90001 has already been sent at this point, so even
			// an empty message is acknowledged before being dropped.
			if (payload == null) {
				LogUtil2.error("receiver payload = null");
			} else {
					// Decoded with the platform default charset.
					String data = new String(payload);
					
					LogUtil2.debug(  "receiver payload 解释A= "+data);

					JSONObject jsonObject = new JSONObject(data);
					
					// The couponDesc value is pulled out as text, since getString renders a nested
					// object as its JSON text. It is removed before Gson maps the rest and then
					// parsed on its own into a ShopMarketResponse. Without the key, couponDesc
					// stays "" and no coupon is set.
					String couponDesc = "";
					if (!jsonObject.isNull("couponDesc")) {
						couponDesc = jsonObject.getString("couponDesc");
						jsonObject.remove("couponDesc");
						data = jsonObject.toString();
					}
					
					GetuiTransactionResultResponse gResponse = new Gson().fromJson(data, GetuiTransactionResultResponse.class);
					
					if(!"".equals(couponDesc)){
						gResponse.setCouponDesc(new Gson().fromJson(couponDesc, ShopMarketResponse.class));
					}
					
					LogUtil2.debug("个推解释C：");
					
					LogUtil2.info("ResponseCallback.getInstance().getUserInfoResponse()---->"+AppSession.getInstance().getUserInfo());
					LogUtil2.info("StoreUtil.get(context,ParamsConstant.APP_IS_OPEN_GET_NOTICE_STR))---->"+SharedPrefs.getSetting(context, "IsOpenGetNoticeStr"));
					// A notification is posted only when all three conditions hold: the serial
					// differs from the last notified one (a null serial matches a null last
					// value), the order state is 00 or 09, and the IsOpenGetNoticeStr setting is
					// "0". Example: last "A", new "A" skips the notification and voice, but the
					// routing further down still runs.
					if(!(lastOrigRespSsn == null ? gResponse.getOrigRespSsn() == null : lastOrigRespSsn.equals(gResponse.getOrigRespSsn()))
							&& (("00".equals(gResponse.getOrderStat())||"09".equals(gResponse.getOrderStat()))&&"0".equals(SharedPrefs.getSetting(context, "IsOpenGetNoticeStr")))){
						// Updated only inside this branch, so a message skipped for state or
						// setting does not block a later copy of the same serial.
						lastOrigRespSsn = gResponse.getOrigRespSsn();

						LogUtil2.debug("个推创建通知A");

						NotificationCompat.Builder mBuilder;

						// From Android O on, a notification needs a channel, which
						// createNotificationBuilder registers. Older versions build without a
						// channel and use the default vibration instead.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

							mBuilder = createNotificationBuilder(gResponse);

						} else {
							mBuilder = new NotificationCompat.Builder(this);
							mBuilder.setSmallIcon(R.mipmap.app_logo);
							mBuilder.setContentTitle(gResponse.getNoticeTitle());
							mBuilder.setContentText(gResponse.getNoticeContext());
							mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
							mBuilder.setAutoCancel(true);
						}
						LogUtil2.debug("个推创建通知B");
						// 点击调转至结果弹出框
						if("00".equals(gResponse.getMsgType())){
							// Only consume messages (msgType 00) get a tap action, which opens
							// LoadingDialog with code 1043, the order serial and the transaction
							// time. Other types post a notification that does nothing when tapped.
							Intent notificationIntent = new Intent(this, LoadingDialog.class);
							notificationIntent.putExtra("Message", 1043);
							notificationIntent.putExtra("ORDER_ACTION", gResponse.getOrigRespSsn());
							notificationIntent.putExtra("Time", gResponse.getOrigRespTm());

							// The request code comes from the transaction time. If the time is
							// longer than 5 characters, the first 4 are dropped: "1234567890"
							// gives "567890", which is 567890. A null, empty or non-numeric value,
							// or a remainder beyond int range, makes parseInt throw, so the catch
							// ends handling before notify.
							String requestCode = gResponse.getOrigRespTm();
							if(requestCode != null && !"".equals(requestCode) && requestCode.length() > 5 ) {
								requestCode = requestCode.substring(4);
							}

							// With FLAG_UPDATE_CURRENT, a repeated request code reuses the earlier
							// PendingIntent and replaces its extras; different codes keep separate
							// tap targets.
							PendingIntent contentIntent = PendingIntent.getActivity(this,
									Integer.parseInt(requestCode), notificationIntent,
									PendingIntent.FLAG_UPDATE_CURRENT);
							mBuilder.setContentIntent(contentIntent);
						}

						Notification mNotification = mBuilder.build();
						NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						String requestId = DateUtils.generateId();
						mNotificationManager.notify(requestId, notificationId, mNotification);

						//发送语音通知需要判断Response 和 User
						String onlineType = gResponse.getOnlineType();
						LogUtil2.debug("个推 gResponse.getOnlineType()--》" + onlineType);

						// The && binds tighter than the ||, so the message's own voiceFlag "0"
						// enables speech even with no user logged in. Otherwise speech needs user
						// info whose voiceFlag is "0".
						if ("0".equals(gResponse.getVoiceFlag()) ||
								AppSession.getInstance().getUserInfo() != null && "0".equals(AppSession.getInstance().getUserInfo().getVoiceFlag())) {

							// Online orders (onlineType "0") also need the user's onlineVoiceFlag
							// set to "0"; any other online type is always spoken. Both paths pass
							// the notice text with code 2.
							if ("0".equals(onlineType)) {
								if (AppSession.getInstance().getUserInfo() != null
										&& "0".equals(AppSession.getInstance().getUserInfo().getOnlineVoiceFlag())) {
									LogUtil2.debug("个推发起线上语音通知");
									sendToMainApp(gResponse.getNoticeContext(), 2);
								}
							} else {
								//线下语音全部通知
								LogUtil2.debug("个推发起线下语音通知");
								sendToMainApp(gResponse.getNoticeContext(), 2);
							}
						}
					}
					
					// Routing runs for every parsed message, outside the duplicate check, so a
					// repeated serial can still open screens or trigger printing.
					LogUtil2.debug("gt 交易类型00-消费 gResponse.getMsgType()--》"+gResponse.getMsgType());
					LogUtil2.debug("gt 通知类型 00-交易结果通知+通知栏展示   01-通知栏展示 gResponse.getNoticeType()--》"+gResponse.getNoticeType());
					// 00-成功  01-已撤销  02-已发生退款 09-失败
					LogUtil2.debug("gt 交易状态 00=订单成功；01=已撤销；02=已发生退款 09=订单失败 gResponse.getOrderStat()--》"+gResponse.getOrderStat());
					LogUtil2.debug("jg 交易类型  00-全部 01-消费 02-退款 gResponse.getTransType()--》"+gResponse.getTransType());
					//消费
					if("00".equals(gResponse.getMsgType())){
						//展示通知+结果通知
						if("00".equals(gResponse.getNoticeType())){
							//交易成功或失败
							if("00".equals(gResponse.getOrderStat()) || "09".equals(gResponse.getOrderStat())){

								LogUtil2.debug("gResponse.getTransType()--》"+gResponse.getTransType());
								// A consume (transType 01) that arrives while the waiting or
								// receipt screen is on top opens the result screen. The top class
								// name is compared as a literal string, so renaming those
								// activities breaks this match.
								if("01".equals(gResponse.getTransType())
										&& (DeviceInfo.getTopActivityClassName(this).equals("com.brirevia.ebap.mer.ui.activity.home.HomeTransactionWaitActivity")
										|| DeviceInfo.getTopActivityClassName(this).equals("com.brirevia.ebap.mer.ui.activity.home.HomeReceiptActivity"))){//当前界面为 HomeTransactionWaitActivity 或 HomeReceiptActivity
							
									LogUtil2.debug("gt1 消费 跳转,但不打印");
									
									//准备数据发往视图
									Intent intent=new Intent();
									intent.setClass(getApplicationContext(), HomeTransactionResultActivity.class);  
									intent.putExtra("Message", gResponse);
									// NEW_TASK is required because the activity is started from a
									// Service context, not from an activity.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									this.startActivity(intent);
									

									// The result screen is started before the receipt, waiting and
									// shop receipt screens are finished, so the task is never left
									// with none of them.
									ExitApplication.getInstance().finishActivityByClass(HomeReceiptActivity.class);
									ActivityRegistry.getInstance().finish(HomeTransactionWaitActivity.TAG);
									ExitApplication.getInstance().finishActivityByClass(ShopReceiptActivity.class);

								}else if ("01".equals(gResponse.getTransType()) && DeviceInfo.getTopActivityClassName(this).equals("com.brirevia.ebap.mer.ui.activity.home.HomeTransactionResultActivity"))   {
									//当前为HomeTransactionResultActivity，不做任何处理
									LogUtil2.debug("gt2 消费 不跳转,也不打印");
								}else if("02".equals(gResponse.getTransType())){
									//退款
                                    sendPrintBroadcast(gResponse);
                                    LogUtil2.debug("个推---退款不跳转,检测是否打印");
								}else{
                                    // This branch catches every other transaction type, and also a
                                    // consume shown while some other screen is on top. Such
                                    // messages ask for printing instead of changing screens.
                                    sendPrintBroadcast(gResponse);
									LogUtil2.debug("gt-其他不跳转,检测是否打印");
								}
							}
						}
					}
				}
		} catch (Exception e) {
			// Logged only; the SDK is not told that parsing failed.
			LogUtil2.debug("------------推送数据解析失败---------------");
			e.printStackTrace();
		}
		
	}

	/**
	 * Sends the "printXb" broadcast only when a user is logged in. setPackage limits delivery to
	 * receivers in this app.
	 */
	private void sendPrintBroadcast(GetuiTransactionResultResponse gResponse) {
	    if(AppSession.getInstance().getUserInfo() != null){
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("printXb");
            broadcastIntent.setPackage(getPackageName());
            broadcastIntent.putExtra("Message", gResponse);
            sendBroadcast(broadcastIntent);
        }
    }

	/**
	 * Caches the system service on first use; later calls return the same instance.
	 */
	private NotificationManager getNotificationManager() {
		if (notificationManager == null){
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

	/**
	 * Registers channel "channel_id" on each call. Android keeps the settings of a channel that
	 * already exists, so only the first registration's importance, lights and vibration take
	 * effect.
	 */
	@NonNull
	private NotificationCompat.Builder createNotificationBuilder(GetuiTransactionResultResponse gResponse) {
		NotificationCompat.Builder mBuilder;
		String CHANNEL_ONE_ID = "channel_id";
		String CHANNEL_ONE_NAME = "channel_name";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(CHANNEL_ONE_ID,
					CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);

			notificationChannel.canBypassDnd();
			notificationChannel.enableLights(true);
			// VISIBILITY_SECRET hides these notifications on the lock screen.
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
			notificationChannel.setLightColor(Color.RED);
			notificationChannel.canShowBadge();
			notificationChannel.enableVibration(true);
			notificationChannel.getAudioAttributes();
			notificationChannel.getGroup();
			notificationChannel.setBypassDnd(true);
			// Read by Android as wait 100 ms, vibrate 100 ms, then wait 200 ms.
			notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
			notificationChannel.shouldShowLights();
			getNotificationManager().createNotificationChannel(notificationChannel);
		}

		// The channel id must match the one registered above, or the notification will not show on
		// Android O and later.
		mBuilder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID);
		mBuilder.setContentTitle(gResponse.getNoticeTitle());
		mBuilder.setContentText(gResponse.getNoticeContext());
		mBuilder.setSmallIcon(R.mipmap.app_logo);
		mBuilder.setAutoCancel(true);
		return mBuilder;
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		LogUtil2.error("onReceiveClientId -> " + "clientid = " + clientid);
		
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		LogUtil2.debug("onReceiveOnlineState -> " + (online ? "online" : "offline"));
		
	}

	/**
	 * Dispatches on the SDK action code and casts to the matching message subclass. Codes 10009,
	 * 10010, 10011 and 10006 have handlers; any other action is only logged.
	 */
	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		LogUtil2.debug("onReceiveCommandResult -> " + cmdMessage);
		
		int action = cmdMessage.getAction();
		
		if (action == 10009) {
			handleSetTagResult((SetTagCmdMessage)cmdMessage);
		} else if (action == 10010) {
			handleBindAliasResult((BindAliasCmdMessage)cmdMessage);
		} else if (action == 10011) {
			handleUnBindAliasResult((UnBindAliasCmdMessage)cmdMessage);
		} else if ((action == 10006)) {
			handleFeedbackResult((FeedbackCmdMessage)cmdMessage);
		}
	}
	
	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
		LogUtil2.debug("onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = "
		        + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = "
		        + msg.getTitle() + "\ncontent = " + msg.getContent());

	}
	
	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
		LogUtil2.debug("onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId() + "\nmessageid = "
		        + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId() + "\ntitle = "
		        + msg.getTitle() + "\ncontent = " + msg.getContent());

	}
	
	
	/**
	 * Maps the setTag result code to a resource string used only in the log line. Codes not
	 * listed, and 20005, keep the unknown-exception text.
	 */
	private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();
		
		int text = R.string.add_tag_unknown_exception;
		switch (Integer.valueOf(code)) {
		case 0:
			text = R.string.add_tag_success;
			break;

		case 20001:
			text = R.string.add_tag_error_count;
			break;

		case 20002:
			text = R.string.add_tag_error_frequency;
			break;

		case 20003:
			text = R.string.add_tag_error_repeat;
			break;

		case 20004:
			text = R.string.add_tag_error_unbind;
			break;

		case 20005:
			text = R.string.add_tag_unknown_exception;
			break;

		case 20006:
			text = R.string.add_tag_error_null;
			break;

		case 20008:
			text = R.string.add_tag_error_not_online;
			break;

		case 20009:
			text = R.string.add_tag_error_black_list;
			break;

		case 20010:
			text = R.string.add_tag_error_exceed;
			break;

		default:
			break;
		}

		LogUtil2.debug("settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
	}
	
	/**
	 * A code of 0 marks AppSession data as loaded. handleUnBindAliasResult clears that flag, so
	 * the two receipts together track whether the alias binding is active.
	 */
	private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
		String sn = bindAliasCmdMessage.getSn();
		String code = bindAliasCmdMessage.getCode();

		int text = R.string.bind_alias_unknown_exception;
		switch (Integer.valueOf(code)) {
		case 0:
			text = R.string.bind_alias_success;
			AppSession.getInstance().setDataLoaded(true);//绑定别名成功
			LogUtil2.info("个推推送成功---------------------");
			break;
		case 30001:
			text = R.string.bind_alias_error_frequency;
			break;
		case 30002:
			text = R.string.bind_alias_error_param_error;
			break;
		case 30003:
			text = R.string.bind_alias_error_request_filter;
			break;
		case 30007:
			text = R.string.bind_alias_error_alias_invalid;
			break;
		case 30005:
			text = R.string.bind_alias_error_cid_lost;
			break;
		case 30006:
			text = R.string.bind_alias_error_connect_lost;
			break;
		case 30008:
			text = R.string.bind_alias_error_sn_invalid;
			break;			

		default:
			break;
		}

		LogUtil2.debug("个推bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
	}

	/**
	 * Mirrors handleBindAliasResult with the unbind strings; a code of 0 sets the data-loaded flag
	 * back to false.
	 */
	private void handleUnBindAliasResult(UnBindAliasCmdMessage bindAliasCmdMessage) {
		String sn = bindAliasCmdMessage.getSn();
		String code = bindAliasCmdMessage.getCode();

		LogUtil2.info("取消绑定别名code-----》"+code);

		int text = R.string.unbind_alias_unknown_exception;
		switch (Integer.valueOf(code)) {
			case 0:
				text = R.string.unbind_alias_success;
				AppSession.getInstance().setDataLoaded(false);//取消绑定别名成功
				break;
			case 30001:
			text = R.string.unbind_alias_error_frequency;
			break;
		case 30002:
			text = R.string.unbind_alias_error_param_error;
			break;
		case 30003:
			text = R.string.unbind_alias_error_request_filter;
			break;
		case 30007:
			text = R.string.unbind_alias_error_alias_invalid;
			break;
		case 30005:
			text = R.string.unbind_alias_error_cid_lost;
			break;
		case 30006:
			text = R.string.unbind_alias_error_connect_lost;
			break;
		case 30008:
			text = R.string.unbind_alias_error_sn_invalid;
			break;
		default:
			break;
		}

		LogUtil2.debug("个推推送unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
	}

	/**
	 * Reports the result of feedback receipts such as the 90001 one sent in onReceiveMessageData;
	 * the fields are only logged.
	 */
	private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appid = feedbackCmdMsg.getAppid();
		String taskid = feedbackCmdMsg.getTaskId();
		String actionid = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();
		String cid = feedbackCmdMsg.getClientId();
		
		LogUtil2.debug("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid
		        + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
	}

	/**
	 * Takes a pooled Message, sets FLAG as its what and the text as its obj, and hands it to
	 * MainApplication. Here it is only called with 2 for voice announcements.
	 */
	private void sendToMainApp(String content, int FLAG) {
        Message message = Message.obtain();
        message.what = FLAG;
        message.obj = content;
        MainApplication.getInstance2().sendMessage(message);
	}

}
