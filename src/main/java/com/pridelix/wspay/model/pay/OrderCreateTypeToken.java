package com.pridelix.wspay.model.pay;

import com.google.gson.reflect.TypeToken;

/**
 * Gson needs this subclass to parse the response as OrderCreateResEntity.
 */
final class OrderCreateTypeToken extends TypeToken<OrderCreateResEntity> {

}
