/*
 * Gson type token so the verification-code reply parses as a plain String.
 */
package com.pridelix.wspay.model.account;

import com.google.gson.reflect.TypeToken;

final class VerificationCodeTypeToken extends TypeToken<String> {

}
