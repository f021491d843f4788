/*
 * Captures Map<String, String> so Gson can parse saved prop_list JSON back into a map.
 */
package com.pridelix.wspay.model.vms;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class PropListTypeToken extends TypeToken<Map<String, String>> {
}
