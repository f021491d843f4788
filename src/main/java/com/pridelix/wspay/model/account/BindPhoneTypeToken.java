/*
 * Gson type token so the phone-binding reply parses as a plain String.
 */
package com.pridelix.wspay.model.account;

import com.google.gson.reflect.TypeToken;

final class BindPhoneTypeToken extends TypeToken<String> {

}
