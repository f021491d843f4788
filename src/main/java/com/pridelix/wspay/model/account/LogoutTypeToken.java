/*
 * Gson type token so the logout reply parses as a plain String.
 */
package com.pridelix.wspay.model.account;

import com.google.gson.reflect.TypeToken;

final class LogoutTypeToken extends TypeToken<String> {

}
