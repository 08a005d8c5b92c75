/*
 * Holds cipher transformation strings in JCE "algorithm/mode/padding" form as constants.
 * cerKeyType maps a string back to its constant without regard to case, returning UNKNOW when
 * nothing matches, and describe joins the real values.
 */
package com.taltafen.ifsp.signature.enums;

public enum IfspSdkSignAtureTypeParamEnum {
    AESECBPKCS5("AES/ECB/PKCS5Padding"),
    AESECBPKCS7("AES/ECB/PKCS7Padding"),
    AESCBCPKCS7("AES/CBC/PKCS7Padding"),
    AESCBCPKCS5("AES/CBC/PKCS5Padding"),
    RSAECBPKCS1("RSA/ECB/PKCS1Padding"),
    UNKNOW("");
    private String value;
    /**
     * Exact, case-sensitive comparison with the wrapped string, unlike the lookup in cerKeyType.
     */
    public boolean equals(String type){
        return value.equals(type);
    }
    public String getValue() {
        return value;
    }
    IfspSdkSignAtureTypeParamEnum(String value){
        this.value=value;
    }
    public static IfspSdkSignAtureTypeParamEnum cerKeyType(String value){

        for(IfspSdkSignAtureTypeParamEnum type: IfspSdkSignAtureTypeParamEnum.values()){
            if(type.value.equalsIgnoreCase(value)){
                return type;
            }
        }
        return UNKNOW;
    }
    public static String describe(){
        StringBuffer sb= new StringBuffer();
        for(IfspSdkSignAtureTypeParamEnum type: IfspSdkSignAtureTypeParamEnum.values()){
            // An identity test against UNKNOW, which skips the empty value, so the result reads
            // "AES/ECB/PKCS5Padding、…、RSA/ECB/PKCS1Padding" with the last separator cut off.
            if(!type.UNKNOW.equals(type))
                sb.append(type.value).append("、");

        }
        return sb.substring(0,sb.length()-1);
    }

}
