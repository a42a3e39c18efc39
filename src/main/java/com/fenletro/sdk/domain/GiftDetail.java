/*
 * Gift detail data: a success flag and gift types with ID and name.
 */
package com.fenletro.sdk.domain;

/**
 * 礼包详情
 */
public class GiftDetail {
	public boolean success;
	public GiftType[] giftTypeList;

	public static class GiftType {
		public String id;
		public String name;
	}
}
