package com.pridelix.wspay.model.account;

import com.google.gson.reflect.TypeToken;

/**
 * Gson needs this subclass to parse the response as AccountUserResEntity.
 */
final class AccountUserTypeToken extends TypeToken<AccountUserResEntity> {

}
