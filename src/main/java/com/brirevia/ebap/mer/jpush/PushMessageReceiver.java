/*
 * Handles JPush callbacks for this app. A custom pass-through message carries a JSON transaction
 * result. It is acknowledged to Getui through PushManager feedback and parsed with Gson into
 * GetuiTransactionResultResponse. For a successful order not yet seen, with notices enabled in
 * settings, it posts a notification and may hand the notice text to MainApplication for voice
 * playback. Then, depending on the foreground activity, it either opens the result screen and
 * closes the receipt and wait screens, or broadcasts "printXb" so a receipt can be printed.
 * appContext, set in onMessage, is shared by every helper. lastOrderSsn and the cached
 * NotificationManager are per-instance state. The other callbacks only log, record a bound alias,
 * or defer to the superclass.
 */
package com.brirevia.ebap.mer.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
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
import com.brirevia.ebap.mer.utils.AppConfig;
import com.brirevia.ebap.mer.utils.DateUtils;
import com.brirevia.ebap.mer.utils.DeviceInfo;
import com.brirevia.ebap.mer.utils.ExitApplication;
import com.brirevia.ebap.mer.utils.LogUtil2;
import com.brirevia.ebap.mer.utils.SharedPrefs;

import io.reactivex.annotations.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义推送消息接受者
 */
public class PushMessageReceiver extends JPushMessageReceiver {
	/**
	 * Filled lazily by getNotificationManager from appContext; only used to register the
	 * notification channel.
	 */
	private NotificationManager notificationManager;
	/**
	 * Assigned in onMessage before any processing; buildNotification, sendPrintBroadcast and
	 * getNotificationManager read it, so they only work after onMessage has run.
	 */
	private Context appContext;

	/**
	 * Constant id; notify keys each notification by the tag from DateUtils.getCurrentTime plus
	 * this id, so whether a new notice replaces an older one depends on that tag.
	 */
	private int notificationId = 100;
	/**
	 * Origin serial of the last order notified by this instance; starts empty, so the first
	 * message with a non-empty serial passes the duplicate check.
	 */
	private String lastOrderSsn = "";

