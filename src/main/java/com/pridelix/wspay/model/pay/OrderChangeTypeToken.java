package com.pridelix.wspay.model.pay;

import com.google.gson.reflect.TypeToken;

/**
 * Gson needs this subclass to parse the response as OrderChangeResEntity.
 */
final class OrderChangeTypeToken extends TypeToken<OrderChangeResEntity> {

}
