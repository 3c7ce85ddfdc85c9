package com.ralnevio.healthcarenurse.bean;

/**
 * Response wrapper for the order switch: json is "0" while the nurse takes orders, anything else
 * when taking orders is off; data carries the server's message ("修改成功" after a change).
 */
public class OrderSwitchBase extends BaseResponseBody {
}
