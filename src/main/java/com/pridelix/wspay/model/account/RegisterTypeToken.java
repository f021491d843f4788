/*
 * Gson type token so the registration reply parses as AccountIDTokenResEntity.
 */
package com.pridelix.wspay.model.account;

import com.google.gson.reflect.TypeToken;

final class RegisterTypeToken extends TypeToken<AccountIDTokenResEntity> {

}
