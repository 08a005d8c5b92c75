/*
 * A general holder for three String values named first, second and third, with a getter and setter
 * for each and no meaning attached to any slot.
 */
package com.brirevia.ebap.mer.respons;

/**
 * 保存三个字符串值的Bean
 */
public class TripleStringBean {

	/**
	 * All three slots start null and are only set through their setters.
	 */
	private String first;
	private String second;
	private String third;

	public TripleStringBean() {
		super();
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}
}
