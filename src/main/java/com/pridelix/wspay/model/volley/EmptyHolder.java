/*
 * Declares a package-private class with no fields or methods.
 */
package com.pridelix.wspay.model.volley;

class EmptyHolder {
}
