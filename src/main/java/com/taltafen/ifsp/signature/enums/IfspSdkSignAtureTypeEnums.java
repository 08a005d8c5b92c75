/*
 * Defines the signature and cipher algorithm names as constants, each holding the exact string
 * that the crypto calls expect. cerKeyType turns a string back into a constant, and describe lists
 * every real value for messages.
 */
package com.taltafen.ifsp.signature.enums;

/**
 * 签名算法类型
 *
 */
public enum IfspSdkSignAtureTypeEnums {

    MD5("MD5"),
    SHA1("SHA-1"),
    SHA256("SHA-256"),
    RSA("RSA"),
    AES("AES"),
    SHA1withRSA("SHA1withRSA"),
    SHA256withRSA("SHA256withRSA"),
    BC("BC"),
    UNKNOW("");
    private String value;
    public boolean equals(String type){
		return value.equals(type);
	}
	public String getValue() {
		return value;
	}
    IfspSdkSignAtureTypeEnums(String value){
        this.value=value;
	}
    /**
     * Matches names without regard to case, in declaration order. A null or unknown name gets no
     * match and returns UNKNOW.
     */
    public static IfspSdkSignAtureTypeEnums cerKeyType(String value){

        for(IfspSdkSignAtureTypeEnums type:IfspSdkSignAtureTypeEnums.values()){
            if(type.value.equalsIgnoreCase(value)){
                return type;
            }
        }
        return UNKNOW;
    }
    public static String describe(){
        StringBuffer sb= new StringBuffer();
        for(IfspSdkSignAtureTypeEnums type:IfspSdkSignAtureTypeEnums.values()){
            // type.UNKNOW.equals(type) calls Enum.equals(Object), not the String overload, so it
            // is an identity test that drops only UNKNOW. Each name gets a "、" after it, and the
            // substring removes the last one, giving "MD5、SHA-1、…、BC".
            if(!type.UNKNOW.equals(type))
                sb.append(type.value).append("、");

        }
        return sb.substring(0,sb.length()-1);
    }

    public static void main(String[] args) {
    }

}
