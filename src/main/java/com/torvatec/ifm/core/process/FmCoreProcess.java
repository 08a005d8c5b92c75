/*
 * Runs each client request through a round trip. The outgoing text is encrypted with a randomly
 * chosen algorithm and salt, then wrapped together with the salt and the algorithm name into a
 * formatted envelope. The envelope is sent through the client communication object, and the reply
 * is unwrapped, decrypted and checked for status prefixes. The CoreBean built by msgEncrypt
 * carries the algorithm and salt bytes from the send step to decryptRetMsg, so one round trip must
 * use the same instance for both. The map and object overloads of execute and downLoadFile format
 * their input to a string and delegate to the string versions. File uploads skip encryption and
 * pass the reply straight to msgUnFormat.
 */
package com.torvatec.ifm.core.process;

import com.torvatec.ifm.core.encrypt.EncryptUtil;
import com.torvatec.ifm.core.exception.FmException;
import com.torvatec.ifm.core.iface.IDownLoadFileProc;
import com.torvatec.ifm.core.iface.IEncrypt;
import com.torvatec.ifm.core.iface.IUploadFileProc;
import com.torvatec.ifm.core.iface.abst.AbsCoreProcess;
import com.torvatec.ifm.core.log.FmLog;
import com.torvatec.ifm.core.log.FmLogFactory;
import com.torvatec.ifm.core.process.bean.CoreBean;
import com.torvatec.ifm.core.process.bean.DownLoadRetBean;
import com.torvatec.ifm.core.process.bean.FormBean;
import com.torvatec.ifm.core.util.FmUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.util.encoders.Hex;

public class FmCoreProcess extends AbsCoreProcess {
	private FmLog log = FmLogFactory.getFmLog(FmCoreProcess.class);
	/**
	 * These envelope keys are shared by encryptToSendMsg and decryptRetMsg; a reply must carry its
	 * payload under KEY_MESSAGE.
	 */
	private final String KEY_SALT = "iFinMobile_salt";
	private final String KEY_ENCRYPT = "iFinMobile_encrypt";
	private final String KEY_MESSAGE = "iFinMobile_message";

	@Override
	public <T> List<T> execute(String message, Class<T> bean, Map<String, String> commMap) throws FmException {
		// The same cb is passed to decryptRetMsg, because the reply is decrypted with the
		// algorithm and salt bytes chosen here.
		CoreBean cb=this.msgEncrypt(message);
		String sendMessage=this.encryptToSendMsg(cb);
		String retMessage=this.getClientCommunication().submitProcess(sendMessage, commMap);
		retMessage=this.decryptRetMsg(retMessage, cb);
		// A null result means the server answered with the "000000:" marker, which yields an empty
		// list instead of a parse.
		if(retMessage==null){
			return new ArrayList<T>();
		}
		return this.getMsgProcess().msgUnFormat(retMessage, bean);
	}

	@Override
	public <T> List<T> execute(Map<String, Object> message, Class<T> bean, Map<String, String> commMap)
			throws FmException {
		String keyValue = this.getMsgProcess().msgFormat(message);
		return this.execute(keyValue, bean, commMap);
	}

	@Override
	public <T> List<T> execute(Object message, Class<T> bean, Map<String, String> commMap) throws FmException {
		String keyValue = this.getMsgProcess().msgFormat(message);
		return this.execute(keyValue, bean, commMap);
	}

	@Override
	public <T> List<T> uploadFile(String[] uploadFilePaths, Class<T> bean, IUploadFileProc proc,
			Map<String, String> commMap) throws FmException {
		// Uploads are sent without the envelope, and the reply does not go through decryptRetMsg,
		// so no status prefixes are checked here.
		String retMsg = this.getClientCommunication().submitProcess(uploadFilePaths, proc, commMap);
		return this.getMsgProcess().msgUnFormat(retMsg, bean);
	}

	@Override
	public <T> List<T> uploadFile(File[] uploadFiles, Class<T> bean, IUploadFileProc proc, Map<String, String> commMap)
			throws FmException {
		String retMsg = this.getClientCommunication().submitProcess(uploadFiles, proc, commMap);
		return this.getMsgProcess().msgUnFormat(retMsg, bean);
	}