	/**
	 * 自定义消息到达回调接口 <b>接收推送内容 会回调此接口</b>
	 */
	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		LogUtil2.info("jpush---自定义消息接收[onMessage come-->] " + customMessage);
		// Stored first because the helper methods read the field instead of taking the context as
		// a parameter.
		appContext =context;
		try {
			//透传-------------
			 processCustomMessage(context, customMessage);
		} catch (JSONException ex) {
			ex.printStackTrace();
			LogUtil2.info("ex.printStackTrace()" + ex.toString());
		}
	}

	/**
	 * 	处理自定义消息，并向个推服务器反馈接收回执
	 */
	private void processCustomMessage(Context context, CustomMessage customMessage) throws JSONException {
		int nActionCode;

		customMessage.toString();

		String messageBody = customMessage.message;
		String appId = customMessage.appId;
		String clientId = customMessage.senderId;
		String messageId = customMessage.messageId;

		nActionCode = 90001; // 透传消息接收报告
		// Feedback is sent before the body is checked, so even a message with a null payload is
		// reported as received.
		boolean receActivePus = PushManager.getInstance().sendFeedbackMessage(context,
				clientId, messageId, nActionCode);
		LogUtil2.debug("jpush---result---> "+receActivePus);

		// A null body is only logged; no notification, voice or screen change follows.
		if (messageBody == null) {
			LogUtil2.error("jpush---receiver payload = null");
		} else {

			String couponDesc="";
			// couponDesc holds a nested JSON string, so it is removed and the body re-serialized
			// before Gson maps the rest. For example, {"orderStat":"00","couponDesc":"{...}"}
			// becomes {"orderStat":"00"}, and "{...}" is parsed on its own as ShopMarketResponse.
			// isNull is true for both a missing key and JSON null.
			JSONObject jsonObject = new JSONObject(messageBody);
			if (!jsonObject.isNull("couponDesc")) {
				couponDesc = jsonObject.getString("couponDesc");
				jsonObject.remove("couponDesc");
				messageBody = jsonObject.toString();
			}
			
			GetuiTransactionResultResponse gResponse = new Gson()
					.fromJson(messageBody,
							GetuiTransactionResultResponse.class);
			// An absent, null or empty couponDesc leaves the coupon unset on the response.
			if(!"".equals(couponDesc)){
				gResponse.setCouponDesc(new Gson().fromJson(couponDesc, ShopMarketResponse.class));
			}
			/**
			 * 如果是新请求的消息并且订单是消费成功或订单抹账 并且开启了消息通知 则创建通知
			 */
			if (!lastOrderSsn.equals(gResponse.getOrigRespSsn()) && (("00").equals(gResponse.getOrderStat()) || ("09").equals(gResponse.getOrderStat())) && "0".equals(SharedPrefs.getSetting(context, "IsOpenGetNoticeStr"))) {
				// Reached only for a serial different from the last one, order status 00 or 09,
				// and setting IsOpenGetNoticeStr equal to "0". The serial is recorded first, so a
				// repeat of the same order in this instance does not notify again.
				lastOrderSsn = gResponse.getOrigRespSsn();
					NotificationCompat.Builder mBuilder = null;
					// On Android 8.0 and later, the builder must be bound to a registered channel.
					// Older versions build without one and use the default vibration instead.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						mBuilder = buildNotification(gResponse);
					} else {
						mBuilder = new NotificationCompat.Builder(appContext);
						mBuilder.setSmallIcon(R.mipmap.app_logo);
						mBuilder.setContentTitle(gResponse.getNoticeTitle());
						mBuilder.setContentText(gResponse.getNoticeContext());
						mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
						mBuilder.setAutoCancel(true);
					}
					LogUtil2.debug("jpush---创建通知B");
					// Only msgType "00" gets a tap action, which opens LoadingDialog with the
					// order serial and time as extras.
					if ("00".equals(gResponse.getMsgType())) {
						Intent intent = new Intent(appContext, LoadingDialog.class);
						intent.putExtra("Message", 1043);
						intent.putExtra("ORDER_ACTION", gResponse.getOrigRespSsn());
						intent.putExtra("Time", gResponse.getOrigRespTm());
						String origRespTm = gResponse.getOrigRespTm();
						LogUtil2.info("origRespTm--1----->" + origRespTm);
						// Values longer than five characters lose their first four. For example,
						// "12345678" becomes "5678", which gives request code 5678.
						// Integer.parseInt throws NumberFormatException for null or non-digit
						// text.
						if (origRespTm != null && !"".equals(origRespTm) && origRespTm.length() > 5) {
							origRespTm = origRespTm.substring(4);
							LogUtil2.info("origRespTm-2------>" + origRespTm);
						}
						// Used as the PendingIntent request code. Different codes keep one order's
						// PendingIntent from being overwritten by another's under
						// FLAG_UPDATE_CURRENT.
						int Time = Integer.parseInt(origRespTm);
						// 包含一个要传递的意图
						PendingIntent pit = PendingIntent.getActivity(appContext, Time, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						mBuilder.setContentIntent(pit);
					}
					//2.设置构建的对象
					Notification build = mBuilder.build();
					NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
					manager.notify(DateUtils.getCurrentTime(), notificationId, build);
					
					/**
					 * 收到消息后根据用户的设置来判断是否播报
					 */
					String onlineType = gResponse.getOnlineType();
					
					LogUtil2.debug("jg gResponse.getOnlineType()--》"+onlineType);

					LogUtil2.info("gResponse.getVoiceFlag()--->"+gResponse.getVoiceFlag()+" ,ResponseCallback.getInstance().getUserInfoResponse()-->"+com.brirevia.ebap.mer.connector.AppSession.getInstance().getUserInfo()+" ,ResponseCallback.getInstance().getUserInfoResponse().getVoiceFlag()-->"+(com.brirevia.ebap.mer.connector.AppSession.getInstance().getUserInfo()==null ? null : com.brirevia.ebap.mer.connector.AppSession.getInstance().getUserInfo().getVoiceFlag()));
					// Evaluates to "0".equals(message voiceFlag) || (user present &&
					// "0".equals(user voiceFlag)). For example, message flag "1" with user flag
					// "0" gives the condition true && false = false, so the result is true and
					// voice plays.
					Boolean isOpenPlayerVoice = !"0".equals(gResponse.getVoiceFlag())&&(com.brirevia.ebap.mer.connector.AppSession.getInstance().getUserInfo()==null || !"0".equals(com.brirevia.ebap.mer.connector.AppSession.getInstance().getUserInfo().getVoiceFlag()))?false:true;
					LogUtil2.info("huang","是否开启语音播报---->"+isOpenPlayerVoice);
					if(isOpenPlayerVoice){
						// Any onlineType other than "0", including null, takes the offline branch
						// and plays with no further check.
						if("0".equals(onlineType)){//线上
							// Online voice needs user info; with no logged-in user it is not
							// played.
							if(com.brirevia.ebap.mer.connector.AppSession.getInstance().getUserInfo()!=null && "0".equals(com.brirevia.ebap.mer.connector.AppSession.getInstance().getUserInfo().getOnlineVoiceFlag())){
								LogUtil2.debug("发起线上语音通知");
								// The what value of 2 is how the application-side handler tells
								// this voice request apart.
								sendVoiceMessage(gResponse.getNoticeContext(), 2);
							}
						}else{//线下
							LogUtil2.debug("发起线下语音通知");
							sendVoiceMessage(gResponse.getNoticeContext(), 2);
						}
					}
			}

			LogUtil2.debug("jg gResponse.getMsgType()--》"+gResponse.getMsgType());
			LogUtil2.debug("jg gResponse.getNoticeType()--》"+gResponse.getNoticeType());
			LogUtil2.debug("jg gResponse.getOrderStat()--》"+gResponse.getOrderStat());
			LogUtil2.debug("jg gResponse.getTransType()--》"+gResponse.getTransType());
			LogUtil2.debug("jg gResponse.getOnlineType()--》"+gResponse.getOnlineType());
			// 当返回00时或09成功时，直接跳转至成功页面
			if (("00").equals(gResponse.getMsgType())
					&& ("00").equals(gResponse.getNoticeType())
					&& (("00").equals(gResponse.getOrderStat()) || ("09").equals(gResponse.getOrderStat()))) {
				// 消费时
				if (("01").equals(gResponse.getTransType())
						// 获取当前运行的activity的name
						&& (DeviceInfo.getTopActivityClassName(appContext)
								.equals("com.brirevia.ebap.mer.ui.activity.home.HomeTransactionWaitActivity") || DeviceInfo
								.getTopActivityClassName(appContext)
								.equals("com.brirevia.ebap.mer.ui.activity.home.HomeReceiptActivity"))) {
					// Only consumption orders (transType 01) seen while the wait or receipt screen
					// is in front jump to the result screen. Printing is left out of this path.
					LogUtil2.debug(" jg1 消费 跳转,但不打印");

					// 交易成功后回调
					Intent i = new Intent();
					i.setClass(appContext,HomeTransactionResultActivity.class);
					i.putExtra("Message", gResponse);
					// appContext is not an Activity, so starting an activity from it requires
					// FLAG_ACTIVITY_NEW_TASK.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					appContext.startActivity(i);
					
					// Runs after the result screen is started, to remove the receipt, wait and
					// shop-receipt screens beneath it.
					ExitApplication.getInstance().finishActivityByClass(HomeReceiptActivity.class);
					ActivityRegistry.getInstance().finish(HomeTransactionWaitActivity.TAG);
					ExitApplication.getInstance().finishActivityByClass(ShopReceiptActivity.class);
				} else if (("01").equals(gResponse.getTransType())
						&& DeviceInfo
								.getTopActivityClassName(appContext)
								.equals("com.brirevia.ebap.mer.ui.activity.home.HomeTransactionResultActivity")) {
					// The result screen is already in front, so nothing is started or printed.
					LogUtil2.debug(" jg2 消费 不跳转,也不打印");
				} else if (("02").equals(gResponse.getTransType())) {
					// 发送退款的广播，打印退款凭条
					sendPrintBroadcast(gResponse);
					// Like the branch below, this runs only under the outer condition: msgType 00,
					// noticeType 00, and status 00 or 09.
					LogUtil2.debug("jpush---退款不跳转,检测是否打印");
				} else {
					// 不跳转,发送广播检测是否打印
					sendPrintBroadcast(gResponse);
					LogUtil2.debug("jg 其他不跳转,检测是否打印");
				}
			}
		}
	}

	/**
	 * 判断是否发送广播打印凭条
	 */
	private void sendPrintBroadcast(GetuiTransactionResultResponse gResponse) {
		// Broadcasts only while a user is logged in. Receivers listen for action "printXb" and
		// read the response from the "Message" extra.
		if (com.brirevia.ebap.mer.connector.AppSession.getInstance().getUserInfo() != null) {
				Intent intent = new Intent();
				// 设置过滤器要过滤的action
				intent.setAction("printXb");
				intent.putExtra("Message", gResponse);
				appContext.sendBroadcast(intent);
		}
	}

	/**
	 * 通知到达
	 */
	@Override
	public void onNotifyMessageArrived(Context context,
			NotificationMessage message) {
	}

	/**
	 * 通知点击(用户点击通知栏，仅当通知栏式消息方式才会调用这个方法)
	 */
	@Override
	public void onNotifyMessageOpened(Context context,
			NotificationMessage message) {
		LogUtil2.info("huang","jpush---[点击通知栏消息onNotifyMessageOpened] " + message);
	}

	/**
	 * 多按钮通知点击
	 */
	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		LogUtil2.info("huang","jpush---[onMultiActionClicked------------>] 用户点击了通知栏按钮");
		Bundle bundle = intent.getExtras();
		// The clicked button is identified by this JPush extra; a missing or unrecognised value is
		// only logged.
		String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

		if (nActionExtra == null) {
			LogUtil2.info("huang","ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
			return;
		}

		if (nActionExtra.equals("my_extra1")) {
			LogUtil2.info("huang","[onMultiActionClicked] 用户点击通知栏按钮一");
		} else if (nActionExtra.equals("my_extra2")) {
			Log.e("huang", "[onMultiActionClicked] 用户点击通知栏按钮二");
		} else if (nActionExtra.equals("my_extra3")) {
			Log.e("huang", "[onMultiActionClicked] 用户点击通知栏按钮三");
		} else {
			Log.e("huang", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
		}
	}

	/**
	 * 标签操作回调
	 */
	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		// Tag, mobile-number and notification-setting results are not handled here beyond the
		// superclass behaviour.
		super.onTagOperatorResult(context, jPushMessage);
	}

	@Override
	public void onCheckTagOperatorResult(Context context,
			JPushMessage jPushMessage) {
		super.onCheckTagOperatorResult(context, jPushMessage);
	}

	/**
	 * 别名操作回调，设置成功时记录别名已绑定
	 */
	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		// Error code 0 means the alias was set. Only then is AppConfig.aliasBound set to true;
		// failures log the code and leave the flag unchanged.
		if (jPushMessage.getErrorCode() == 0) {
			LogUtil2.info("huang","action - modify alias Success,sequence: "
					+ "alias success");
			AppConfig.aliasBound = true;
			LogUtil2.info("huang","onAliasOperatorResult 极光别名设置成功--》"+" set alias success");
		} else {
			LogUtil2.error("huang","Failed to  alias, errorCode:"
					+ jPushMessage.getErrorCode());
		}
		// Called on both success and failure so the superclass still sees every result.
		super.onAliasOperatorResult(context, jPushMessage);
	}

	/**
	 * 设置手机号码回调
	 */
	@Override
	public void onMobileNumberOperatorResult(Context context,
			JPushMessage jPushMessage) {
		super.onMobileNumberOperatorResult(context, jPushMessage);
	}

	@Override
	public void onNotificationSettingsCheck(Context context, boolean isOn,
			int source) {
		super.onNotificationSettingsCheck(context, isOn, source);
	}

	/**
	 * 发送语音提示
	 * 
	 * @param voiceText
	 *            发送内容
	 * @param action
	 *            消息类型
	 */
	private void sendVoiceMessage(String voiceText, int action) {
		// The text travels in obj and the action in what, delivered through the object returned by
		// MainApplication.getInstance2().
		Message msg = Message.obtain();
		msg.what = action;
		msg.obj = voiceText;
		MainApplication.getInstance2().sendMessage(msg);
	}
	
	@NonNull
	private NotificationCompat.Builder buildNotification(GetuiTransactionResultResponse gResponse) {
		NotificationCompat.Builder mBuilder;
		// Repeats the caller's version check. The channel is registered on every call; registering
		// an existing id again does not create a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android 8.0 以上的系统 新建消息通道
			//1.通道id
			String id="channel_id";
			//2.用户可以看到的通道名称
			String name="channel_name";
			//3.通道的重要程度
			int importance= NotificationManager.IMPORTANCE_DEFAULT;
			// The id "channel_id" must match the one passed to the builder below, or the
			// notification is not tied to this channel.
			NotificationChannel channel = new NotificationChannel(id,name,importance);
			channel.canBypassDnd();//可否绕过，请勿打扰模式
			channel.enableLights(true);//闪光
			channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
			channel.setLightColor(Color.RED);//指定闪光是的灯光颜色
			channel.canShowBadge();//桌面launcher消息角标
			channel.enableVibration(true);//是否允许震动
			channel.getAudioAttributes();//获取系统通知响铃音
			channel.getGroup();//获取通知渠道组
	
	
			channel.setBypassDnd(true);//设置可绕过，请勿打扰模式
			// The pattern is given in milliseconds as alternating wait and vibrate durations,
			// starting with a wait.
			channel.setVibrationPattern(new long[]{100, 100, 200});//设置震动模式
			channel.shouldShowLights();//是否会闪光
			// A failure to register is only logged; the builder is still created with
			// "channel_id".
			try{
				getNotificationManager().createNotificationChannel(channel);//在系统中创建通道
			}catch (Exception e){
				LogUtil2.info("e.toString()----->"+e.toString());
			}
	
		}
		// Title, text, icon and auto-cancel match the pre-8.0 branch in processCustomMessage,
		// minus the default vibration.
		mBuilder = new NotificationCompat.Builder(appContext,"channel_id");
		mBuilder.setContentTitle(gResponse.getNoticeTitle());
		mBuilder.setContentText(gResponse.getNoticeContext());
		mBuilder.setSmallIcon(R.mipmap.app_logo);
		mBuilder.setAutoCancel(true);
		return mBuilder;
	}
	
	private NotificationManager getNotificationManager() {
		// Needs appContext to be set already, which onMessage guarantees for calls made during
		// message processing.
		if(notificationManager==null){
			notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		return notificationManager;
	}

	/**
	 * These JPush events are received but deliberately do nothing.
	 */
	@Override
	public void onCommandResult(Context context, CmdMessage message) {
	}

	@Override
	public void onConnected(Context context, boolean isConnected) {
	}

	@Override
	public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
	}

	@Override
	public void onRegister(Context context, String registrationId) {
	}

}
