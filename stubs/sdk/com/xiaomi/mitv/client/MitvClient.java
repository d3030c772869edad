// Stand-in for Xiaomi TV pay (com.xiaomi.mitv), a billing service. It makes the short key of the price tag the
// TV shows as a QR (the customer order id); nothing here ever pays, so the order stays unpaid.
package com.xiaomi.mitv.client;

import com.xiaomi.mitv.entity.OrderInfoParam;
import com.xiaomi.mitv.exception.MitvCommonException;

import java.io.UnsupportedEncodingException;

public class MitvClient {
    public static String createShortkey(OrderInfoParam param, int timeout, int retry, boolean debug)
            throws MitvCommonException, UnsupportedEncodingException {
        return "{\"status\":0,\"data\":{\"shortKey\":\"" + param.getCustomerOrderId() + "\"}}";
    }
}
