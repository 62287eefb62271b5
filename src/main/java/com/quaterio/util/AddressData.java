/*
 * A county's name and its id share the indices [p][c][k] in COUNTIES and C_C_ID, and the arrays
 * must be filled in step with each other.
 */
package com.quaterio.util;

import java.io.Serializable;

/**
 * 省、市、县（区）的名称和县的id，由后台的地址数据填写。CITIES 按省索引，COUNTIES 和 C_C_ID 按省、市索引。
 */
public class AddressData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String[] PROVINCES;
	public String[][] CITIES;
	public String[][][] COUNTIES;
	public long[][][] C_C_ID;

}