	@Override
	public CoreBean msgEncrypt(String oldMsg) throws FmException {
		CoreBean cb = new CoreBean();
		try {
			cb.setOldMsg(oldMsg);
			// 获得一个随机加密算法对象
			IEncrypt encrypt = EncryptUtil.getRandomEncrypt();
			// Without an algorithm the bean holds only the original text, and encryptToSendMsg and
			// decryptRetMsg then pass messages through unchanged.
			if (encrypt == null) {
				log.info("a random algorithm is null,message not encrypted!");
				return cb;
			} else {
				log.info("a random algorithm is: " + encrypt.getEncryptName());
			}
			cb.setArithEncrypt(encrypt);
			// 获取随机盐
			byte[] saltByte = EncryptUtil.getRandomKeyByte(encrypt.getKeyLen());
			String salt = null;
			if (saltByte != null) {
				// 盐转换为16进制串
				salt = Hex.toHexString(saltByte);
				cb.setSalt(salt);
				cb.setSaltByte(saltByte);
			}
			// 存在盐的16进制的串
			if (salt != null && this.getSaltEncrypt() != null) {
				log.info("salt no ecrypt");
				cb.setEncryptSalt(getSaltEncrypt().encrypt(salt));
				cb.setEncryptArithName(getSaltEncrypt().encrypt(encrypt.getEncryptName()));
			}
			// 如果算法对象不为空,使用获得的盐和源串 对该算法进行加密
			if (encrypt != null) {
				cb.setEncryptMsg(encrypt.encrypt(oldMsg, saltByte));
			}
		} catch (FmException e) {
			log.error(e);
			throw e;
		} catch (Exception e) {
			log.error("msg encrypt exception!", e);
			// An FmException keeps its own code, while any other failure is reported with the
			// generic code 999997.
			throw new FmException("999997");
		}
		return cb;
	}

	// 将keyvalue加密成报文
	@Override
	public String encryptToSendMsg(CoreBean cb) throws FmException {
		String sendMessage = null;
		// 如果为null 直接转发旧的报文
		if (cb.getArithEncrypt() == null) {
			sendMessage = cb.getOldMsg();
		}else{
			
			// In the encrypted case the envelope holds exactly three keys and is formatted by the
			// same message processor that parses replies.
			Map sendMsgMap = new HashMap();
			// 盐加密
			if (FmUtil.isNotBlank(cb.getEncryptSalt())) {
				sendMsgMap.put(KEY_SALT, cb.getEncryptSalt());
			} else {
				sendMsgMap.put(KEY_SALT, "");
			}
			log.info("send server encrypt salt:" + sendMsgMap.get(KEY_SALT));
			if (cb.getEncryptArithName() != null) {
				// 算法名称加密
				sendMsgMap.put(KEY_ENCRYPT, cb.getEncryptArithName());
			} else {
				// The plain algorithm name is sent when no encrypted name exists.
				sendMsgMap.put(KEY_ENCRYPT, cb.getArithEncrypt().getEncryptName());
			}
			log.info("send server encrypt name:" + sendMsgMap.get(KEY_ENCRYPT));
			if (cb.getEncryptMsg() != null) {
				// 报文加密
				sendMsgMap.put(KEY_MESSAGE, cb.getEncryptMsg());
			} else {
				sendMsgMap.put(KEY_MESSAGE, cb.getOldMsg());
			}

			try {
				sendMessage = this.getMsgProcess().msgFormat(sendMsgMap);
			} catch (FmException e) {
				log.error(e);
				throw e;
			}catch(Exception e){
				throw new FmException("999997");
			}
		}
		log.info("send server message:" + sendMessage);
		return sendMessage;
	}

	/**
	 * 解密成报文
	 * */
	@Override
	public String decryptRetMsg(String retMsg, CoreBean cb) throws FmException {
		String newRetMsg = null;
		log.info("server return message:" + retMsg);
		// 如果为null 直接转发旧的报文
		if (cb.getArithEncrypt() == null) {
			newRetMsg = retMsg;
		}else{
			
			List<Map> retBeanList = null;
			try {
				// The reply is parsed as an envelope. Only the first map is read, and its
				// KEY_MESSAGE value is decrypted with this request's salt bytes.
				retBeanList = this.getMsgProcess().msgUnFormat(retMsg, Map.class);
				if(retBeanList!=null&&retBeanList.size()>0){
					Map m=retBeanList.get(0);
					if(m.containsKey(KEY_MESSAGE)){
						newRetMsg =(String) m.get(KEY_MESSAGE);
						if (cb.getArithEncrypt() != null) {
							newRetMsg = cb.getArithEncrypt().decrypt(newRetMsg, cb.getSaltByte());
						}
					}
					else{
						newRetMsg=null;
					}
				}
				else{
					newRetMsg = null;
				}
			} catch (FmException e) {
				log.error(e);
				throw e;
			} catch (Exception e) {
				throw new FmException("999997");
			}
		}
		// After decryption the status is handled as follows. No payload gives 999997. A "999999:"
		// prefix raises an error whose code is the remaining text, so "999999:E01" throws E01,
		// while "999999:" alone throws 999997. A "000000:" prefix returns null. Anything else is
		// returned as the payload.
		if(newRetMsg==null){
			throw new FmException("999997");
		}
		else if (newRetMsg.startsWith("999999:")){
			// replace removes every occurrence of the marker, not only the leading one.
			newRetMsg = newRetMsg.replace("999999:", "");
			if(newRetMsg!=null&&newRetMsg.trim().length()>0){
				throw new FmException(newRetMsg);
			}
			else{
				throw new FmException("999997");
			}
		}
		else if(newRetMsg.startsWith("000000:")){
			return null;
		}
		else{
			return newRetMsg;
		}
	}

