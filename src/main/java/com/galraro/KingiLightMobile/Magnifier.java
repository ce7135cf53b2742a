/*
 * An empty class with no fields or methods; it holds nothing.
 */
package com.galraro.KingiLightMobile;

public class Magnifier {

}
