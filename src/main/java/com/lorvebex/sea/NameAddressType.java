/*
 * Plain holder for three strings. The three-argument constructor takes them in name, type, address
 * order, which differs from the field order.
 */
package com.lorvebex.sea;

/**
 * 名称-地址-类型 三元组。
 */
public class NameAddressType {

    public String name;
    public String address;
    public String type;

    public NameAddressType() {
    }

    public NameAddressType(String name, String type, String address) {
        this.name = name;
        this.address = address;
        this.type = type;
    }
}