	@Override
	public void init() throws FmException {

	}

	@Override
	public List<DownLoadRetBean> downLoadFile(String sendMsg, IDownLoadFileProc proc, Map<String, String> commMap)
			throws FmException {
		CoreBean cb = this.msgEncrypt(sendMsg);
		String sendKeyValue = this.encryptToSendMsg(cb);
		DownLoadRetBean dlrb = this.getClientCommunication().downLoadFile(sendKeyValue, proc, commMap);
		// Only a failed download that carries a message is decrypted and status-checked, so a
		// "999999:" reply there surfaces as an FmException rather than as a returned bean.
		if (!dlrb.isSuccess() && dlrb.getRetMessage() != null) {
			dlrb.setRetMessage(this.decryptRetMsg(dlrb.getRetMessage(), cb));
		}
		// The single result is wrapped in a list to match the interface's return type.
		List<DownLoadRetBean> retList = new ArrayList<DownLoadRetBean>();
		retList.add(dlrb);
		return retList;
	}

	@Override
	public List<DownLoadRetBean> downLoadFile(Map<String, Object> sendKeyValue, IDownLoadFileProc proc,
			Map<String, String> commMap) throws FmException {
		String keyValue = this.getMsgProcess().msgFormat(sendKeyValue);
		return this.downLoadFile(keyValue, proc, commMap);
	}

	@Override
	public List<DownLoadRetBean> downLoadFile(Object sendKeyValue, IDownLoadFileProc proc, Map<String, String> commMap)
			throws FmException {
		String keyValue = this.getMsgProcess().msgFormat(sendKeyValue);
		return this.downLoadFile(keyValue, proc, commMap);
	}

	@Override
	public <T> List<T> submit(FormBean formBean, Class<T> bean, IUploadFileProc proc, Map<String, String> commMap)
			throws FmException {
		// The message source is chosen in this order: raw text, then the map, then the bean. If
		// none is set, an empty string is encrypted and sent.
		String sendMsg = "";
		if (formBean.getMessage() != null) {
			sendMsg = formBean.getMessage();
		} else if(formBean.getMessageMap() != null){
			sendMsg = this.getMsgProcess().msgFormat(formBean.getMessageMap());
		} else if(formBean.getMessageBean() != null){
			sendMsg = this.getMsgProcess().msgFormat(formBean.getMessageBean());
		}
		CoreBean cb = this.msgEncrypt(sendMsg);
		String sendKeyValue = this.encryptToSendMsg(cb);
		String retMsg = "";
		// File paths take precedence over File objects. With neither, an empty path array and a
		// null proc are passed, so the form is still sent through the same submit call.
		if (formBean.getUploadFilePaths() != null) {
			retMsg = this.getClientCommunication().submitProcess(formBean.getMsgKey(), sendKeyValue,
					formBean.getUploadFilePaths(), proc, commMap);
		} else if (formBean.getUploadFiles() != null) {
			retMsg = this.getClientCommunication().submitProcess(formBean.getMsgKey(), sendKeyValue,
					formBean.getUploadFiles(), proc, commMap);
		} else {
			retMsg = this.getClientCommunication().submitProcess(formBean.getMsgKey(), sendKeyValue, new String[] {}, null, commMap);
		}
		retMsg = this.decryptRetMsg(retMsg, cb);
		// As in execute, a "000000:" reply gives an empty list instead of a parse.
		if(retMsg==null){
			return new ArrayList<T>();
		}
		return this.getMsgProcess().msgUnFormat(retMsg, bean);
	}
}
