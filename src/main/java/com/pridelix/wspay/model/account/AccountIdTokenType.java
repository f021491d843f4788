package com.pridelix.wspay.model.account;

import com.google.gson.reflect.TypeToken;

/**
 * Class for capturing type information for AccountIDTokenResEntity object.
 */

final class AccountIdTokenType extends TypeToken<AccountIDTokenResEntity> {}
