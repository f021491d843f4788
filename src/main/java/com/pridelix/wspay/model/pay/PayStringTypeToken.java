package com.pridelix.wspay.model.pay;

import com.google.gson.reflect.TypeToken;

/**
 * Gson needs this subclass to parse the response as String.
 */
final class PayStringTypeToken extends TypeToken<String> {

}
