/*
 * Gson type token so the checkLogin reply parses as a map from String to String.
 */
package com.pridelix.wspay.model.account;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class CheckLoginTypeToken extends TypeToken<Map<String, String>> {

}
