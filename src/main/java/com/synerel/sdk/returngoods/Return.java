/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.synerel.sdk.returngoods;

public class Return {

}
