/*
 * Empty class with no fields or methods, so it adds nothing beyond Object.
 */
package com.vellatro.android.selneria.stb.entity;

public class CatHomeData {

}
