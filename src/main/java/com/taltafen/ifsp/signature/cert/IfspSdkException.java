/*
 * Checked exception that the signing helpers use to wrap key, cipher and signature failures,
 * keeping the underlying cause attached.
 */
package com.taltafen.ifsp.signature.cert;

@Deprecated
public class IfspSdkException extends Exception{

	private static final long serialVersionUID = -1001413285372680925L;
	
	public IfspSdkException(){
		
	}
	
	public IfspSdkException(String error){
		super(error);
	}
	
	public IfspSdkException(Throwable cause){
		super(cause);
	}
	
	public IfspSdkException(String error, Throwable cause){
		super(error, cause);
	}

}
