/*
 * Captures the ConfigInfoResEntity type so Gson can parse reply content into it.
 */
package com.pridelix.wspay.model.vms;

import com.google.gson.reflect.TypeToken;

final class ConfigInfoTypeToken extends TypeToken<ConfigInfoResEntity> {
}
