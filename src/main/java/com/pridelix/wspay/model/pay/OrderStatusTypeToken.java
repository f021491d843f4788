package com.pridelix.wspay.model.pay;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson needs this subclass to parse the order status as a Map<String, String>.
 */
final class OrderStatusTypeToken extends TypeToken<Map<String, String>> {

}
