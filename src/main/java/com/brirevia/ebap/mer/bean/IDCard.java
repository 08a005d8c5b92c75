/*
 * Holds identity-card data in public mutable fields, split into two groups that each carry a
 * boolean flag: font with name, sex, race, id, birth and address, and back with authority and the
 * two validdate fields. clearFont and clearBack each reset only their own group to empty strings
 * and false.
 */
package com.brirevia.ebap.mer.bean;

import java.io.Serializable;

/**
 *身份证信息bean
 *
 */
public class IDCard implements Serializable{
	
	public String name;
	public String sex;
	public String race;
	public String id;
	public String birth;
	public boolean font;
	public String address;
	public String authority;
	public String validdate1;
	public String validdate2;
	public boolean back;
	
	
	public void clearFont(){
		
		this.font=false;
		this.name="";
		this.sex="";
		this.race="";
		this.id="";
		this.birth="";
		this.address="";
	}
	
	public void clearBack(){
		this.back=false;
		this.authority="";
		this.validdate1="";
		this.validdate2="";
	}

}
